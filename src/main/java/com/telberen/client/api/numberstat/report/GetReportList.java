/*
 * Fetches the report list via numberstat.report.GetReportList. build sends RequestData as JSON
 * through buildSaasApi. parseData in the Response from createResponse then maps the reply onto a
 * three-level tree of ResponseData, ReportListElement and BindDevicesElement.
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

public class GetReportList extends SaasApiRequest {

    public RequestData data;

    public GetReportList() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetReportList",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * With _nouse as its only field, the request body is {"_nouse":0} unless the field is set.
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
                // Parse errors print a stack trace and leave data null.
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ReportListElement> reportList;

        public ResponseData() {
            // Gson runs these no-args constructors, so a missing reportList or bindDevices key
            // gives an empty list instead of null. For example, {"reportList":[{"reportId":5}]}
            // yields one report whose bindDevices is empty.
            this.reportList = new ArrayList<ReportListElement>();
        }

        public static class ReportListElement {
            public long reportId;
            public String reportName;
            public List<BindDevicesElement> bindDevices;

            public ReportListElement() {
                this.bindDevices = new ArrayList<BindDevicesElement>();
            }

            public static class BindDevicesElement {
                public String channelId;
                public String channelName;
                public String deviceId;
            }
        }
    }
}
