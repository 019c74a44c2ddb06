/*
 * BaseModel typed with a list of ShareCell entries.
 */
package com.misania.renter.model.common

import com.tortavo.framework.model.BaseModel

class ShareInfo : BaseModel<List<ShareCell>>()
