/*
 * Wraps ReplaceDetailData as the typed payload of the framework's BaseModel.
 */
package com.misania.renter.model.house

import com.tortavo.framework.model.BaseModel

class ReplaceDetail : BaseModel<ReplaceDetailData>()
