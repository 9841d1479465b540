/*
 * Reads strategy details for one report via numberstat.report.GetReportStrategyDetail. build
 * serializes reportId with Gson for buildSaasApi, and the Response made by createResponse parses
 * the reply into startTime, endTime and strategyType.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetReportStrategyDetail extends SaasApiRequest {

    public RequestData data;

    public GetReportStrategyDetail() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetReportStrategyDetail",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * A null reportId is omitted, so an unset request is sent as {}.
         */
        public String reportId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * All three fields are Strings. Gson also accepts JSON numbers for them and stores their
         * text.
         */
        public String endTime;
        public String startTime;
        public String strategyType;
    }
}
