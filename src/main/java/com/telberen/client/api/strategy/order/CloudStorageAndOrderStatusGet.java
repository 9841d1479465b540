/*
 * Looks up one order number via strategy.order.CloudStorageAndOrderStatusGet and maps the reply to
 * a device, a channel and an integer orderStatus.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageAndOrderStatusGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // If orderNo is left null, Gson drops it and the body is just {}.
        return buildSaasApi("strategy.order.CloudStorageAndOrderStatusGet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String orderNo;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // orderStatus is a primitive int, so a reply without it reads as 0, the same value
                // as an explicit 0.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String channelId;
        public String deviceId;
        public int orderStatus;
    }
}
