/*
 * The 换房说明 dialog that SelectActivity shows from its top bar: the steps of a room change and a
 * button that closes it.
 */
package com.misania.renter.house

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseDialogFragment
import com.misania.renter.R

class ReplaceHouseIntroDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_replace_house_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_close).setOnClickListener { dismissAllowingStateLoss() }
    }
}
