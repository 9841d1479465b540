/*
 * Sends user.account.ThirdAccountBindEmailOrPhone with the fields of data serialized by Gson in
 * build(), together with the method name and a fixed string for buildSaasApi. The Response
 * returned by createResponse() parses the reply into ResponseData, which holds the user fields.
 * Request fields must be set before build() is called.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThirdAccountBindEmailOrPhone extends SaasApiRequest {
    public ThirdAccountBindEmailOrPhone.RequestData data = new ThirdAccountBindEmailOrPhone.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.ThirdAccountBindEmailOrPhone",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new ThirdAccountBindEmailOrPhone.Response();
    }

    public static class RequestData {
        public String account;
        public String type;
        public String areaCode;
        public String validCode;
        /**
         * merge is a primitive int, so it is always written to the JSON, as 0 when unset. The
         * String fields are left out while null.
         */
        public int merge;

    }

    public static class ResponseData {
        /**
         * userId reads as 0 when the reply has no such key.
         */
        public long userId;

        public String avatarMD5;

        public String nickname;

        public String country;

        public String avatarUrl;

        public String setPasswordValidCode;

    }

    public static class Response extends SaasApiResponse{
        public ThirdAccountBindEmailOrPhone.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // The reply is re-serialized to a string and parsed by Gson. On a parse failure
                // the trace is printed and data remains null.
                this.data = gson.fromJson(jsonObject.toString(),ThirdAccountBindEmailOrPhone.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
