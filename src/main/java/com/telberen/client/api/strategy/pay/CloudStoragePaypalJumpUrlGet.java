/*
 * Fetches the PayPal page link for a server order through
 * strategy.pay.CloudStoragePaypalJumpUrlGet. The same orderNo is later sent to
 * CloudStoragePaypalConfirm and CloudStoragePayStatusGet. build() serializes RequestData with
 * Gson, and the Response's parseData maps the reply's paypalJumpUrl onto ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取paypal支付链接
 */
public class CloudStoragePaypalJumpUrlGet extends SaasApiRequest {

    /**
     * Set orderNo before build(), which reads this object at call time.
     */
    public CloudStoragePaypalJumpUrlGet.RequestData data = new CloudStoragePaypalJumpUrlGet.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.CloudStoragePaypalJumpUrlGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CloudStoragePaypalJumpUrlGet.Response();
    }

    public static class RequestData {
        /**
         * 服务端订单号
         */
        public String orderNo;
    }

    /**
     * paypalJumpUrl is null if the reply lacks it, and the whole data object is null if parsing
     * failed.
     */
    public static class ResponseData {
        /**
         * 返回paypal跳转页面链接
         */
        public String paypalJumpUrl;
    }

    public static class Response extends SaasApiResponse {
        public CloudStoragePaypalJumpUrlGet.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObject.toString(), CloudStoragePaypalJumpUrlGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
