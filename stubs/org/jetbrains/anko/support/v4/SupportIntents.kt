/*
 * Replaces Anko's support-fragment intent helpers (the library is not served here), written from
 * the app's calls: startActivity<T>(pairs) and startActivityForResult<T>(code, pairs) from a
 * support Fragment, so the result comes back to that fragment.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        startActivityForResult(AnkoInternals.createIntent(requireActivity(), T::class.java, params), requestCode)
