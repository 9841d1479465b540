/*
 * Wraps a server reply as an integer result, a message and a typed payload. Setting the result has
 * a side effect: it also posts an auth error event when ErrorCodeUtils reports the code as a known
 * category.
 */
package com.mm.ralbera.dhcommonlib.base;

import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;

public class BaseResponse<T> {

    private T data;
    private String Msg;
    private int Result;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return Msg;
    }

    public int getResult() {
        return Result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setResult(int result) {
        Result = result;

        // Runs on every call, so setting a known code twice posts the event twice.
        if (ErrorCodeUtils.isKnownCategory(result)) {
            AppEventUtils.postAuthErrorEvent(result);
        }
    }

    @Override
    public String toString() {
        // A null payload prints as "null" instead of throwing.
        return "BaseResponse{" +
                "Result=" + Result +
                ", Msg='" + Msg + '\'' +
                ", data=" + (data == null ? "null" : data.toString()) +
                '}';
    }
}
