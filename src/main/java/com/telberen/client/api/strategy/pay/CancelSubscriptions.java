/*
 * Submits a subscription cancellation for one device channel through
 * strategy.pay.CancelSubscriptions. The reply's cancelSubscriptionsKey is what
 * CancelSubscriptionsStatusGet expects in its own RequestData, so the two calls run in that order:
 * submit here, then query the status with the key. build() serializes data with Gson when it is
 * called.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 取消订阅提交
 */
public class CancelSubscriptions extends SaasApiRequest {

    public CancelSubscriptions.RequestData data = new CancelSubscriptions.RequestData();

    @Override
    public boolean build() {
        // The third argument is the same literal that every build() in these files passes; only
        // the method name and the payload differ.
        return buildSaasApi("strategy.pay.CancelSubscriptions", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CancelSubscriptions.Response();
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
         * 后台匹配的策略存储id
         */
        public String deviceStrategyListId;
    }

    public static class ResponseData {
        /**
         * 取消订阅成功返回的key，根据此key查询取消订阅状况
         */
        public String cancelSubscriptionsKey;
    }

    public static class Response extends SaasApiResponse {
        public CancelSubscriptions.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                // If parsing throws, data remains null and no key is available for the status
                // query.
                data = gson.fromJson(dataObject.toString(), CancelSubscriptions.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
