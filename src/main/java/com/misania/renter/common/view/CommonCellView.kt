/*
 * A labelled row showing a key label, a value and an optional arrow, with an optional one-pixel
 * divider. The value appears either as read-only text or as an editable field. The three-argument
 * constructor copies styled attributes into the fields, then inflates the layout, adds the divider
 * and pushes the fields into the views. Assigning a field directly does not refresh any view. Only
 * setCaInput re-runs initData; the other setters update a single view.
 */
package com.misania.renter.common.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import kotlinx.android.synthetic.main.view_common_cell.view.*

/**
 * 描述:公用分割栏
 */
class CommonCellView : LinearLayout {
    private var key: String? = null
    var value: String? = null
    var keyColor: Int? = null
    var valueColor: Int? = null
    var showLine: Boolean = true
    var showArr = false
    var input = false
    var hintStr: String? = null
    // Only the value 1 has an effect, switching the editable field to phone input.
    var inputType = 0
    var line: View? = null
    var valSize: Int = 14

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // A null context throws here; missing attributes fall back to the defaults given below.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.CommonCellView)
        key = typedArray.getString(R.styleable.CommonCellView_key)
        value = typedArray.getString(R.styleable.CommonCellView_value)
        showLine = typedArray.getBoolean(R.styleable.CommonCellView_showLine, showLine)
        // Both colours always receive a palette default, which keeps the later keyColor!! and
        // valueColor!! calls from throwing once construction finishes.
        keyColor = typedArray.getColor(R.styleable.CommonCellView_keyColor,
                ContextCompat.getColor(context, R.color.color_c5))
        valueColor = typedArray.getColor(R.styleable.CommonCellView_valueColor,
                ContextCompat.getColor(context, R.color.color_c4))
        showArr = typedArray.getBoolean(R.styleable.CommonCellView_showArr, showArr)
        input = typedArray.getBoolean(R.styleable.CommonCellView_input, input)
        hintStr = typedArray.getString(R.styleable.CommonCellView_hint)
        inputType = typedArray.getInt(R.styleable.CommonCellView_inputType, inputType)
        valSize = typedArray.getInt(R.styleable.CommonCellView_valueSize, valSize)
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.view_common_cell, this)
        // The divider is added after the inflated layout, so in this vertical layout it sits at
        // the bottom.
        initLine()
        initData()
    }

    private fun initData() {
        initVal()
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valSize.toFloat())
        tv_hint.setTextColor(keyColor!!)
        tv_hint.text = key
        iv_arr.visibility = if (showArr) View.VISIBLE else View.GONE
    }

    private fun initLine() {
        if (showLine) {
            line = View(context)
            line!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_c2))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            addView(line, params)
        }
    }

    // Editing and the arrow cannot both be on. Turning input off clears the arrow and installs an
    // empty click listener. If the arrow is still shown, input is forced off. Example: with
    // showArr true, setCaInput(true) ends with input false and the read-only text visible.
    fun setCaInput(input: Boolean) {
        this.input = input
        when {
            !input -> {
                showArr = false
                this@CommonCellView.setOnClickListener { }
            }
        }
        if (showArr) this.input = false
        initData()
    }

    // Unlike setCaInput, this changes only the arrow's visibility and leaves the input mode alone.
    fun showArr(showArr:Boolean){
        this.showArr = showArr
        iv_arr.visibility = if (showArr) View.VISIBLE else View.GONE
    }

    private fun initVal() {
        if (input) {
            tv_value.visibility = View.GONE
            et_value.visibility = View.VISIBLE
            et_value.setText(value)
            et_value.setTextColor(valueColor!!)
            if (inputType == 1) {
                et_value.inputType = InputType.TYPE_CLASS_PHONE
            }
            // The hint is set only when hintStr is non-empty, so an earlier hint survives an empty
            // one.
            if (!StringChecker.isEmpty(hintStr)) {
                et_value.hint = hintStr
            }
        } else {
            tv_value.visibility = View.VISIBLE
            et_value.visibility = View.GONE
            tv_value.setTextColor(valueColor!!)
            tv_value.text = value
            if (!StringChecker.isEmpty(hintStr)) {
                tv_value.hint = hintStr
            }
        }

    }


    // Reads the visible widget, so in edit mode this returns typed text, which the value field
    // does not track.
    fun getVal(): String {
        return if (input) {
            et_value.text.toString()
        } else {
            tv_value.text.toString()
        }
    }

    // Only the widget for the current mode is updated; the hidden one keeps its old text until
    // initData runs again.
    fun setmVal(data: String?) {
        value = data
        if (input) {
            et_value?.setText(data)
        } else {
            tv_value?.text = data
        }

    }

    // Changes the label only and leaves key untouched, so mKey still returns the previous key.
    fun setmSpan(key: SpannableStringBuilder) {
        tv_hint?.text = key
    }

    fun setmKey(key: String) {
        this.key = key
        tv_hint?.text = key
    }

    // Property forms of the three setters above, as callers assign them.
    var mVal: String?
        get() = value
        set(data) = setmVal(data)

    // The getter wraps a copy of the label text, so editing the returned builder does not change
    // the label.
    var mSpan: SpannableStringBuilder
        get() = SpannableStringBuilder(tv_hint?.text ?: "")
        set(span) = setmSpan(span)

    var mKey: String
        get() = key ?: ""
        set(key) = setmKey(key)


}
