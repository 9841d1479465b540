/*
 * Reads the time plan rules of a device identified by its sn. The caller fills `data`, `build()`
 * serializes it with Gson, and the `Response` from `createResponse()` maps the reply into a list
 * of rules. Each rule has begin time, end time and period.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IDAPlanGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/IDA/plan/query";
        public Content content = new Content();

        public static class Content {
            /**
             * The only content key. If left null, Gson omits it and the body carries an empty
             * "content" object.
             */
            public String sn;
        }
    }

    public static class ResponseData {
        /**
         * Stays an empty list when the reply has no "rules" key.
         */
        public List<RulesElement> rules = new ArrayList<>();

        public static class RulesElement {
            public String beginTime;
            public String endTime;
            /**
             * Begin time, end time and period are all kept as unparsed strings.
             */
            public String period;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes `data` once here, so set sn before calling.
        return buildSaasApi("transfer.device.IDAPlanGet", new Gson().toJson(data), "221918");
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
                // Parse errors are printed only, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
