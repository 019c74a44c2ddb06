/*
 * Pairs a method name with NativeParams; two string constants sit beside it.
 */
package com.tortavo.framework.model

const val OPEN_NEW_WINDOW = "openInNewWindow"

const val OPEN_LOGIN = "appLoginAction"

data class CallNativeMethod(var methodName: String, var params: NativeParams)
