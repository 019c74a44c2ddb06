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

    /**
     * Two-argument forms for callers that pass the receiver first; it is not used either.
     */
    @JvmName("showToastOf")
    fun showToast(any: Any?, toast: String?) {
        ToastUtils.showShort(toast)
    }
    @JvmName("showToastOf")
    fun showToast(any: Any?, id: Int) {
        ToastUtils.showShort(id)
    }
}
