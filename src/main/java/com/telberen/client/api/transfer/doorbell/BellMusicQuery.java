/*
 * Reads the bell music list of one device: build() turns data, with deviceId and the sn, chan and
 * relateType of content, into Gson JSON for buildSaasApi, and Response.parseData maps the reply
 * into ringIndex and a list of entries.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * API: 获取门铃音乐
 */
public class BellMusicQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public static class Content {
            public String sn;
            public String chan;
            public String relateType;
        }

        public final String url = "/device/bell/music/query";
        /**
         * Gson omits content fields left null, so an untouched Content is sent as an empty object.
         */
        public Content content = new Content();
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.BellMusicQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int ringIndex;
        /**
         * Starts as an empty list, so a reply without a list key leaves it empty rather than null;
         * ringIndex likewise stays 0 when absent.
         */
        public List<ListElement> list = new ArrayList<>();
        public static class ListElement {
            public int index;
            public String name;
            public String type;
            public String state;
            public String relateType;
            public String ringMode;
        }
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson ignores reply keys that match no field; on a JsonParseException the trace
                // is printed and data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
