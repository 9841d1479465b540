/*
 * Searches one channel's local storage for records between beginTime and endTime, one page at a
 * time. build() serializes the RequestData fields with Gson and passes the text with the API name
 * to buildSaasApi. The Response from createResponse() maps the answer's records array into
 * data.records. For the next page, raise start, for example by limit, and build again.
 */
package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the records kept on a channel's local storage between two times, one page (start,
 * limit) at a time, filtered by record type and object types.
 */
public class GetLocalRecords extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("things.record.GetLocalRecords", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String type;
        public String beginTime;
        public String endTime;
        public int start;
        public int limit;
        /**
         * objectType and desc.ObjectType are separate lists, written under the keys objectType and
         * ObjectType; nothing copies between them, so each is sent with only what was added to it.
         */
        public List<String> objectType = new ArrayList<>();
        /**
         * Unless replaced, the request always carries a desc object, {"ObjectType":[]} when
         * nothing is set.
         */
        public Desc desc = new Desc();

        public static class Desc {
            public List<String> ObjectType = new ArrayList<>();
        }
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
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {
            public String fileName;
            public long fileLength;
            public String streamType;
            public String type;
            public String beginTime;
            public String endTime;
            /**
             * objectType and events have no initializer, so they read null, not empty, when the
             * answer lacks them.
             */
            public List<String> objectType;
            public List<String> events;
        }
    }
}
