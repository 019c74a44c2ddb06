/*
 * Retrofit callback that unpacks BaseModel responses. A body with a nonzero code, or an HTTP
 * error, becomes failed(NetStatus); anything else becomes success. Before deciding, it calls
 * finish on the optional ApiCallback, and it may show toasts depending on toastType. Subclasses
 * supply failed and success, and may override getNetStatus to shape the error.
 */
package com.tortavo.framework.net;

import com.tortavo.framework.model.BaseModel;
import com.tortavo.framework.model.NetStatus;
import com.tortavo.framework.util.ResourceUtils;
import com.tortavo.framework.util.ToastUtils;
import com.braratro.framework.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackWrapper<T extends BaseModel> implements Callback<T> {
    private ApiCallback<T> callback = null;

    /**
     * 是否开启toast
     **/
    private int toastType = 0;

    public CallbackWrapper() {
    }

    public CallbackWrapper(int toastType) {
        this.toastType = toastType;
    }

    public CallbackWrapper(ApiCallback<T> callback) {
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            if(callback!=null){
                callback.finish();
            }

            if ((null != response) && response.isSuccessful()) {
                BaseModel resp = response.body();

                // Code 0 and a null body both go to success; for example, code 500 with message
                // "x" becomes failed with NetStatus(500, "x").
                if (resp != null && resp.code != 0) {

                    if (toastType >= 1) {
                        ToastUtils.showLong(resp.message);
                    }

                    failed(getNetStatus(resp.message, resp.code));
                } else {
                    if (toastType == 2 && resp != null) {
                        ToastUtils.showLong(resp.message);
                    }
                    success(response.body());
                }
            } else {
                String errMsg = ResourceUtils.getString(R.string.net_err);
                if (response != null) {
                    try {
                        if (response.errorBody() != null) {
                            // When an error body is present, its text replaces the default network
                            // error string.
                            errMsg = response.errorBody().string();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        errMsg = e1.getMessage();
                    }

                }

                if (toastType >= 1) {
                    ToastUtils.showLong(errMsg);
                }

                failed(getNetStatus(errMsg, response.code()));
            }
        } catch (Exception ex) {
            // Exceptions thrown by success or failed are caught here and only printed.
            ex.printStackTrace();
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if(callback!=null){
            callback.finish();
        }

        // Transport failures such as timeouts are reported with code 404 and the exception
        // message.
        failed(getNetStatus(t.getMessage(), 404));


    }

    /**
     * 用于重写
     */
    public NetStatus getNetStatus(String msg, int code) {
        return new NetStatus(code, msg);
    }

    public abstract void failed(NetStatus msg);

    public abstract void success(T reponse);


}
