/*
 * Sends a single operateType string under "common.service.GetOrSetPrivacyStatus" and reads back
 * one status string. build() serializes the request with Gson, and parseData binds the reply.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetOrSetPrivacyStatus extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetOrSetPrivacyStatus() {
    }

    public boolean build() {
        // A null operateType is omitted, giving {}.
        return this.buildSaasApi("common.service.GetOrSetPrivacyStatus", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetOrSetPrivacyStatus.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetOrSetPrivacyStatus.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // A reply Gson cannot bind prints its trace and leaves data null.
                this.data = gson.fromJson(responseData.toString(), GetOrSetPrivacyStatus.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Status is kept as text; Gson stores a JSON boolean or number here in its string form.
         */
        public String status;
    }

    public static class RequestData {
        public String operateType;
    }
}
