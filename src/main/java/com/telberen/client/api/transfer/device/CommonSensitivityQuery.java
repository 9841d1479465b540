/*
 * Reads the sensitivity for one type and channel of a device. It mirrors CommonSensitivityConfig,
 * but the request has no sensitivity field. build() turns data into JSON with Gson at call time
 * and passes it to buildSaasApi with the code "221918". Response.parseData maps the reply onto
 * ResponseData, whose sensitivity string is null if the reply has no such key.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CommonSensitivityQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.CommonSensitivityQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/common/sensitivity/query";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String sn;
            public String type;
            public String chan;
        }
    }

    public static class ResponseData
    {
        public String sensitivity;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * Gson ignores keys in the reply that ResponseData does not declare.
         */
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
