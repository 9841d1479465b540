/*
 * Requests statistics on people staying in an area of a device channel over a time window, one
 * page at a time. A caller fills data.content with the window, area, rule and paging values. build
 * serializes them with Gson and passes the JSON to buildSaasApi, and parseData reads the count and
 * the list of stay intervals.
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

//人停留统计
public class ManStayStatGet extends SaasApiRequest {

    public RequestData data;


    public ManStayStatGet() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.ManStayStatGet", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/manstaystat/data";

        public String deviceId;
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            public String endTime;
            public String beginTime;
            /**
             * numsPerPage, areaID and pageNum are ints, so each is sent as 0 when left unset,
             * while the string time fields are dropped when null.
             */
            public int numsPerPage;
            public int areaID;
            public int pageNum;
            public String endUtcTime;
            public String rule;
            public int channelId;
            public String beginUtcTime;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data remains null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public int number;
        public String rule;
        public int areaID;
        public List<ManStayStatElement> manStayStat;
        public int channelId;

        public ResponseData() {
            // Keeps manStayStat non-null when the reply omits it, so callers can loop over it
            // directly.
            this.manStayStat = new ArrayList();
        }

        public static class ManStayStatElement {

            /**
             * Only endTime and beginTime are read from each element, and Gson ignores any other
             * keys in it.
             */
            public String endTime;
            public String beginTime;


        }

    }
}
