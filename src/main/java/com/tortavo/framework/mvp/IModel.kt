/*
 * Declares the model layer's single required hook, onDestroy, for teardown.
 */
package com.tortavo.framework.mvp

interface IModel {

    fun onDestroy()
}
