/*
 * Fetches the numberstat.report.GetReportAbleBindDevList device list. build sends RequestData as
 * JSON through buildSaasApi. The Response from createResponse fills ResponseData with one
 * DevicesElement, carrying channelId, channelName and deviceId, for each entry in the reply's
 * devices array.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetReportAbleBindDevList extends SaasApiRequest {

    public RequestData data;

    public GetReportAbleBindDevList() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetReportAbleBindDevList",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * RequestData holds only _nouse, which Gson writes as {"_nouse":0} unless it is changed.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DevicesElement> devices;

        public ResponseData() {
            // Gson calls this no-args constructor, so a reply without a devices key yields an
            // empty list. An explicit null in the JSON still sets devices to null.
            this.devices = new ArrayList<DevicesElement>();
        }

        public static class DevicesElement {
            public String channelId;
            public String channelName;
            public String deviceId;
        }
    }
}
