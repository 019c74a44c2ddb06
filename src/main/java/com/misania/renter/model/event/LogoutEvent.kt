package com.misania.renter.model.event

/** 退出登录事件 */
class LogoutEvent {
}
