/*
 * Builds the cloud.file.GetFileToken call from data, a number and a business type. It parses the
 * reply into address, TLS port and token strings through the Response returned by
 * createResponse().
 */
package com.telberen.client.api.cloud.file;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetFileToken extends SaasApiRequest {

    public static class ResponseData {
        public String addr;
        public String tlsPort;
        public String token;
    }

    public static class RequestData {
        /**
         * Primitive, so an unset value still goes out as "number":0. A null businessType is
         * dropped under Gson's default settings.
         */
        public int number;
        public String businessType;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Fields that are absent from the reply stay null here.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.file.GetFileToken", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
