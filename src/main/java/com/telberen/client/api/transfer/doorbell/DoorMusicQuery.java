/*
 * Fetches the doorbell music list of one device: build() sends data (url and deviceId) as Gson
 * JSON via buildSaasApi, and Response.parseData maps the reply to ringIndex plus a list of index
 * and name pairs.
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
 * API: 门铃对讲音乐列表
 */
public class DoorMusicQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/doorbell/music/query";
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.DoorMusicQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int ringIndex;
        /**
         * Initialised empty, so a reply with no list key yields an empty list, not null; ringIndex
         * reads 0 when missing.
         */
        public List<ListElement> list = new ArrayList<>();
        public static class ListElement {
            public int index;
            public String name;
        }
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Reply keys with no matching field are ignored; a JsonParseException is printed
                // and leaves data null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
