/*
 * Bridge object exposed to web page JavaScript: it parses a JSON command and either opens the
 * given URL in a new WebActivity or starts a login screen looked up by class name.
 */
package com.tortavo.framework.model;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tortavo.framework.WebActivity;
import com.google.gson.Gson;

public class Js4Android {

    private Activity act;

    public Js4Android(Activity act) {
        this.act = act;
    }

    @JavascriptInterface
    public void call(String json) {
        CallNativeMethod method = new Gson().fromJson(json, CallNativeMethod.class);

        if (CallNativeMethodKt.OPEN_NEW_WINDOW.equalsIgnoreCase(method.getMethodName())) {

            WebActivity.Companion.openWebActivity(act, method.getParams().getUrl());
        } else if (CallNativeMethodKt.OPEN_LOGIN.equalsIgnoreCase(method.getMethodName())) {
            try {

                // Looked up by name at run time; if the class is absent, the stack trace is
                // printed and nothing opens.
                Class clazz = Class.forName("com.misania.renter.login.LoginActivity");
                Intent intent = new Intent(act, clazz);
                act.startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
