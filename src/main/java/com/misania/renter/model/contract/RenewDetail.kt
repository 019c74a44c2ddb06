package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

/**
 * 续租详情
 */
class RenewDetail:BaseModel<RenewDetailData>()
