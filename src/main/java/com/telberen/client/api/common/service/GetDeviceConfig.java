/*
 * Looks up configuration for one device by deviceId. build() sends the Gson form of data under
 * "common.service.GetDeviceConfig", and the Response made by createResponse parses the reply into
 * five String fields in parseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDeviceConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetDeviceConfig() {
    }

    public boolean build() {
        // With deviceId left null, Gson writes an empty object, {}, because null fields are
        // skipped.
        return this.buildSaasApi("common.service.GetDeviceConfig", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetDeviceConfig.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetDeviceConfig.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // Any failure to bind prints the trace and leaves data null.
                this.data = gson.fromJson(responseData.toString(), GetDeviceConfig.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Gson's String adapter also accepts JSON numbers and booleans and stores their text. A
         * port sent as a number, for example, still arrives in these fields as its digits.
         */
        public String privateStreamAbility;
        public String tlsEnable;
        public String tlsPrivatePort;
        public String privateMediaPort;
        public String port;
    }

    public static class RequestData {
        public String deviceId;
    }
}
