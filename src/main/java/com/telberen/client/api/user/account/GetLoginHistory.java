/*
 * Asks user.account.GetLoginHistory for records, sending the count the caller sets. Each returned
 * entry becomes a RecordsElement holding its login time and terminal model as raw strings. build()
 * serializes data when it is called, so later edits to data are not sent.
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

public class GetLoginHistory extends SaasApiRequest {

    public static class RequestData {

        /**
         * Left at 0 unless set, and Gson writes it either way, e.g. {"count":0}.
         */
        public int count;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetLoginHistory", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Starts empty, so a reply with no records key still gives an empty list, because Gson
         * builds ResponseData through its no-arg constructor and keeps initializer values.
         */
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {

            public String loginTime;
            public String terminalModel;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A failed parse is printed and swallowed, so callers must check data for null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
