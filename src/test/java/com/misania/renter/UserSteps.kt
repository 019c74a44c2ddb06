/*
 * What a user does in the app's dialogs, for the job tests: tapping an item of a SinglePicker,
 * turning a wheel of a DateTimePicker or LinkagePicker, confirming with "确定", tapping an action
 * of a message dialog; opening 我的合同; and Android's destroying of the screens that finished.
 */
package com.misania.renter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.test.platform.app.InstrumentationRegistry
import com.braratro.framework.util.ActLifeCallback
import com.misania.renter.contract.MineContractActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The shown dialog that holds [text] (a picker's title, a message or an action). */
fun AppTest.dialogWith(text: String): Dialog {
    waitFor("a dialog with \"$text\"") {
        ShadowDialog.getLatestDialog()?.let { it.isShowing && findText(it.window!!.decorView, text) != null } == true
    }
    return dialog()
}

/** Taps item [index] of the single-choice picker titled [title] and confirms it. */
fun AppTest.pickItem(title: String, index: Int) {
    val d = dialogWith(title) as AlertDialog
    d.listView.performItemClick(null, index, index.toLong())
    confirm(d)
}

/** Turns wheel [index] of the wheel picker titled [title] from its value to [to], as a finger would. */
fun AppTest.turnWheel(title: String, index: Int, to: (Int) -> Int) = turn(wheels(dialogWith(title).window!!.decorView)[index], to)

/** Turns [wheel] from its value to [to], as a finger would. */
fun turn(wheel: NumberPicker, to: (Int) -> Int) {
    val old = wheel.value
    val value = to(old)
    wheel.value = value
    shadowOf(wheel).onValueChangeListener?.onValueChange(wheel, old, value)
}

/** Turns the wheels of the date picker titled [title] to [date] and confirms it. */
fun AppTest.pickDate(title: String, date: Calendar) {
    turnWheel(title, 0) { date.get(Calendar.YEAR) }
    turnWheel(title, 1) { date.get(Calendar.MONTH) + 1 }
    turnWheel(title, 2) { date.get(Calendar.DAY_OF_MONTH) }
    confirm(title)
}

/** Confirms the picker titled [title] with "确定". */
fun AppTest.confirm(title: String) = confirm(dialogWith(title) as AlertDialog)

/** Confirms the picker shown last with "确定". */
fun AppTest.confirm() = confirm(dialog() as AlertDialog)

private fun confirm(d: AlertDialog) {
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun wheels(view: View): List<NumberPicker> = when (view) {
    is NumberPicker -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the action [text] of the dialog that shows it. */
fun AppTest.tapDialog(text: String) = click(dialogWith(text).window!!.decorView, text)

/** Opens 我的合同 from the Mine tab and waits for the row of the seeded contract. */
fun AppTest.contracts(main: Activity): MineContractActivity {
    click(main, "我的合同")
    val list = follow(main, MineContractActivity::class.java)
    waitFor("the contracts") { findText(list.window.decorView, "悦居·星河公寓 8-0801") != null }
    return list
}

/** Destroys the screens that finished, as Android does after finish(). */
fun AppTest.destroyFinished() {
    ActLifeCallback.get().activityArray.filter { it.isFinishing && !it.isDestroyed }
            .forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    shadowOf(Looper.getMainLooper()).idle()
}
