/*
 * Phone-and-code login screen that hands network work to LoginPresenter and reacts through the
 * ILoginView callbacks. Tapping send or login disables that button, and only the fail callbacks
 * enable it again. validSuccess starts a 60-second countdown on the send button. Before logging
 * in, cookies are cleared and the phone number is saved so initView can prefill it next time. On
 * success the login model goes to UserMgr and the activity closes, and onDestroy releases the
 * presenter.
 */
package com.misania.renter.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.net.UrlConst
import com.tortavo.framework.util.ResourceUtils
import com.tortavo.framework.util.SPUtils
import com.tortavo.framework.util.saveSpString
import com.tortavo.framework.net.SpConst
import com.tortavo.housekeeper.mvp.ILoginView
import com.tortavo.housekeeper.mvp.LoginPresenter
import com.misania.renter.R
import com.misania.renter.common.MapBtnStatus
import com.misania.renter.common.UserMgr
import com.misania.renter.model.login.LoginModel
import com.braratro.framework.view.TimerButton
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() , ILoginView{
    // Created in onCreate before initView, so it exists by the time any click listener fires.
    private var presenter:LoginPresenter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter= LoginPresenter(this)
        initView()
    }

    private fun initView(){
        MapBtnStatus(et_phone,et_valid_code,btn_send,btn_login).map()
        btn_send.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                var btn=findViewById<Button>(R.id.btn_send)
                // Stops repeated taps from sending more code requests; validCodeFail enables it
                // again.
                btn.isEnabled=false
                presenter?.getValidCode(et_phone.text.toString().trim())
            }
        })
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        btn_login.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var btn=findViewById<Button>(R.id.btn_login)
                btn.isEnabled=false

                // Clears cookies first so the login request does not carry an earlier session's
                // cookie.
                NetManager.getInstance().removeCookie()
                // Uses the same key that initView reads back, so the last phone number entered
                // reappears on the next launch.
                SPUtils.getInstance().put(SpConst.SP_USER_PHONE,et_phone.text.toString().trim())
                presenter?.login(et_phone.text.toString().trim(), et_valid_code.text.toString().trim())

            }

        })
        btn_send.setRelationView(et_valid_code)
        // Returns null on first launch, which leaves the phone field empty.
        var telPhone = SPUtils.getInstance().getString(SpConst.SP_USER_PHONE)
        et_phone.setText(telPhone)
    }

    // Maps 2, 4 and 6 to the TEST, ONLINE and DEV base URLs and saves the choice. Any other value
    // changes nothing, but the client is still reset. resetClient runs last so a newly set base
    // URL takes effect.
    private fun switchEnvironment(env:Int){
        if(env==2){
            UrlConst.setBaseUrl(UrlConst.TEST)
            saveSpString(SpConst.SP_BASE_URL,UrlConst.TEST)
            Toast.makeText(this,"test environment",Toast.LENGTH_SHORT).show()
        }else if(env==4){
            Toast.makeText(this,"online environment",Toast.LENGTH_SHORT).show()
            UrlConst.setBaseUrl(UrlConst.ONLINE)
            saveSpString(SpConst.SP_BASE_URL,UrlConst.ONLINE)
        }else if(env==6){
            Toast.makeText(this,"dev environment",Toast.LENGTH_SHORT).show()
            UrlConst.setBaseUrl(UrlConst.DEV)
            saveSpString(SpConst.SP_BASE_URL,UrlConst.DEV)
        }
        NetManager.getInstance().resetClient()
    }

    // Enables both buttons again so the user can retry after a failed login.
    override fun loginFail() {
        var btn=findViewById<TimerButton>(R.id.btn_send)
        btn.isEnabled=true
        var btnL=findViewById<Button>(R.id.btn_login)
        btnL.isEnabled=true
    }

    // Sets the send button's label back to the send-code text after a failed code request.
    override fun validCodeFail() {
        var btn=findViewById<TimerButton>(R.id.btn_send)
        btn.isEnabled=true
        (findViewById<TimerButton>(R.id.btn_send)).reset(ResourceUtils.getString(R.string.send_valid_code))
    }

    override fun validSuccess() {
        (findViewById<TimerButton>(R.id.btn_send)).startTimer(60,ResourceUtils.getString(R.string.send_valid_code))

    }

    override fun showmLoading() {
        showLoading()
    }

    override fun showmLoading(title:String) {
        showLoading(title)
    }

    override fun showMessage(message: String) {

    }

    // Hides the loading indicator before handing the login to UserMgr and closing the screen.
    override fun loginSuccess(loginModel: LoginModel) {
        hiddenLoading()
        UserMgr.get().login(loginModel)
        finish()
    }

    // Finishes after starting the new screen so that going back does not return to login.
    override fun launchActivity(intent: Intent) {
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
