// Stand-in for com.fpx.networklib.bean.AndroidToJson: the JSON envelope {"code": int, "msg": String, "data": T}.
package com.fpx.networklib.bean;

public class AndroidToJson<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
