/*
 * Queries numberstat.report.GetReportByDeviceId with a channelId and deviceId. build serializes
 * them with Gson for buildSaasApi, and the Response from createResponse reads a reportId and
 * reportName from the reply.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetReportByDeviceId extends SaasApiRequest {

    public RequestData data;

    public GetReportByDeviceId() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetReportByDeviceId",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson's defaults omit either id from the JSON if it is left null.
         */
        public String channelId;
        public String deviceId;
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
         * If the reply has no reportId, the long stays 0 and reportName stays null.
         */
        public long reportId;
        public String reportName;
    }
}
