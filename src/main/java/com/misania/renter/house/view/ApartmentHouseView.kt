/*
 * Shows one house of an apartment type. It displays the house number, a line built from rooms,
 * halls, bathrooms, facing, floor and area, and a price range, plus two buttons. Both buttons are
 * wrapped in LoginProxy. When their inner listener runs, they open the appointment or sign-info
 * screen with parameters built at that moment from the same data.
 */
package com.misania.renter.house.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tortavo.framework.util.ListChecker
import com.misania.renter.R
import com.misania.renter.common.ActivityHelper
import com.misania.renter.common.LoginProxy
import com.misania.renter.model.house.ApartmentTypeHouseData
import com.misania.renter.model.house.HouseIntentParams
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.aprtment_house_view.view.*

class ApartmentHouseView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.aprtment_house_view, this)
    }

    fun setData(data: ApartmentTypeHouseData) {
        tv_name.text = data.house_no
        tv_desc.text = String.format("%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡"
                , data.room_num, data.hall_num, data.toilet_num, data.orientate_name
                , data.current_floor, data.total_floor, CommonUtils.getDoubleLimit(data.area_num))

        tv_price.text = CommonUtils.getPrice(data.min_price, data.max_price)
        btn_see.setOnClickListener(LoginProxy(View.OnClickListener {
            ActivityHelper.openAppointment(this, getHouseIntentParams(data))
        }))
        btn_sign.setOnClickListener(LoginProxy(View.OnClickListener {
            ActivityHelper.openSignInfo(this, getHouseIntentParams(data))
        }))
    }

    // This description differs from tv_desc: it ends in 起 and uses area_num as is, not through
    // getDoubleLimit. The image is the first of show_imgs, or empty when there are none.
    // house_code and house_no must be non-null, because the !! below throws otherwise.
    private fun getHouseIntentParams(data: ApartmentTypeHouseData): HouseIntentParams {
        var desc = String.format("%s室 %s厅 %s卫 朝%s %s/%s层 %s㎡起"
                , data.room_num, data.hall_num, data.toilet_num, data.orientate_name
                , data.current_floor, data.total_floor, data.area_num)
        var img = ""
        if (ListChecker.isNotEmpty(data.show_imgs)) {
            img = data.show_imgs!![0]
        }
        return HouseIntentParams(data.house_code!!, data.house_no!!, desc
                , CommonUtils.getPrice(data.min_price, data.max_price), data.community_addr
                , img, data.house_type)
    }

}
