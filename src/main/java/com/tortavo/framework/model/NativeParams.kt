/*
 * Mutable data class holding the single url carried in CallNativeMethod's params.
 */
package com.tortavo.framework.model

data class NativeParams(var url: String)
