/*
 * BaseModel typed with a list of ApplyData applications.
 */
package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

class ApplyInfo : BaseModel<List<ApplyData>>()
