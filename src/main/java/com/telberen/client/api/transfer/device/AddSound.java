/*
 * Sends the transfer.device.AddSound call: build turns data into JSON for buildSaasApi, and the
 * Response from createResponse parses the reply into ResponseData. The request carries a fixed url
 * at the top level and six caller-set strings inside content.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddSound extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Serialization happens here, so later edits to data do not change the text already passed
        // on. Null content strings are left out of the JSON.
        return buildSaasApi("transfer.device.AddSound", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public final String url = "/device/add/sound";
        public Content content = new Content();

        public static class Content {
            public String name;
            public String type;
            public String relateType;
            public String chan;
            /**
             * Distinct from RequestData.url: this one sits inside the content object, so both url
             * keys appear in the JSON without clashing.
             */
            public String url;
            public String sn;
        }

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

    public static class ResponseData {
        public int _nouse;
    }

}
