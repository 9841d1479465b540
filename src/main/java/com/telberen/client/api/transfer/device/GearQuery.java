/*
 * Queries gear values of a device channel for the listed types. The caller fills `data`, `build()`
 * serializes it with Gson, and the `Response` from `createResponse()` maps the reply into a list
 * of type/value entries. Each returned entry can be matched to a requested type through its `type`
 * string.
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

public class GearQuery extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/gear/query";
        public Content content = new Content();

        public static class Content {
            public String chan;//"0" or "1"
            public String sn;
            /**
             * Empty by default, so an untouched request sends "type":[] instead of omitting the
             * key.
             */
            public List<String> type = new ArrayList<>();//DEVICE VISIBLE THERMO
        }
    }

    public static class ResponseData {

        /**
         * Kept as an empty list when the reply has no "gear" key, because Gson starts from this
         * initializer.
         */
        public List<GearElement> gear = new ArrayList<>();

        public static class GearElement {
            public String type; //DEVICE VISIBLE THERMO
            /**
             * Missing in the reply means 0. A non-numeric value makes Gson throw, which
             * `parseData` catches.
             */
            public int value;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes `data` at call time, so later changes to it are not sent.
        return buildSaasApi("transfer.device.GearQuery", new Gson().toJson(data), "221918");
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
                // On a parse failure the stack trace is printed and `data` remains null, so
                // callers must check it.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
