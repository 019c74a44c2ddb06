/*
 * Short and long toasts through the application context; a call from another thread is posted to
 * the main thread.
 */
package com.tortavo.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.tortavo.framework.App;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int id) {
        show(App.get().getString(id), Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int id, Object... args) {
        show(String.format(App.get().getString(id), args), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.get(), text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.get(), text, duration).show();
                }
            });
        }
    }
}
