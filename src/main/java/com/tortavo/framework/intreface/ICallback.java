/*
 * Generic one-method callback that delivers a single value of type T.
 */
package com.tortavo.framework.intreface;

public interface ICallback<T> {


    void onCall(T t);

}
