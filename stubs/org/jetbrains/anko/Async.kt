/*
 * Replaces Anko commons' async helpers (the library is not served here), written from the app's
 * calls: doAsync runs a block on a background pool of daemon threads (a throwable it raises is
 * printed), uiThread runs a block on the main thread with the receiver unless that receiver is
 * gone (collected, a finishing activity or a fragment no longer added), and
 * Context.runOnUiThread.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

internal object AnkoExecutor {
    val executor: ExecutorService = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) {
        Thread(it, "anko-async").apply { isDaemon = true }
    }
    val handler = Handler(Looper.getMainLooper())
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return AnkoExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = alive(weakRef.get()) ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else AnkoExecutor.handler.post { alive(weakRef.get())?.let(f) }
    return true
}

private fun <T> alive(ref: T?): T? = when (ref) {
    is Activity -> if (ref.isFinishing) null else ref
    is Fragment -> if (ref.isAdded) ref else null
    else -> ref
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else AnkoExecutor.handler.post { f() }
}
