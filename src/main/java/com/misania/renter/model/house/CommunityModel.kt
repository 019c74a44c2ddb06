/*
 * Binds BaseModel's type parameter to a read-only list of Community summaries.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

class CommunityModel : BaseModel<List<Community>>()
