/*
 * Confirms a PayPal payment with the server through strategy.pay.CloudStoragePaypalConfirm. It
 * passes back the values PayPal returned after the payment, together with the server order number.
 * build() serializes all four RequestData fields with Gson, and the reply carries no documented
 * payload.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Paypal支付确认
 */
public class CloudStoragePaypalConfirm extends SaasApiRequest {

    /**
     * Fields still null when build() runs are omitted from the JSON, since Gson skips nulls by
     * default.
     */
    public CloudStoragePaypalConfirm.RequestData data = new CloudStoragePaypalConfirm.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.CloudStoragePaypalConfirm", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CloudStoragePaypalConfirm.Response();
    }

    public static class RequestData {
        /**
         * paypal支付成功后，返回的订单号信息
         * 防重标识</br>
         */
        public String token;
        /**
         * 服务端订单号
         */
        public String orderNo;

        /**
         * 用户信息
         */
        public String custom;

        /**
         * Paypal支付账户信息
         */
        public String payerId;
    }

    public static class ResponseData {
        /**
         * This is the only field of ResponseData. It stays 0 unless the reply happens to contain a
         * _nouse key.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public CloudStoragePaypalConfirm.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObject.toString(), CloudStoragePaypalConfirm.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
