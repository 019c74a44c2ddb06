/*
 * Shows one repair request's details, loaded by the order id that the launching intent passes
 * under "common_key". onCreate wires the hotline button and then calls getData, whose successful
 * response reaches setViewData. setViewData hands the single RepairLogInfo to helpers that each
 * show or hide a section by its status code. Status 1 and 2 offer cancellation, 3 offers
 * evaluation, 4 shows the rating, and 5 shows the flag and repairman while hiding the progress
 * steps. Cancelling sends a second request and, on success, stores a flag and closes the page.
 */
package com.misania.renter.account

import android.os.Bundle
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.stepview.bean.StepBean
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.CancelRepairParams
import com.misania.renter.model.account.RepairLogInfo
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.braratro.framework.util.CommonUtils
import kotlinx.android.synthetic.main.activity_repair_detail.*
import org.jetbrains.anko.startActivity

/**
 * 报修详情页面
 */
class RepairDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_detail)

        initView()
        getData()
    }

    private fun initView() {
        setPageTitle("报修记录")
        iv_call.setOnClickListener {
            CommonUtils.callPhone(this@RepairDetailActivity, Const.YUJIAN_HOTLINE)
        }
    }

    private fun getData() {
        showLoading()
        // The intent's string extra is sent as the "order_id" field. The first proxyNet lambda
        // handles failure by showing the server message, the second handles success, and both
        // clear the loading indicator started above.
        NetManager.getInstance().create(AJService::class.java).getRepairDetail(mapOf("order_id" to intent.getStringExtra("common_key")))
            .proxyNet({
                hiddenLoading()
                ToastAny.showToast(this@RepairDetailActivity,it?.msg)
            },{
                hiddenLoading()
                setViewData(it.data)
            })
    }

    private fun setViewData(info: RepairLogInfo?) {
        repair_pics_view.setImageList(info!!.problem_imgs)
        tv_location.text = info.full_address
        tv_content.text = info.problem_desc

        //按钮
        initBtn(info)
        // 维修工信息
        initRepairMan(info)
        // 完成标记
        initFlag(info)
        // 评价信息
        initComment(info)
        // stepView
        initStepView(info.status)
    }

    private fun initFlag(info: RepairLogInfo) {
        iv_flag.visibility = if (info.status == 5) View.VISIBLE else View.GONE
    }

    private fun initRepairMan(info: RepairLogInfo) {
        // The repairman row needs both status 5 and a non-empty phone; otherwise it stays hidden
        // and no dial listener is set.
        if (info.status == 5 && !StringChecker.isEmpty(info.operator_phone)) {
            repair_man_cl.visibility = View.VISIBLE
            tv_repair_man.text = "维修工：${info.operator_name}"
            iv_dail.setOnClickListener {
                CommonUtils.callPhone(this@RepairDetailActivity, info.operator_phone)
            }
        }else{
            repair_man_cl.visibility = View.GONE
        }
    }

    private fun initBtn(info: RepairLogInfo) {
        if (info.status == 3) {
            //去评价
            btn_submit.apply {
                text = "去评价"
                visibility = View.VISIBLE
            }
        } else if (info.status == 1 || info.status == 2) {
            btn_submit.apply {
                text = "取消"
                visibility = View.VISIBLE
            }
        }else{
            btn_submit.visibility = View.GONE
        }
        // The listener is attached for every status but acts only for 1, 2 and 3, so for other
        // statuses it does nothing. It captures this info object, so it uses the status loaded
        // when the page opened.
        btn_submit.setOnClickListener {
            if (info.status == 3) {
                // The evaluation screen receives the order id as "common_key" and the order code
                // as "common_key_2".
                startActivity<CommentActivity>("common_key" to info.order_id , "common_key_2" to info.order_code)
            } else if (info.status == 1 || info.status == 2) {
                QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("您确定要取消该报修吗？")
                    .setTitle("取消维修")
                    .addAction("我再想想") { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction("确定") { dialog, index ->
                        dialog.dismiss()
                        // Only the confirm action sends the cancel request; the other action just
                        // dismisses the dialog.
                        cancelRepair(info.order_id , info.order_code)
                    }
                    .show()
            }

        }
    }
    private fun cancelRepair(order_id:Long , order_code:String?) {
        showLoading()
        NetManager.getInstance().create(AJService::class.java).cancelRepair(CancelRepairParams(order_id,order_code))
            .proxyNet({
                hiddenLoading()
                ToastAny.showToast(this@RepairDetailActivity,it?.msg)
            },{
                hiddenLoading()
                ToastAny.showToast(this@RepairDetailActivity, "取消成功")
                // A true boolean is stored under RepairActivity's simple class name before
                // finish() closes this page.
                saveSpBoolean(RepairActivity::class.java.simpleName, true)
                finish()
            })
    }
    private fun initStepView(status:Int) {
        if (status != 5) {
            step_view.visibility = View.VISIBLE
            var stepsBeanList = mutableListOf<StepBean>(
                StepBean("待维修", 1),
                StepBean("维修处理中", 1),
                StepBean("待评价", 1),
                StepBean("已评价", 1)
            )
            // i counts steps from 1, so each step compares its position with status. For status 2,
            // step 1 is done (1), step 2 is current (0), and steps 3 and 4 are pending (-1).
            // Status 4 marks steps 1 to 3 done and step 4 current, and status 0 leaves every step
            // pending.
            var i = 0
            // -1 未完成，0 当前，1 已完成
            stepsBeanList.forEach {
                i++
                if (i > status) {
                    it.setState(-1)
                } else if (i == status) {
                    it.setState(0)
                } else if (i < status) {
                    it.setState(1)
                }
            }
            step_view.setStepViewTexts(stepsBeanList)
        } else {
            step_view.visibility = View.GONE
        }
    }

    private fun initComment(repairLogInfo: RepairLogInfo) {
        if (repairLogInfo.status == 4) {
            ll_comment.visibility=View.VISIBLE
            // The same evaluate_score drives both the stars and the descriptive text from
            // Const.getCommentDesc.
            rating_view.setRating(repairLogInfo.evaluate_score)
            rate_desc.text = Const.getCommentDesc(repairLogInfo.evaluate_score)
        } else {
            ll_comment.visibility=View.GONE
        }
    }

}
