/*
 * Inspects each response body for a code field and, for codes 1001, 1002 or 1003, shows a
 * non-cancelable re-login dialog on the main thread. Confirming the dialog opens the login
 * activity by class name and removes the stored user id, session and role type. The response
 * itself is returned as received, so callers can still read the full body.
 */
package com.tortavo.framework.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tortavo.framework.util.SPUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.braratro.framework.util.ActLifeCallback;
import com.braratro.framework.util.ActivityUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * 其错误码 拦截器
 */
public final class ErrCodeInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Kept across calls, so a second matching code does not stack another dialog while one is
     * still showing.
     */
    private QMUIDialog dialog = null;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        ResponseBody orgB = response.body();

        BufferedSource source = response.body().source();
        // Buffers the whole body in memory; reading a clone below leaves the original bytes for
        // downstream readers.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = orgB.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        //源字符串
        String orgBody = "";
        if (!isPlaintext(buffer)) {
            return response;
        }
        // contentLength is -1 when the length is unknown, so chunked bodies are still parsed; only
        // a declared empty body is skipped.
        if (orgB.contentLength() != 0) {
            orgBody = buffer.clone().readString(charset);
            try {
                JSONObject jo = new JSONObject(orgBody);
                // getInt throws when code is missing or not numeric, and the catch only prints the
                // error.
                int code = jo.getInt("code");
                if (code == 1001 || code == 1002 || code == 1003) {
                    // Interceptors may run on a background thread, while dialogs need the main
                    // thread, so the alert is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert();
                        }
                    });
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        return response;
    }


    private void showAlert() {
        Activity act = ActLifeCallback.get().getCurrentAct();
        // Shows no dialog over an activity whose simple class name is LoginActivity, compared
        // ignoring case.
        if (act != null && !act.getClass().getSimpleName().equalsIgnoreCase("LoginActivity")) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = new QMUIDialog.MessageDialogBuilder(act)
                        .setMessage("当前登录用户信息失效请重新登录!")
                        .setTitle("重新登录")
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                logout();

                            }
                        })
                        .show();
                // Back presses and outside taps cannot close the dialog; only the action button
                // dismisses it.
                dialog.setCancelable(false);
            }

        }
    }

    private void logout() {
        try {

            Class clazz = Class.forName("com.misania.renter.login.LoginActivity");

            // Starts login first, then clears the stored user id, session and role; an exception
            // at any step skips the steps after it.
            ActivityUtils.INSTANCE.startActivity(ActLifeCallback.get().getCurrentAct(), clazz);
            //清理缓存信息
            SPUtils.getInstance().remove(SpConst.SP_USER_ID);
            SPUtils.getInstance().remove(SpConst.SP_USER_SESSION);
            SPUtils.getInstance().remove(SpConst.SP_ROLE_TYPE);//角色类型
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Checks at most the first 64 bytes and 16 code points. For example, JSON starting
            // with { passes, while a 0x00 byte is an ISO control character, not whitespace, and
            // fails.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
