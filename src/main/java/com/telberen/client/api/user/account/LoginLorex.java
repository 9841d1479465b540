/*
 * Sends a timezone offset to user.account.LoginLorex and fills a broad ResponseData. Beside the
 * profile it holds emVideoStandard, emailVerified and the two-step fields twoStepAreaCode,
 * twoStepVerifyAccount and twoStepVerifyState. The JSON is built with Gson when build() is called,
 * and each reply key fills the field with exactly the same name.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginLorex extends SaasApiRequest {

    public static class RequestData {

        /**
         * Sent as a whole number, for example {"timezoneOffset":60}.
         */
        public int timezoneOffset;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.LoginLorex", new Gson().toJson(data), "222349");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String avatarMD5;
        public String avatarUrl;
        public String country;
        public String countryCode;
        /**
         * Kept as raw text; nothing here maps it to specific values.
         */
        public String emVideoStandard;
        public String email;
        /**
         * False when the key is missing, because the field is a primitive.
         */
        public boolean emailVerified;
        public String entryUrl;
        public String nickname;
        public String phone;
        /**
         * Stays an empty list if the reply has no thirdAccounts key.
         */
        public List<ThirdAccountsElement> thirdAccounts = new ArrayList<>();
        public String twoStepAreaCode;
        public String twoStepVerifyAccount;
        /**
         * A plain string; this class doesn't interpret it.
         */
        public String twoStepVerifyState;
        /**
         * Held as a long, so large ids fit.
         */
        public long userId;
        public String url;

        public static class ThirdAccountsElement {

            public String nickname;
            public String type;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A failed parse is printed and data remains null.
                e.printStackTrace();
            }
        }
    }
}
