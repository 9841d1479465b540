package com.mm.android.mobilecommon.base;

/**
 * The result of a call: a result code and the data that came back.
 */
public class BaseResponse2<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse2{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
