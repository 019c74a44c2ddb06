/*
 * Keeps a process-wide reference to the application, set in onCreate, and clears Glide's in-memory
 * image cache when the system reports low memory.
 */
package com.tortavo.framework

import android.app.Activity
import android.app.Application
import android.support.multidex.MultiDexApplication

import com.bumptech.glide.Glide

open class App : MultiDexApplication() {

    companion object {
        private var instance: Application? = null

        @JvmStatic
        fun get(): Application {
            // Throws if called before onCreate has assigned instance.
            return instance!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    open fun login(ctx: Activity) {

    }
}
