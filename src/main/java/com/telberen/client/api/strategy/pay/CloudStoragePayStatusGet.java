/*
 * Looks up the payment state of one order through strategy.pay.CloudStoragePayStatusGet. The
 * orderNo is the same server order number sent to CloudStoragePaypalJumpUrlGet and
 * CloudStoragePaypalConfirm, so this call can follow those to see how the order ended. build()
 * serializes RequestData with Gson, and the Response maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询paypal支付状态
 */
public class CloudStoragePayStatusGet extends SaasApiRequest {

    public CloudStoragePayStatusGet.RequestData data = new CloudStoragePayStatusGet.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.CloudStoragePayStatusGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CloudStoragePayStatusGet.Response();
    }

    public static class RequestData {
        /**
         * 用户订单编号
         */
        public String orderNo;
    }

    /**
     * The codes run from 1 to 6. A reply without payStatus parses to 0, which matches none of
     * them.
     */
    public static class ResponseData {
        /**
         * 订单状态</br>
         * Paypal支付状态,支付状态如下</br>
         * 1:支付成功</br>
         * 2:支付取消</br>
         * 3:支付失败</br>
         * 4:退款成功</br>
         * 5:退款失败</br>
         * 6:支付中</br>
         */
        public int payStatus;
    }

    public static class Response extends SaasApiResponse {
        public CloudStoragePayStatusGet.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed and leaves data null.
                data = gson.fromJson(dataObject.toString(), CloudStoragePayStatusGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
