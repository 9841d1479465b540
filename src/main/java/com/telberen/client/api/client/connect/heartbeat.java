/*
 * Sends the client.connect.heartbeat call: build() serializes the public data object with Gson and
 * passes the method name, that JSON and a fixed third argument to buildSaasApi. createResponse()
 * supplies a Response whose parseData binds the reply into ResponseData.
 */
package com.telberen.client.api.client.connect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class heartbeat extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both payload classes hold only _nouse, so the request body is {"_nouse":0} unless a caller
     * sets it.
     */
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("client.connect.heartbeat", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
