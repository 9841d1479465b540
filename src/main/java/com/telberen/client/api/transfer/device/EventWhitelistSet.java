/*
 * Sends an event whitelist configuration to a device. The caller fills `data`, and `build()`
 * serializes it with Gson. The reply is mapped into `ResponseData` by the `Response` from
 * `createResponse()`. Unlike the query, events here are type/value objects, and each channel
 * carries an enable flag next to its event names. `data` must be complete before `build()`, which
 * reads it once.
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

public class EventWhitelistSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/event/whitelist/config";
        public Content content = new Content();
        public static class Content {
            public String sn;
            public List<EventsElement> events = new ArrayList<>();
            public List<ChannelsElement> channels = new ArrayList<>();
        /**
         * Declared inside `Content` despite the indentation, so callers name it
         * `RequestData.Content.EventsElement`. The same holds for `ChannelsElement`.
         */
        public static class EventsElement {
            public String type;
            public String value;
        }
        public static class ChannelsElement {
            public int channelId;
            /**
             * A primitive, so an element left untouched still sends "enable":false instead of
             * omitting the key.
             */
            public boolean enable;
            public List<String> events = new ArrayList<>();
        }
        }
    }

    public static class ResponseData {
        /**
         * Gson ignores reply keys that have no matching field, so everything but "_nouse" is
         * discarded. With no such key this stays 0.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Same call shape as the other requests here: method name, JSON of `data` and the fixed
        // "221918".
        return buildSaasApi("transfer.device.EventWhitelistSet", new Gson().toJson(data), "221918");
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
                // A reply that doesn't match `ResponseData` throws `JsonParseException`. It is
                // only printed, and `data` is left null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
