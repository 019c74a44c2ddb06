/*
 * A money field takes two decimals and refuses a third.
 */
package com.tortavo.framework.util

import android.text.InputFilter
import android.widget.EditText
import com.tortavo.framework.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CashierInputFilterTest {

    @Test
    fun refusesAThirdDecimal() {
        val field = EditText(App.get())
        // This is the field's only filter, so it alone decides what is kept.
        field.filters = arrayOf<InputFilter>(CashierInputFilter())
        field.append("12.34")
        // append passes through the filters as typing does. 12.34 is accepted whole, then the 5
        // that would make a third decimal is dropped, leaving the text unchanged.
        field.append("5")
        assertEquals("12.34", field.text.toString())
    }
}
