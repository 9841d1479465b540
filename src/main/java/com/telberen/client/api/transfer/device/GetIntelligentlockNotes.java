/*
 * Fetches a page of lock operation notes from a device. The caller sets `count` and `index` in
 * `data`, and `build()` serializes it with Gson. The `Response` from `createResponse()` maps the
 * reply into a list of note records. The content carries no sn, only the paging numbers.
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

public class GetIntelligentlockNotes extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/Intelligentlock/notes";
        public Content content = new Content();

        public static class Content {
            /**
             * Both ints are sent even when unset, so a bare request goes out with "count":0 and
             * "index":0.
             */
            public int count;
            public int index;
        }
    }

    public static class ResponseData {
        public List<DetailElement> detail = new ArrayList<>();

        public static class DetailElement {
            /**
             * All five fields are kept as raw strings. Neither time field is parsed into a date
             * here.
             */
            public String keyType;
            public String localTime;
            public String name;
            public String operateType;
            public String time;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Hands the method name, JSON of `data` and the fixed "221918" to `buildSaasApi`.
        return buildSaasApi("transfer.device.GetIntelligentlockNotes", new Gson().toJson(data), "221918");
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
                // A reply without "detail" leaves an empty list. An explicit null sets it to null,
                // and a mismatch is printed, leaving `data` null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
