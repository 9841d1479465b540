/*
 * Sends the user.info.GetUserInfo call with a payload holding only _nouse, and binds the reply
 * into ResponseData, including a list of linked third-party accounts. build turns data into JSON
 * with Gson for buildSaasApi. createResponse returns a new Response, and its parseData fills data
 * from the reply object.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserInfo extends SaasApiRequest {
    public static class ResponseData {
        public static class ThirdAccountsElement {
            public String type;
            public String nickname;
        }

        public String avatarMD5;
        public String phone;
        /**
         * A reply with no thirdAccounts key leaves this an empty list rather than null, because
         * Gson runs the no-argument constructor before binding.
         */
        public List<ThirdAccountsElement> thirdAccounts = new ArrayList<ThirdAccountsElement>();
        public String email;
        public String avatarUrl;
        public String nickname;
        public String country;
        public long userId;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        /**
         * _nouse is a primitive int, so Gson always writes it, and the request body is
         * {"_nouse":0}.
         */
        public int _nouse;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.info.GetUserInfo", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
