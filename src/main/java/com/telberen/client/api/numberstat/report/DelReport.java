/*
 * Deletes a report via numberstat.report.DelReport. build serializes RequestData with Gson and
 * hands it to buildSaasApi, and createResponse returns a Response that parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DelReport extends SaasApiRequest {

    public RequestData data;

    public DelReport() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.DelReport",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Because reportId is a primitive long, it is always serialized; left unset it is sent as
         * {"reportId":0}.
         */
        public long reportId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is caught and printed, so a bad reply leaves data null
                // instead of failing the call.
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
