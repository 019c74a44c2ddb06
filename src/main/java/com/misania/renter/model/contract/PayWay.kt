package com.misania.renter.model.contract

import com.tortavo.framework.model.BaseModel

/**
 * {"code":"0","data":[{"deposit_month":1,"price":3000,"service_price":5081,"payment_month":1}],"msg":"请求成功"}
 */
class PayWay:BaseModel<List<PayWayItem>>()
