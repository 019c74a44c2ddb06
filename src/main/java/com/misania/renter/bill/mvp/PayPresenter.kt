/*
 * Drives a payment screen: it loads payment info, starts a zero-amount, WeChat or Alipay payment
 * through PayModelImp, then checks the result. Each model call takes a failure lambda first and a
 * success lambda second, and the presenter answers with loading, toast and result calls on the
 * view. A successful pay call stores payment_id, and WeChat and Alipay also set payType.
 * checkPaymentState sends that pair back, so it relies on an earlier successful pay call.
 */
package com.misania.renter.bill.mvp

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.ToastAny
import com.misania.renter.bill.AliPay
import com.misania.renter.bill.WXPay
import com.misania.renter.model.account.ZeroPayParams
import com.misania.renter.model.params.CheckPayParams
import com.misania.renter.model.params.PayParams
import com.misania.renter.model.params.WXPayParams

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class PayPresenter(payView: IPayView) : IPayModel {
    /**
     * Set to 1 by payWX and 2 by payAli; payZero leaves it as it was.
     */
    private var payType: Int = 0
    private var paymentId: Long = 0
    private var payView: IPayView = payView
    private var payModel = PayModelImp()
    private var isPayPart = false

    /**
     * Reading this before getPayInfo runs throws UninitializedPropertyAccessException.
     */
    lateinit var payParams: PayParams

    override fun payZero(params: ZeroPayParams) {
        payView.showmLoading("获取支付信息中...")
        // A failure hides the loading indicator; a success closes the page.
        payModel.payZero(params,{
            payView.hiddenmLoading()
            ToastAny.showToast(this,it?.msg)
        },{
            payView.payZeroSuccess(it)
            paymentId = it.data.payment_id
        })
    }

    override fun payWX(params: WXPayParams) {
        payType = 1
        payView.showmLoading("获取支付信息中...")
        payModel.payWX(params,{
            payView.hiddenmLoading()
            ToastAny.showToast(this,it?.msg)
        },{
            payView.hiddenmLoading()
            // The view must be a BaseActivity or this cast throws ClassCastException.
            var pay = WXPay(payView as BaseActivity)
            pay.pay(it.data)
            paymentId = it.data.payment_id
        })
    }

    override fun payAli(params: WXPayParams) {
        payType = 2
        payView.showmLoading("获取支付信息中...")
        payModel.payAli(params,{
            payView.hiddenmLoading()
            ToastAny.showToast(this,it?.msg)
        },{
            payView.hiddenmLoading()
            var pay = AliPay(payView as BaseActivity)
            pay.pay(it.data)
            paymentId = it.data.payment_id
        })
    }

    override fun checkPaymentState() {
        payView.showmLoading("支付结果查询中...")
        // Query the payment result after a short delay
        Observable.timer(3000,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // Runs once on the main thread, 3000 ms after the call, using whatever paymentId
                // and payType hold at that moment.
                payModel.checkPaymentState(CheckPayParams(paymentId,payType),{
                    payView.showCheckPayStateFail()
                },{
                    // 3: paid, 4: payment failed, anything else: unexpected state
                    when(it.data.payment_status){
                        3 ->{
                            payView.hiddenmLoading()
                            payView.showPaySuccess()
                        }
                        4 ->{
                            payView.hiddenmLoading()
                            ToastAny.showToast(this,"支付失败")
                        }
                        else ->{
                            payView.hiddenmLoading()
                            ToastAny.showToast(this,"支付异常")
                        }
                    }
                })
            }

    }

    override fun getPayInfo(payParams: PayParams) {
        // Stored before the request, so it is kept even when loading the pay info fails.
        this.payParams = payParams
        payModel.getPayInfo(payParams,{
            ToastAny.showToast(this,it?.msg)
            payView.showPayInfoErr()
        },{
            payView.showPayView(it)
        })
    }

    /**
     * Nothing in this class changes isPayPart, so this returns false.
     */
    fun backPressed(): Boolean {
        return isPayPart
    }

}
