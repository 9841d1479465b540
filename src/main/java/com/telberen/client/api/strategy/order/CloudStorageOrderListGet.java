/*
 * Lists orders through strategy.order.CloudStorageOrderListGet. The request carries only the int
 * _nouse. Response.parseData maps the reply into a list of OrderListElement, each with its own
 * goods list.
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

public class CloudStorageOrderListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The body is {"_nouse":0} unless _nouse is changed before build().
        return buildSaasApi("strategy.order.CloudStorageOrderListGet",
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
                // Each nested list starts empty, so an order without goodList still gives an empty
                // list. A JsonParseException in any one order discards the whole result and leaves
                // data null for a fresh Response.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<OrderListElement> orderList = new ArrayList<>();

        public static class OrderListElement {
            public String autoRenewalStatus;
            public String channelId;
            public String createTime;
            public String currency;
            public String currencySymbol;
            public String deviceId;
            public List<GoodListElement> goodList = new ArrayList<>();
            public double orderAmount;
            public String orderNo;
            public int orderStatus;
            public int orderType;
            public int payAppId;
            public String payName;
            public String apiKey;

            public static class GoodListElement {
                public String labelImg;
                /**
                 * Here salePrice is a double and remainDay an int. A reply sending remainDay as
                 * 2.5 fails the whole parse, while a salePrice sent as a quoted number is still
                 * accepted by Gson.
                 */
                public double salePrice;
                public int remainDay;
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
}
