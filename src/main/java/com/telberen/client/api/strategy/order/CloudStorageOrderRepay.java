/*
 * Sends payment details again for the order named by orderNo via
 * strategy.order.CloudStorageOrderRepay. The fields match CloudStorageOrderCreate's request,
 * except that orderNo is added and orderType, goodList and failBalanceOrderNo are absent. build()
 * serialises data with Gson, and Response.parseData reads back an orderNo.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageOrderRepay extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // payAppId and orderAmount are primitives and are always sent, as 0 and 0.0 if unset.
        // Every String left null, orderNo included, is left out.
        return buildSaasApi("strategy.order.CloudStorageOrderRepay",
                new Gson().toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String orderNo;
        public int payAppId;
        public String autoRenewalStatus;
        public String deviceId;
        public String channelId;
        public String orderTimestamp;
        /**
         * Goes out in Gson's double form, so 12.5 is sent as 12.5 and a whole amount such as 10 as
         * 10.0.
         */
        public double orderAmount;
        public String currency;
        public String currencySymbol;
        public String language;
        public String itemName;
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

        public String receiptEmail;

        public String returnUrl;
        public String cancelUrl;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                // Only orderNo is mapped from the reply, and Gson ignores any other keys. A parse
                // failure leaves data null for a fresh Response.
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
