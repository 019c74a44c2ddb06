/*
 * Listener for API calls: finish runs before the result, then either failure or success.
 */
package com.tortavo.framework.net;

import com.tortavo.framework.model.NetStatus;

public interface ApiCallback<T> {

    void finish();

    void onFailure(NetStatus netErr);

    void onSuccess(T t);
}
