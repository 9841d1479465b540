/*
 * Asks for a signed URL for one file. The caller sets method, region, fileName and usage on data,
 * and build() serializes them with Gson and passes them under
 * "common.service.GetClientCloudSignUrl" to buildSaasApi. parseData maps the reply onto
 * ResponseData, which holds the URL, its region and expires.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetClientCloudSignUrl extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetClientCloudSignUrl() {
    }

    public boolean build() {
        // Any of the four request strings left null is dropped from the JSON rather than sent as
        // null.
        return this.buildSaasApi("common.service.GetClientCloudSignUrl", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetClientCloudSignUrl.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetClientCloudSignUrl.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // A failed bind prints the trace and leaves data null, so callers must check data
                // before reading signUrl.
                this.data = gson.fromJson(responseData.toString(), GetClientCloudSignUrl.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * A missing expires key leaves 0 here, the same value as an explicit zero.
         */
        public long expires;
        public String region;
        public String signUrl;
    }

    public static class RequestData {
        public String method;
        public String region;
        public String fileName;
        public String usage;
    }
}
