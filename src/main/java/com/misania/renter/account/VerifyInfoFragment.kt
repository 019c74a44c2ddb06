/*
 * Shows the real-name verification form and submits it. Once the activity exists, it wires the
 * image and picker listeners, then fills the form and the request parameters from cached account
 * data. On submit, the user confirms unless already verified. Then createData copies the fields
 * into params and checks them, uploadImg uploads the card images, and postData sends the request
 * and runs the caller's callback. The pickers write into params, rightPic and reversePic, which
 * hold the state shared across these steps until submission reads it.
 */
package com.misania.renter.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortavo.framework.BaseFragment
import com.tortavo.framework.model.Const
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.displayImg
import com.tortavo.framework.util.saveSpBoolean
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.ToastAny
import com.tortavo.housekeeper.manager.UploadCallback
import com.tortavo.housekeeper.manager.UploadEngine
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.common.UserMgr
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.params.RealVerifyParam
import com.tortavo.framework.view.MediaSelectDialog
import com.tortavo.framework.view.picker.OnItemPickListener
import com.braratro.framework.util.CommonUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.fragment_verify_layout.*

/**
 * 用户姓名和身份证
 * */
class VerifyInfoFragment : BaseFragment() {
    // The single request object sent by postData, filled in by restoreData, the gender and
    // card-type pickers, and createData.
    val params = RealVerifyParam()
    // An empty string means no picture is set; only non-empty pictures are put into card_imgs.
    var rightPic: String = ""
    var reversePic: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verify_layout, container, false)
    }

    // initView runs first so the listeners exist before getAccountInfo fills the views.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        getAccountInfo()
    }

    private fun getAccountInfo() {
        // Without cached account data the form stays empty and params keeps its defaults.
        val info = UserMgr.get().getAccountData()
        if (info != null) {
            // restoreData runs before setVal, so rightPic and reversePic are still their earlier
            // values here; createData rebuilds card_imgs at submit time anyway.
            restoreData(info)
            setVal(info)
        }
    }

    private fun setVal(accountData: AccountData) {
        view_name.setmVal(accountData.real_name)
        // Each field gets false when real_name_verify_status is 1, and true for any other status.
        view_name.setCaInput(accountData.real_name_verify_status != 1)
        view_gender.setmVal(Const.getGenderDesc(accountData.gender))
        view_gender.setCaInput(accountData.real_name_verify_status != 1)
        view_mobile.setmVal(accountData.mobile)
        view_mobile.setCaInput(accountData.real_name_verify_status != 1)
        view_card_type.setmVal(Const.getCardDesc(accountData.card_type))
        view_card_type.setCaInput(accountData.real_name_verify_status != 1)
        view_id.setmVal(accountData.card_id)
        view_id.setCaInput(accountData.real_name_verify_status != 1)
        // Cached card images are shown and kept, so a later submit sends them again unless the
        // user picks new ones.
        if (StringChecker.isEmpty(accountData.card_imgs_right).not()) {
            iv_right.displayImg(accountData.card_imgs_right)
            tv_right.visibility = View.VISIBLE
            rightPic = accountData.card_imgs_right!!
        }
        if (StringChecker.isEmpty(accountData.card_imgs_opposite).not()) {
            iv_reverse.displayImg(accountData.card_imgs_opposite)
            reversePic = accountData.card_imgs_opposite!!
            tv_reverse.visibility = View.VISIBLE
        }
    }

    private fun restoreData(accountData: AccountData) {
        val imgs: ArrayList<String> = ArrayList()
        params.real_name = accountData.real_name
        params.mobile = accountData.mobile
        params.gender = accountData.gender
        params.gender_value = accountData.gender
        params.card_id = accountData.card_id
        if (StringChecker.isEmpty(rightPic).not()) {
            imgs.add(this.rightPic)
        }
        if (StringChecker.isEmpty(reversePic).not()) {
            imgs.add(this.reversePic)
        }
        params.card_imgs = imgs
        params.card_type = accountData.card_type
        params.card_type_value = accountData.card_type
    }

    private fun initView() {
        iv_reverse.setOnClickListener {
            val dialog = MediaSelectDialog()
            dialog.setCallback {
                this.reversePic = it!![0]
                iv_reverse.displayImg(reversePic)
                this.tv_reverse.visibility = View.VISIBLE
            }
            dialog.show(activity?.supportFragmentManager, tag)
        }
        iv_right.setOnClickListener {
            val dialog = MediaSelectDialog()
            dialog.setCallback {
                // A null result keeps the previous right picture, which is still redisplayed and
                // marked visible.
                if (it != null) {
                    this.rightPic = it[0]
                }
                this.iv_right.displayImg(this.rightPic)
                this.tv_right.visibility = View.VISIBLE
            }
            dialog.show(activity?.supportFragmentManager, tag)
        }

        view_gender.setOnClickListener {
            CommonUtils.showSinglePicker("请选择性别", activity!!, object : OnItemPickListener<String> {
                override fun onItemPicked(index: Int, t: String?) {
                    view_gender.setmVal(t)
                    // Picker indexes start at 0 but the stored codes start at 1, so the first
                    // entry of GENDER_TYPE stores 1.
                    params.gender = index + 1
                    params.gender_value = index + 1
                }

            }, Const.GENDER_TYPE)
        }

        view_card_type.setOnClickListener {
            CommonUtils.showSinglePicker("请选择证件类型", activity!!, object : OnItemPickListener<String> {
                override fun onItemPicked(index: Int, t: String?) {
                    view_card_type.setmVal(t)
                    // Same offset as gender: the first entry of CREDENTIAL_TYPE stores 1.
                    params.card_type = index + 1
                    params.card_type_value = index + 1
                }

            }, Const.CREDENTIAL_TYPE)
        }
    }

    fun submit(func:() -> Unit) {
        val info = UserMgr.get().getAccountData()
        // An account already verified (status 1) skips the confirmation dialog. Any other status,
        // or no cached data, asks the user first.
        if (info != null && info.real_name_verify_status == 1) {
            createData(func)
        } else {
            alertSubmit(func)
        }
    }

    private fun createData(func:() -> Unit) {
        // Only the text fields are read here; gender and card type come from the pickers or from
        // restoreData.
        params.real_name = view_name.getVal()
        params.card_id = view_id.getVal()
        params.mobile = view_mobile.getVal()
        val imgs: ArrayList<String> = ArrayList()
        if (StringChecker.isEmpty(rightPic).not()) {
            imgs.add(this.rightPic)
        }
        if (StringChecker.isEmpty(reversePic).not()) {
            imgs.add(this.reversePic)
        }
        params.card_imgs = imgs
        // When check fails the flow stops quietly, before any loading indicator is shown.
        if (params.check()) {
            uploadImg(func)
        }
    }

    private fun alertSubmit(func:() -> Unit) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        // The first action only dismisses the dialog; the second dismisses it and continues to
        // createData.
        builder.setMessage("请确保您所填写的信息真实有效，信息一旦提交将不可修改")
            .addAction("我再想想") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction(0, "确认提交", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()

                createData(func)
            }
            .show()
    }

    private fun postData(func: () -> Unit) {
        val service = NetManager.getInstance().create(AJService::class.java)
        // Both lambdas hide the loading indicator started in uploadImg. The first one shows the
        // server message, and the trailing one handles success.
        proxyNet(service.realVerify(params), {
            hiddenLoading()
            ToastAny.showToast(this, it?.msg)
        }) {
            hiddenLoading()
            // The flag is stored under AccountActivity's simple class name.
            saveSpBoolean(AccountActivity::class.java.simpleName, true)
            ToastAny.showToast(this, "保存成功")
            // The cached account is refreshed with empty callbacks, so func runs without waiting
            // for that refresh.
            UserMgr.get().getAccountInfo({}, {})
            func.invoke()
        }
    }

    private fun uploadImg(func: () -> Unit) {
        showLoading()
        // The pictures are uploaded before the request. On success the returned list replaces
        // card_imgs, so postData sends the upload results. On failure only the loading indicator
        // is hidden and nothing is sent.
        UploadEngine(params.card_imgs, object : UploadCallback {
            override fun onFail(list: List<String>?) {
                hiddenLoading()
            }

            override fun onSuccess(list: List<String>?) {
                params.card_imgs = list
                postData(func)
            }

        }).start()
    }
}
