package com.mm.android.saasmodule;

/**
 * Body of an answer with codes 13920 to 13924: the device's own error text sits in data.msg.
 */
public class XvrIvsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
