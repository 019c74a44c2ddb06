package com.misania.renter.common

import android.widget.Button
import android.widget.EditText

import com.tortavo.framework.util.RegexUtils
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

class MapBtnStatus {
    var et : EditText? = null
    var et2 : EditText? = null
    var btn1 : Button? = null
    var btn2 : Button? = null

    constructor(et : EditText,et2 : EditText,btn1 : Button,btn2 : Button){
        this.et = et
        this.et2 = et2
        this.btn1 = btn1
        this.btn2 = btn2
    }

    /**
     * Subscriptions are never disposed, so they live as long as the views; call once per view set.
     */
    fun map(){
        val phoneSubject = RxTextView.textChanges(et!!)
        val codeSubject = RxTextView.textChanges(et2!!)

        // Button 1 needs a non-empty trimmed value that passes the simple mobile number check.
        phoneSubject.map { input ->
            return@map input.toString().trim().length > 0 && RegexUtils.isMobileSimple(input.toString().trim())
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            btn1?.setEnabled(it)
        }

        // combineLatest emits only after both fields have emitted; textChanges emits the current
        // text on subscribe, so buttons get an initial state at once.
        Observable.combineLatest(phoneSubject, codeSubject, BiFunction<CharSequence, CharSequence, Boolean> { phone, code ->
            return@BiFunction phone.toString().trim().length > 0 && code.toString().trim().length > 0
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t -> btn2?.isEnabled = t }
    }
}
