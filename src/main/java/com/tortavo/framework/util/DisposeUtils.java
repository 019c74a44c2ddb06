/*
 * Disposes an Rx subscription that may be null or already disposed.
 */
package com.tortavo.framework.util;

import io.reactivex.disposables.Disposable;

public final class DisposeUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
