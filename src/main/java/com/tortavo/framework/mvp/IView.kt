/*
 * View contract: show messages, launch an Intent, and show or hide loading, optionally with a
 * title.
 */
package com.tortavo.framework.mvp

import android.content.Intent

interface IView{
     fun showMessage(message: String)

     fun launchActivity(intent: Intent)

     fun hiddenLoading()

     fun showmLoading()
     fun showmLoading(title : String)
}
