/*
 * Sends a report id with a channel and device to numberstat.report.ReportBindDev. build serializes
 * RequestData with Gson for buildSaasApi, and createResponse supplies the Response that parses the
 * reply into ResponseData. The request fields match those of ReportUnBindDev.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ReportBindDev extends SaasApiRequest {

    public RequestData data;

    public ReportBindDev() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.ReportBindDev",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * With channelId "1", deviceId "A" and reportId 3, Gson emits the keys channelId, deviceId
         * and reportId holding "1", "A" and 3.
         */
        public String channelId;
        public String deviceId;
        public long reportId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed, and data is then null.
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
