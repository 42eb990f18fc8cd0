/*
 * A generic envelope with getters and setters only; the code is kept as a string, and data has the
 * caller's type T and is null until set.
 */
package com.norlelor.video.lib.share.uikit2.model;

/**
 * The envelope of an API answer: a code, a message and the data.
 */
public class ApiResultModel<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
