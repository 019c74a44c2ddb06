/*
 * Keeps live activities in creation order by appending on create and removing on destroy, so the
 * last entry is the newest activity still alive. On start it registers BaseActivity instances
 * whose isRegisterBus flag is set with the default EventBus, and on destroy it unregisters them.
 * The shared instance from get() only sees events once it is registered as the Application's
 * lifecycle callbacks.
 */
package com.braratro.framework.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.tortavo.framework.BaseActivity

import org.greenrobot.eventbus.EventBus

/**
 * activity生命回调
 */
class ActLifeCallback private constructor() : Application.ActivityLifecycleCallbacks {
    var activityArray = ArrayList<Activity>()

    val currentAct: Activity?
        get() {
            return if (activityArray.size == 0) {
                null
            } else activityArray[activityArray.size - 1]
        }

    val beforeAct: Activity?
        get() {
            return if (activityArray.size <= 1) {
                null
            } else activityArray[activityArray.size - 2]
        }

    /**
     * Index 0 is the top activity, so with three activities, index 1 reads position 1 and gives
     * the same result as beforeAct. It returns null whenever one or fewer activities exist, even
     * for index 0.
     */
    fun getActFromTop(index:Int): Activity? {
        return if (activityArray.size <= 1) {
            null
        } else activityArray[activityArray.size -1- index]
    }


    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
        if (activity is BaseActivity) {
            // onStart runs each time the activity comes back to the foreground, and EventBus
            // rejects registering the same subscriber twice, so the isRegistered check comes
            // first.
            if (activity.isRegisterBus && !EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().register(activity)
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity != null) {
            activityArray.add(activity)
        }
    }

    /**
     * Unregistering happens before removal from the list, so every tracked BaseActivity leaves the
     * bus when destroyed.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        if (activity is BaseActivity) {
            if (activity.isRegisterBus) {
                EventBus.getDefault().unregister(activity)
            }
        }
        if (activity != null) {
            activityArray.remove(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }


    companion object {
        private var instance: ActLifeCallback? = null
        @JvmStatic
        fun get(): ActLifeCallback {
            if (instance == null) {
                instance = ActLifeCallback()
            }
            return instance!!
        }
    }

}
