/*
 * Reads server configuration for a given type. The reply holds key strings, a relay flag, a reset
 * host, pushType and a list of services, each with type, host and port. build() sends type under
 * "common.service.GetServerConfig", and parseData binds the reply.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetServerConfig() {
    }

    public boolean build() {
        // Gson omits a null type, so the body becomes {}.
        return this.buildSaasApi("common.service.GetServerConfig", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetServerConfig.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetServerConfig.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // A failed bind prints the trace and leaves data null, so none of the fields below
                // can be read.
                this.data = gson.fromJson(responseData.toString(), GetServerConfig.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public String p2pKey;
        public String isRelay;
        public String p2pAk;
        public String resetPwdHost;
        /**
         * pushType and port are ints, so absent keys yield 0 and a non-integer JSON value fails
         * the whole parse.
         */
        public int pushType;
        public String p2pSk;
        /**
         * Starts empty; with no services key in the reply it remains an empty list.
         */
        public List<ServicesElement> services = new ArrayList<>();

        public static class ServicesElement {
            public String type;
            public String host;
            public int port;
        }
    }

    public static class RequestData {
        public String type;
    }
}
