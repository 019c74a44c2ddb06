/*
 * Lets the user file a repair request. The screen shows the location passed in the intent. On
 * submit it checks the description, uploads the attached pictures, and only then posts the house
 * id, description and uploaded picture list to the repair endpoint. The loading indicator shown at
 * submit is hidden on every outcome, either by the upload failure branch or by either branch of
 * postData. After success, a confirmation dialog closes this screen and the previously tracked
 * activity.
 */
package com.misania.renter.account

import android.os.Bundle
import android.widget.Toast
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringUtil
import com.tortavo.framework.util.saveSpBoolean
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.params.RepairParams
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.braratro.framework.util.ActLifeCallback
import kotlinx.android.synthetic.main.activity_create_repair_layout.*

class CreateRepairActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_repair_layout)
        setPageTitle(getString(R.string.apply_repair))
        this.initLocation()
        this.initView()
    }

    private fun initView() {
        btn_submit.setOnClickListener {
            val descStr = et_content.text.toString()
            // A blank or whitespace-only description stops here with a toast, before any upload
            // starts.
            if (StringUtil.isNullOrBlank(descStr.trim())) {
                Toast.makeText(this@CreateRepairActivity, getString(R.string.input_desc), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            this.showLoading()
            this.repair_pics_view.uploadImage {state, list ->
                if (state) {
                    this.postData(list)
                }else {
                    this.hiddenLoading()
                    Toast.makeText(this@CreateRepairActivity, getString(R.string.upload_err_tips), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // The description is read again from et_content after the upload finishes. The house id comes
    // from the common_key_2 extra, and list is the picture list from the upload callback, which
    // may be null.
    fun postData(list: List<String>?) {
       val houseId: String = intent.getStringExtra("common_key_2")
       val desc = et_content.text.toString()
       val service = NetManager.getInstance().create(AJService::class.java)
       service.submitRepair(RepairParams(houseId, desc, list)).proxyNet(
               {
                   this@CreateRepairActivity.hiddenLoading()
                   Toast.makeText(this@CreateRepairActivity, it!!.msg, Toast.LENGTH_SHORT).show()
               },
               {
                  this.hiddenLoading()
                  showAlert()
               }
       )
    }

    private fun showAlert() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.repair_success))
                .setMessage(getString(R.string.quick_handle))
                .addAction(0, getString(R.string.ok)) {
                    dialog, index ->
                    ActLifeCallback.get().beforeAct?.finish()
                    dialog.dismiss()
                    saveSpBoolean(RepairActivity::class.java.simpleName, true)
                    finish()
                }
                .show()
    }

    private fun initLocation() {
        tv_location.text = intent?.getStringExtra("common_key")
        repair_pics_view.updateState(true)
    }
}
