package com.tortavo.framework.util

object ToastAny {
    /**
     * Extension on Any so it can be called from any receiver; the receiver itself is not used.
     */
    fun  Any.showToast(toast:String?){
        ToastUtils.showShort(toast)
    }
    fun  Any.showToast(id:Int){
        ToastUtils.showShort(id)
    }
}
