/*
 * Calls user.account.GetNewBackupCodes with no real input and reads the codes back as one string;
 * nothing here splits or checks them.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetNewBackupCodes extends SaasApiRequest {

    public static class RequestData {

        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The body is always {"_nouse":0}, since RequestData has no other field and nothing sets
        // this one.
        return buildSaasApi("user.account.GetNewBackupCodes", new Gson().toJson(data), "223025");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String backupCodes;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // If the reply isn't valid for ResponseData, the JsonParseException is printed and
                // data keeps its prior value, which is null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
