/*
 * Holds the login result. The setters are private and unused here, so the fields keep their
 * defaults unless filled reflectively.
 */
package com.misania.renter.model.login

class LoginData {
    /**
     * 是否需要绑定
     */
    var need_bind: Int = 0
        private set
    /**
     * 账号id
     */
    var account_id: Long = 0
        private set
    /**
     * 认证类型
     */
    var auth_type: Int = 0
        private set
    /**
     * session_id
     */
    var session_id: String? = null
        private set
}
