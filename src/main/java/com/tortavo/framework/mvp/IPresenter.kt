/*
 * Declares the presenter layer's single required hook, onDestroy, for teardown.
 */
package com.tortavo.framework.mvp

interface IPresenter{

     fun onDestroy()
}
