/*
 * Sets the alarm input of several channels on one device. build() serializes data with Gson into
 * url, deviceId and content.channels, each ChannelsElement becoming a channelId and enable pair,
 * and passes it with the API name to buildSaasApi. The Response from createResponse() parses an
 * answer with no fields of its own.
 */
package com.telberen.client.api.transfer.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the alarm input of channels "on" or "off".
 */
public class AlarmInAbilitySet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.ability.AlarmInAbilitySet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson writes this final field too, so the body always carries this url.
         */
        public final String url = "/device/alarmin/ability/config";
        public String deviceId;
        public static class Content {
            public static class ChannelsElement {
                public int channelId;
                /**
                 * Left null, Gson drops the key from that element, so only channelId is sent for
                 * it.
                 */
                public String enable;
            }
            public List<ChannelsElement> channels = new ArrayList<>();
        }
        public Content content = new Content();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            try {
                // data stays null when the payload does not match ResponseData.
                data = new Gson().fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
