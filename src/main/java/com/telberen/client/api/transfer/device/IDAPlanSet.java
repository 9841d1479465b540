/*
 * Writes a list of time plan rules to a device identified by its sn. The caller fills `data`,
 * `build()` serializes it with Gson, and the `Response` from `createResponse()` maps the reply, of
 * which only "_nouse" is read. The rule shape matches what the plan query returns.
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

public class IDAPlanSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/IDA/plan/config";
        public Content content = new Content();

        public static class Content {
            public String sn;
            /**
             * Sent as [] when no rules are added. No count or order of rules is checked here.
             */
            public List<RulesElement> rules = new ArrayList<>();


            /**
             * A separate class from `IDAPlanGet.ResponseData.RulesElement` with the same three
             * fields, so rules read by the query must be copied field by field to be sent back.
             */
            public static class RulesElement {
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }

    public static class ResponseData {
        /**
         * The only mapped reply key. Anything else the device returns is ignored.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Builds with the method name, JSON of `data` and the fixed "221918".
        return buildSaasApi("transfer.device.IDAPlanSet", new Gson().toJson(data), "221918");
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
                // A malformed reply is printed, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
