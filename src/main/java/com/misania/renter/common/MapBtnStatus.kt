/*
 * Drives the enabled state of a send button and a login button from the text of a phone field and
 * a code field, using RxBinding text-change streams. Construct it with all four views, then call
 * map to start the subscriptions.
 */
package com.misania.renter.common

import android.widget.Button
import android.widget.EditText

import com.tortavo.framework.util.RegexUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

class MapBtnStatus {
    var phoneEt : EditText? = null
    var codeEt : EditText? = null
    var sendBtn : Button? = null
    var loginBtn : Button? = null

    constructor(phoneEt : EditText,codeEt : EditText,sendBtn : Button,loginBtn : Button){
        this.phoneEt = phoneEt
        this.codeEt = codeEt
        this.sendBtn = sendBtn
        this.loginBtn = loginBtn
    }

    fun map(){
        // The !! makes map throw if a field was set to null after construction.
        val phoneSubject = RxTextView.textChanges(phoneEt!!)
        val codeSubject = RxTextView.textChanges(codeEt!!)

        // The send button needs a non-empty trimmed value that passes the simple mobile number check.
        phoneSubject.map { input ->
            return@map input.toString().trim().length > 0 && RegexUtils.isMobileSimple(input.toString().trim())
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            sendBtn?.setEnabled(it)
        }

        // combineLatest waits until both fields have emitted, and textChanges emits the current
        // text on subscription, so the login button gets its state at once. Login needs both
        // trimmed values non-empty but skips the mobile check that the send button applies.
        Observable.combineLatest(phoneSubject, codeSubject, BiFunction<CharSequence, CharSequence, Boolean> { phone, code ->
            return@BiFunction phone.toString().trim().length > 0 && code.toString().trim().length > 0
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t -> loginBtn?.isEnabled = t }
    }
}
