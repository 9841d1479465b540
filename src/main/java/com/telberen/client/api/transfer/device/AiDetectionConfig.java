/*
 * Sends per-channel AI detection settings as transfer.device.AiDetectionConfig. The caller fills
 * deviceId, channelId and content: mode, dejitter, and the nested Sensitivity and Region objects,
 * each made of optional strings. build serializes the whole tree with Gson, and the reply is
 * parsed into an ResponseData holding only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AiDetectionConfig extends SaasApiRequest {

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        // Null strings at any depth are omitted, so content carries only the settings the caller
        // assigned.
        return buildSaasApi("transfer.device.AiDetectionConfig", new Gson().toJson(data), "222152");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public final String url = "/device/ai/detection/config";
        public Content content = new Content();

        public static class Content {
            public String mode;
            /**
             * Created eagerly so callers can assign sensitivity.human and the like without a null
             * check; with every string still null it serializes as {}.
             */
            public Sensitivity sensitivity = new Sensitivity();
            public String dejitter;
            public Region region = new Region();


            public static class Sensitivity {
                public String human;
                public String car;
                public String animal;
                public String leave;
                public String lose;
            }

            /**
             * Has a general key and no Count keys, so it does not match AiDetectionQuery's
             * response Region field for field. Values must be copied across by name.
             */
            public static class Region {
                public String general;
                public String human;
                public String car;
                public String animal;
                public String leave;
                public String lose;
                public String objectPlacement;
                public String objectRemoval;
            }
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
