/*
 * Fetches one order by number through strategy.order.CloudStorageOrderDetailGet. The reply is
 * mapped into a ResponseData holding order, payment and goods fields. build() sends only orderNo,
 * and Response.parseData fills the rest from the reply's data object.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudStorageOrderDetailGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.order.CloudStorageOrderDetailGet",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * If orderNo is left null, Gson drops it and the body is {}.
         */
        public String orderNo;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed and leave data null for a fresh Response. A reply
                // without goodList keeps the empty list.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String apiKey;
        public String autoCancelTime;
        public String autoRenewalStatus;
        public String channelId;
        public int isFailBalance;
        public int isLatestOrder;
        public String createTime;
        public String currency;
        public String currencySymbol;
        public String deviceId;
        public List<GoodListElement> goodList = new ArrayList<>();
        /**
         * orderAmount is read as a double, while createTime and autoCancelTime stay as unparsed
         * text.
         */
        public double orderAmount;
        public String orderNo;
        public int orderStatus;
        public int orderType;
        public int payAppId;
        public String payName;

        public static class GoodListElement {
            public String labelImg;
            /**
             * salePrice and remainDay are Strings here, and Gson reads a JSON number into them as
             * its text, so 9.9 becomes "9.9". mktPrice stays a double.
             */
            public String salePrice;
            public String remainDay;
            public String goodName;
            public double mktPrice;
            public String mainImg;
            public int goodNum;
            public int goodTypeId;
            public int goodId;
            public int serviceTime;
            public int windowNum;
        }
    }
}
