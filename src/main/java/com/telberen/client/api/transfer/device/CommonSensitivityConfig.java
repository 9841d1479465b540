/*
 * Sets a sensitivity value for one type and channel of a device. The fields sn, type, sensitivity
 * and chan are all strings. build() serializes them with Gson when called, omitting any left null,
 * and passes the JSON to buildSaasApi with the code "221918". createResponse() returns a new
 * Response, whose parseData fills a ResponseData that holds only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CommonSensitivityConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.CommonSensitivityConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/common/sensitivity/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String sn;
            public String type;
            public String sensitivity;
            public String chan;
        }
    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * Overwrites data on each call; a JsonParseException is printed and leaves the earlier
         * value in place.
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
