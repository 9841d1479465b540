/*
 * Reads a device's event whitelist. The caller fills `data`, and `build()` serializes it with Gson
 * into the request. The `Response` returned by `createResponse()` maps the reply JSON into
 * `ResponseData`. The request names events and channels as plain strings. The reply gives events
 * as type/value pairs and channels as numbered entries, each with its own event list. Set the
 * fields before calling `build()`, because it reads `data` only at that moment.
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

public class EventWhitelistGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        /**
         * Gson writes final instance fields, so this path goes into the JSON body as "url", next
         * to deviceId and content.
         */
        public final String url = "/device/event/whitelist/query";
        public Content content = new Content();
        public static class Content {
            public String sn;
            /**
             * Both lists start empty and serialize as [], not left out. A list set to null is
             * dropped from the JSON, because Gson skips nulls by default.
             */
            public List<String> events = new ArrayList<>();
            public List<String> channels = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<EventsElement> events = new ArrayList<>();
        public List<ChannelsElement> channels = new ArrayList<>();
        public static class ChannelsElement {
            public int channelId;
            public List<String> events = new ArrayList<>();
        }

        public static class EventsElement {
            public String type;
            public String value;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Passes the method name, the JSON of `data` and the fixed "221918" string to
        // `buildSaasApi`, and returns its result.
        return buildSaasApi("transfer.device.EventWhitelistGet", new Gson().toJson(data), "221918");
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
                // Gson runs `ResponseData`'s constructor first, so a reply missing "events" or
                // "channels" keeps empty lists, while an explicit null replaces them with null. A
                // syntax or type mismatch is caught below and printed, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
