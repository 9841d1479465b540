/*
 * Requests strategy.humanAlarm.HumanAlarmPayStrategyList and maps the reply into a list of
 * accounts and a list of goods. build() serialises the data field for buildSaasApi, and
 * Response.parseData fills ResponseData from the reply's data object.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HumanAlarmPayStrategyList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // RequestData holds only the int _nouse, so the body is {"_nouse":0} unless a caller
        // changes it first.
        return buildSaasApi("strategy.humanAlarm.HumanAlarmPayStrategyList",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // Gson matches JSON keys to field names exactly. salePrice and mktPrice accept any
                // JSON number. A fractional value such as 1.5 in goodId, goodTypeId or serviceTime
                // makes Gson throw; that is caught here and leaves data as it was.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Both lists start empty, so a reply lacking either key still gives an empty list rather
         * than null.
         */
        public List<AccountsElement> accounts = new ArrayList<>();
        public List<GoodItemsElement> goodItems = new ArrayList<>();

        public static class AccountsElement {
            public String accountNumber;
            public String accountType;
            public String apiKey;
        }

        public static class GoodItemsElement {
            public int goodId;
            public String goodName;
            public int goodTypeId;
            public String mainImg;
            public String labelImg;
            public double salePrice;
            public double mktPrice;
            public String currency;
            public String currencySymbol;
            public int serviceTime;
        }
    }
}
