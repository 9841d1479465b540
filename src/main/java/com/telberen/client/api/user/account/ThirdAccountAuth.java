/*
 * Builds the user.account.ThirdAccountAuth request and reads its reply. build() serializes data
 * with Gson and hands the JSON, the method name and a fixed string to buildSaasApi. The Response
 * from createResponse() fills ResponseData in parseData. Fill the request fields before build(),
 * since the JSON is produced there.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThirdAccountAuth extends SaasApiRequest {
    public ThirdAccountAuth.RequestData data = new ThirdAccountAuth.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.ThirdAccountAuth",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new ThirdAccountAuth.Response();
    }

    public static class RequestData {
        public String type;
        public String authCode;// 1.apple平台：identityToken
        // 2.facebook：accessToken；
        // 3.googlePlus：authorization code；
        public String identityToken;
        public String nickName;

    }

    public static class ResponseData {
        public String token;

        /**
         * hasPassword is typed as a String, not a boolean, so callers compare its text rather than
         * test a flag.
         */
        public String hasPassword;

        public String sessionId;

        public String username;

        public String entryUrlV2;

    }

    public static class Response extends SaasApiResponse{
        public ThirdAccountAuth.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson ignores keys in the reply that ResponseData does not declare. A malformed
                // reply prints a trace and leaves data null.
                this.data = gson.fromJson(jsonObject.toString(),ThirdAccountAuth.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
