/*
 * Sends a report id with a channel and device to numberstat.report.ReportUnBindDev, using the same
 * payload shape as ReportBindDev. build serializes RequestData with Gson for buildSaasApi, and the
 * Response from createResponse parses the reply into ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ReportUnBindDev extends SaasApiRequest {

    public RequestData data;

    public ReportUnBindDev() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.ReportUnBindDev",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * reportId is a primitive long, so it is always sent, as 0 when unset, while a null
         * channelId or deviceId is left out.
         */
        public long reportId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException, only the stack trace is printed.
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
