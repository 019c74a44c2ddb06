/*
 * A search header view that sends two kinds of events, as trimmed text, to callbacks set by its
 * owner. A submit, from the keyboard search action or the search button, goes to the search
 * callback. Edits go to the filter callback, either debounced by 150 ms or straight away from the
 * field's delete callback. If no callback is registered, the matching event does nothing.
 */
package com.misania.renter.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import com.tortavo.framework.intreface.ICallback
import com.misania.renter.R
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.search_input_header.view.*

class SearchView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        inflate(context, R.layout.search_input_header, this)
        // The view's context must be an Activity for this cast to succeed.
        iv_back.setOnClickListener {
            (context as Activity).onBackPressed()
        }

        et_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchCallback?.onCall(et_search.text.toString().trim())
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }

        btn_search.setOnClickListener {
            searchCallback?.onCall(et_search.text.toString().trim())
        }

        et_search.setDeleteCallback {
            realCall(et_search.text.toString().trim())
        }

        // skipInitialValue stops the starting text from triggering a filter. debounce waits for
        // 150 ms with no change, so typing "abc" quickly produces one call with "abc". The text
        // view is watched from the main thread, the only one that may touch it.
        RxTextView.textChanges(et_search).skipInitialValue().debounce(150, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    realCall(it.toString())
                }
    }

    private fun realCall(filterStr: String) {
        if (filterBack != null) {
            filterBack?.onCall(filterStr.trim())
        }
    }

    private var searchCallback: ICallback<String>? = null
    // Each call replaces the previously registered callback.
    fun search(func: (String) -> Unit) {
        searchCall(ICallback { func(it) })
    }

    private fun searchCall(searchCallback: ICallback<String>?) {
        this.searchCallback = searchCallback
    }

    private var filterBack: ICallback<String>? = null
    fun filter(func: (String) -> Unit) {
        filterCall(ICallback { func(it) })
    }

    private fun filterCall(filterBack: ICallback<String>?) {
        this.filterBack = filterBack
    }
}
