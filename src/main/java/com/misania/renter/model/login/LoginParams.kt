/*
 * Pairs a mobile number with the SMS code entered for login.
 */
package com.misania.renter.model.login

class LoginParams constructor(var mobile: String, var sms_code: String)
