/*
 * Writes the delay time of one device, as the counterpart of DefenceDelayTimeGet. The caller sets
 * deviceId and content.time, then calls build(). build() serializes data with Gson at that moment
 * and passes it to buildSaasApi with the code "221918". The reply is parsed into ResponseData,
 * which holds only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DefenceDelayTimeSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.DefenceDelayTimeSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/defence/delay/time/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            /**
             * Sent as a JSON string, for example "30" rather than 30, since the field is a String.
             */
            public String time;
        }

    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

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
