/*
 * Issues user.account.VerifyPassword. build() serializes the account and signature from data with
 * Gson and passes the JSON, the method name and a fixed string to buildSaasApi. createResponse()
 * returns the Response that parses the reply into ResponseData, which declares only one int.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VerifyPassword extends SaasApiRequest {
    public VerifyPassword.RequestData data = new VerifyPassword.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.VerifyPassword",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new VerifyPassword.Response();
    }

    public static class RequestData {
        /**
         * account and signature are serialized as given; nothing here checks or transforms them
         * first.
         */
        public String account;
        public String signature;//加密

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public VerifyPassword.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the stack trace is printed and data is left null.
                this.data = gson.fromJson(jsonObject.toString(),VerifyPassword.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
