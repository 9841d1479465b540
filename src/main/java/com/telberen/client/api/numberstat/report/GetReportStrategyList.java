/*
 * Fetches strategies for a given strategyType via numberstat.report.GetReportStrategyList. build
 * serializes the type with Gson for buildSaasApi. The Response from createResponse fills
 * ResponseData with one ReportStrategyListElement per entry, each carrying describe, name, picUrl,
 * price, strategyId, type and validTime.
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

public class GetReportStrategyList extends SaasApiRequest {

    public RequestData data;

    public GetReportStrategyList() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.GetReportStrategyList",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * This is an int, so an unset type is sent as {"strategyType":0}; GetReportStrategyDetail
         * returns strategyType as a String instead.
         */
        public int strategyType;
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
        public List<ReportStrategyListElement> reportStrategyList;

        public ResponseData() {
            // Gson runs this constructor, so a reply lacking reportStrategyList yields an empty
            // list.
            this.reportStrategyList = new ArrayList<ReportStrategyListElement>();
        }

        public static class ReportStrategyListElement {
            public String describe;
            public String name;
            public String picUrl;
            /**
             * price is parsed as a double, so a reply value such as 9.9 is read as a floating
             * value, and a missing price reads as 0.0.
             */
            public double price;
            public long strategyId;
            public int type;
            public int validTime;
        }
    }
}
