/*
 * Sends the transfer.device.AddScreen call with the fixed url "/device/add/screen/saver" plus
 * caller-set content fields, and parses the reply into ResponseData. Callers fill data before
 * build, and createResponse supplies a fresh Response for the returned JSON.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddScreen extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Gson writes url because it is an instance field, final or not. Any of the five Content
        // strings left null is omitted, so with only name set, content becomes {"name":...}.
        return buildSaasApi("transfer.device.AddScreen", new Gson().toJson(data), "218271");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/add/screen/saver";
        public Content content = new Content();

        public static class Content {
            public String name;
            public String type;
            public String chan;
            public String sn;
            public String picUrl;
        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If the reply holds a non-number under _nouse, Gson throws JsonParseException,
                // which is printed; data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }

}
