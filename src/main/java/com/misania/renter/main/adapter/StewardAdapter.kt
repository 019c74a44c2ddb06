/*
 * Binds steward cards with an avatar, mobile number, name and labelled store name. Only the call
 * icon is clickable, and it dials the steward's mobile from the activity that hosts the row.
 */
package com.misania.renter.main.adapter

import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayCircle
import com.misania.renter.R
import com.misania.renter.model.account.Steward
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.item_steward_view.view.*

class StewardAdapter : BasicAdapter<Steward>(R.layout.item_steward_view) {
    override fun bindItemView(pos: Int, holder: BaseHolder<Steward>?, t: Steward) {
        val itemView = holder!!.itemView
        // With no avatar images the view gets the default avatar, so a recycled row keeps no
        // earlier avatar.
        if (ListChecker.isNotEmpty(t.account_imgs_array)) {
            itemView.iv_avatar.displayCircle(t.account_imgs_array!![0], true)
        } else {
            itemView.iv_avatar.displayCircle(null, true)
        }
        itemView.tv_mobile.text = t.mobile
        itemView.tv_name.text = t.account_name
        // The fixed label comes first, and store_name follows it directly in the string template.
        itemView.store_name.text = "所属门店：${t.store_name}"
        itemView.iv_call.setOnClickListener {
            CommonUtils.callPhone(ViewUtils.getActivity(it), t.mobile)
        }
    }
}
