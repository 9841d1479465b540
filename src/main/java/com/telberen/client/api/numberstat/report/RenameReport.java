/*
 * Sends reportId and reportName to numberstat.report.RenameReport. build serializes them with Gson
 * for buildSaasApi, and the Response from createResponse parses the reply into a ResponseData
 * holding only _nouse.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RenameReport extends SaasApiRequest {

    public RequestData data;

    public RenameReport() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.RenameReport",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * reportId is always written, as 0 if unset, while a null reportName is dropped. For
         * example, setting only reportId 7 gives {"reportId":7}.
         */
        public long reportId;
        public String reportName;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // If the reply fails to parse, the error is printed and data stays null.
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
