/*
 * Starts an activity of the given class with a plain explicit Intent from the supplied context.
 */
package com.braratro.framework.util

import android.content.Context
import android.content.Intent

object ActivityUtils {

    fun <T> startActivity(ctx: Context, javaClass: Class<T>) {
        ctx.startActivity(Intent(ctx, javaClass))
    }
}
