/*
 * Replaces Anko commons' view helpers (the library is not served here), written from the app's
 * calls: View.find<T>(id) and the TextView.textColor property.
 */
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
