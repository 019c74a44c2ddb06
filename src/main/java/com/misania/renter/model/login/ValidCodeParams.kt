package com.misania.renter.model.login

/**
 * description: 验证码模型
 */
class ValidCodeParams constructor(var mobile: String)
