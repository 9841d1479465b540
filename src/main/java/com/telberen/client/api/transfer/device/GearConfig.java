/*
 * Sets a single gear value on one channel of a device. The caller fills `data` before `build()`
 * serializes it with Gson. The `Response` from `createResponse()` parses the reply into
 * `ResponseData`, which maps only a "_nouse" key.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GearConfig extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/gear/config";
        public Content content = new Content();
        public static class Content {
            /**
             * Held as text, so the JSON carries a quoted value, not a number.
             */
            public String chan;//"0"或"1"
            public String sn;//欲成功配置，sn中不能有空格
            public String type;//DC（车机固定值），VISIBLE（可见光） THERMO（热视）
            /**
             * A primitive int, so it is sent as "value":0 when never set, whereas null String
             * fields are left out by Gson.
             */
            public int value;
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Returns whatever `buildSaasApi` reports for this method name, payload and the fixed
        // "221918".
        return buildSaasApi("transfer.device.GearConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Unknown reply keys are skipped. A malformed reply is printed, and `data` stays
                // null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
