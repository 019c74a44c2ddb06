/*
 * Response envelope holding a status code, a typed payload, a message and optional pagination.
 */
package com.tortavo.framework.model;

public class BaseModel<T> {

    public int code;
    public T data;
    public String message;
    public Pagination pagination;

}
