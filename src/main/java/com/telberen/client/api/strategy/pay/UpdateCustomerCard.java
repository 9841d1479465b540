/*
 * Submits new Stripe card details for a device channel's customer through
 * strategy.pay.UpdateCustomerCard. The returned updateCustomerKey is the input of
 * UpdateCustomerStatusGet, so the change is submitted here and its result is then queried there.
 * build() serializes RequestData with Gson when it is called, and the Response maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 修改stripe客户银行卡信息
 */
public class UpdateCustomerCard extends SaasApiRequest {

    /**
     * All five fields are plain strings sent as they are. Any left null are omitted from the JSON
     * under Gson's default settings.
     */
    public UpdateCustomerCard.RequestData data = new UpdateCustomerCard.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.UpdateCustomerCard", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new UpdateCustomerCard.Response();
    }

    public static class RequestData {
        /**
         * 渠道ID
         */
        public String channelId;
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 银行卡信息,桥接参数，统一支付接口返回stripeToken节点值
         */
        public String stripeToken;
        /**
         * 账单接收邮箱,多个邮箱以英文;号分割
         */
        public String receiptEmail;
        /**
         * 购买人账单留存地址
         */
        public String billAddress;
    }

    public static class ResponseData {
        /**
         * 更新用户成功会返回updateCustomerKey，此key作为查询修改客户银行卡信息结果的唯一验证
         */
        public String updateCustomerKey;
    }

    public static class Response extends SaasApiResponse {
        public UpdateCustomerCard.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                // If parsing throws, data stays null and there is no key to query the result with.
                data = gson.fromJson(dataObject.toString(), UpdateCustomerCard.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
