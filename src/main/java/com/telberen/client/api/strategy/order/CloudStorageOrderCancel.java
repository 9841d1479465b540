/*
 * Sends strategy.order.CloudStorageOrderCancel with an order number; the ResponseData it parses
 * declares only the int _nouse.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageOrderCancel extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // A null orderNo is omitted by Gson, which leaves the body as {}.
        return buildSaasApi("strategy.order.CloudStorageOrderCancel",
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
                // A reply lacking _nouse leaves it at 0, so a parsed ResponseData shows only that
                // the data object was readable.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
