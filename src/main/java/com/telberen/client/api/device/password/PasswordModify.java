/*
 * Sends device.password.PasswordModify with a deviceId, username, and old and new passwords.
 * build() serializes data with Gson and returns buildSaasApi's result. createResponse() returns a
 * Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.password;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PasswordModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.password.PasswordModify", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        /**
         * Gson writes these Strings as given and omits any left null. For example, setting only
         * deviceId and newPassword yields a body with just those two keys.
         */
        public String deviceId;
        public String username;
        public String oldPassword;
        public String newPassword;


    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
