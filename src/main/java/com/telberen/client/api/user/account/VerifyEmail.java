/*
 * Sends user.account.VerifyEmail carrying the validCode from data, serialized by Gson inside
 * build(). The Response created by createResponse() reads a single boolean back from the reply.
 * Set validCode before calling build().
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 验证系统邮箱
 */
public class VerifyEmail extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.VerifyEmail", new Gson().toJson(this.data), "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        //[必填] 验签token
        public String validCode;

    }

    public static class ResponseData {
        /**
         * valid stays false when the reply omits the key, so a missing value reads the same as
         * false.
         */
        public boolean valid;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If parsing throws a JsonParseException, the trace is printed and data stays
                // null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
