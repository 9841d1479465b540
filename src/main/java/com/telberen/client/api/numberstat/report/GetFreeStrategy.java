/*
 * Calls numberstat.report.GetFreeStrategy for one report. build serializes the reportId held in
 * data through Gson into buildSaasApi, and the Response from createResponse maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetFreeStrategy extends SaasApiRequest {

    public RequestData data;

    public GetFreeStrategy() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetFreeStrategy",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Held as a String here, unlike the long reportId in DelReport. An unset null value is
         * dropped from the JSON, so the request sends {}.
         */
        public String reportId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // Parse errors are only printed, and data then stays null.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
