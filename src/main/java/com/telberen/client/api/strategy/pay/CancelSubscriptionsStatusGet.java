/*
 * Queries the outcome of a cancellation submitted by CancelSubscriptions, sending back the key
 * that call returned. build() serializes RequestData with Gson, and the Response parses the status
 * code into ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取取消订阅状态
 */
public class CancelSubscriptionsStatusGet extends SaasApiRequest {

    /**
     * Copy cancelSubscriptionsKey from CancelSubscriptions.ResponseData before build() is called.
     */
    public CancelSubscriptionsStatusGet.RequestData data = new CancelSubscriptionsStatusGet.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.CancelSubscriptionsStatusGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CancelSubscriptionsStatusGet.Response();
    }

    public static class RequestData {
        /**
         * 取消订阅返回的key
         */
        public String cancelSubscriptionsKey;
    }

    /**
     * A reply missing cancelSubscriptionsStatus leaves the primitive at 0, which the codes below
     * read as success. Status 2 means the cancellation is still running, so the status can be
     * queried again later.
     */
    public static class ResponseData {
        /**
         * 取消订阅状态，返回状态值如下：</br>
         * 0-成功；</br>
         * 1-失败；</br>
         * 2-取消中
         */
        public int cancelSubscriptionsStatus;
    }

    public static class Response extends SaasApiResponse {
        public CancelSubscriptionsStatusGet.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObject.toString(), CancelSubscriptionsStatusGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
