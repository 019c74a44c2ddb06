/*
 * Holds the failure code and message passed to network error callbacks.
 */
package com.tortavo.framework.model;

public class NetStatus {

    public int code;
    public String msg;

    public NetStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
