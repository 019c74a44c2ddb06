package com.misania.renter.model.event

/** 登录事件 */
class LoginEvent {
}
