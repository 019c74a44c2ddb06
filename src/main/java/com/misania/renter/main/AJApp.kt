/*
 * Application subclass that, on creation, registers ActLifeCallback for every activity's lifecycle
 * events and registers Const.WX_APP_ID through WXAPIFactory, and answers the framework's login
 * hook by starting LoginActivity from the given activity.
 */
package com.misania.renter.main

import android.app.Activity
import com.tortavo.framework.App
import com.tortavo.framework.model.Const
import com.misania.renter.login.LoginActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.braratro.framework.util.ActLifeCallback
import org.jetbrains.anko.startActivity

class AJApp : App() {

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActLifeCallback.get())
        WXAPIFactory.createWXAPI(this, null).registerApp(Const.WX_APP_ID)
    }

    override fun login(ctx: Activity) {
        ctx.startActivity<LoginActivity>()
    }
}
