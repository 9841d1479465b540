/*
 * Fetches statistics for a report through numberstat.report.QueryReportStatisticData. The caller
 * fills RequestData, including a list of time strings. build serializes it with Gson for
 * buildSaasApi, and the Response from createResponse maps the reply onto ResponseData. In the
 * result, dataList pairs each time string with a list of numbers, and numberStatList holds eight
 * long values.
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

public class QueryReportStatisticData extends SaasApiRequest {

    public RequestData data;

    public QueryReportStatisticData() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.QueryReportStatisticData",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String reportId;
        public String unit;
        public List<String> timeList;

        public RequestData() {
            // timeList starts empty so callers can add entries. An empty list is still serialized
            // as "timeList":[] because Gson writes empty collections.
            this.timeList = new ArrayList<String>();
        }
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
        public List<DataListElement> dataList;
        public NumberStatList numberStatList;
        public long reportId;
        public String reportName;
        public String strategyType;
        public String updateTime;

        public ResponseData() {
            this.dataList = new ArrayList<DataListElement>();
            // Gson calls these constructors, so missing keys leave an empty dataList and a
            // NumberStatList of zeros rather than null. For example, a reply with only reportId
            // gives dataList [] and day 0.
            this.numberStatList = new NumberStatList();
        }

        public static class DataListElement {
            /**
             * The elements are boxed Long values, so a JSON null inside number becomes a null
             * entry rather than 0.
             */
            public List<Long> number;
            public String time;

            public DataListElement() {
                this.number = new ArrayList<Long>();
            }
        }

        public static class NumberStatList {
            public long day;
            public long lastmonth;
            public long lastweek;
            public long lastyear;
            public long month;
            public long week;
            public long year;
            public long yesterday;
        }
    }
}
