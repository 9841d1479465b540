/*
 * Requests a list of cloud records for one device channel. Callers fill the public data object,
 * and build() serializes it with Gson. It then hands the JSON, the method name
 * "cloud.record.QueryMixCloudRecords" and a fixed third argument to buildSaasApi. createResponse
 * supplies the matching Response, whose parseData maps the reply JSON onto ResponseData. All
 * request and response types are plain field holders, so the JSON keys are exactly the Java field
 * names.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryMixCloudRecords extends SaasApiRequest {
    /**
     * build() reads this object at the moment it runs, so every field must be set before calling
     * it.
     */
    public RequestData data = new RequestData();

    public QueryMixCloudRecords() {
    }

    public boolean build() {
        // Gson leaves out null String fields but always writes primitives and lists. An untouched
        // request therefore still carries "count":0, "recordId":0 and "tag":[].
        return this.buildSaasApi("cloud.record.QueryMixCloudRecords", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new QueryMixCloudRecords.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public QueryMixCloudRecords.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // The JSONObject is turned back into text so Gson can bind it by field name. On a
                // JsonParseException the trace is printed and data keeps its prior value, which is
                // null for a fresh Response.
                this.data = gson.fromJson(responseData.toString(), QueryMixCloudRecords.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Gson builds this class through its no-arg constructor, so a reply without a records key
         * leaves this list empty rather than null.
         */
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {
            public long recordId;
            public String thumbUrl;
            public String type;
            public String region;
            public int encryptMode;
            public String recordPath;
            public long size;
            public String localBeginTime;
            public String localEndTime;
        }
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String localBeginTime;
        public String localEndTime;
        public List<String> tag = new ArrayList<>();
        public int count;
        public long recordId;
    }
}
