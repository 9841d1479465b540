/*
 * Builds a strategy.order.CloudStorageOrderCreate call from a large flat RequestData. It holds
 * amount and currency, a goods list, encrypted card and token fields, customer and billing fields,
 * and returnUrl and cancelUrl. build() serialises all of it at once with Gson, and
 * Response.parseData reads back an orderNo. Strings left null are not sent, but payAppId,
 * orderType and orderAmount are always written, as 0 when unset.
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

public class CloudStorageOrderCreate extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // For example, with only deviceId set and one empty GoodListElement added, the JSON holds
        // payAppId 0, orderType 0, orderAmount 0.0 and deviceId. goodList then holds one entry
        // with goodId, goodNum, goodTypeId and windowNum all 0, and goodName is included only if
        // it is set.
        return buildSaasApi("strategy.order.CloudStorageOrderCreate",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public int payAppId;
        public int orderType;
        public String autoRenewalStatus;
        public String deviceId;
        public String channelId;
        public String orderTimestamp;
        /**
         * Sent exactly as Gson prints a double, so 9.99 stays 9.99; nothing here rounds it to
         * currency units.
         */
        public double orderAmount;
        public String currency;
        public String currencySymbol;
        public String language;
        public String itemName;
        public List<GoodListElement> goodList = new ArrayList<>();
        public String localOrderTime;

        public String encryptedCardNumber;
        public String encryptedExpiryMonth;
        public String encryptedExpiryYear;
        public String encryptedSecurityCode;
        public String stripeToken;

        public String billAddress;
        public String customerFullName;
        public String customerEmail;
        public String customerPhoneNumber;
        public String customerCPF;
        public String customerCountry;
        public String customerZipcode;
        public String customerState;
        public String customerCity;
        public String customerNeighborhood;
        public String customerAddress;
        public String customerNumber;
        public String customerComplement;
        public String failBalanceOrderNo;

        public String receiptEmail;

        public String returnUrl;
        public String cancelUrl;

        public static class GoodListElement {
            public String goodName;
            public int goodId;
            public int goodNum;
            public int goodTypeId;
            public int windowNum;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // The reply maps to a ResponseData that has only orderNo, which stays null if the
                // key is absent or parsing fails.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            }
            catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String orderNo;
    }
}
