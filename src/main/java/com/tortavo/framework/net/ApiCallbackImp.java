/*
 * Empty ApiCallback, so a subclass overrides only the methods it needs.
 */
package com.tortavo.framework.net;

import com.tortavo.framework.model.NetStatus;

public class ApiCallbackImp<T> implements ApiCallback<T> {

    @Override
    public void finish(){

    }

    @Override
    public void onFailure(NetStatus netErr){

    }

    @Override
    public void onSuccess(T t){

    }

}
