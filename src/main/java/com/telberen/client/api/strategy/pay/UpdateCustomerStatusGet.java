/*
 * Queries the result of a card update started by UpdateCustomerCard, sending back the
 * updateCustomerKey that call returned. build() serializes RequestData with Gson, and the Response
 * maps the status code onto ResponseData.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取修改客户的订单处理结果
 */
public class UpdateCustomerStatusGet extends SaasApiRequest {
    /**
     * Fill updateCustomerKey before build().
     */
    public UpdateCustomerStatusGet.RequestData data = new UpdateCustomerStatusGet.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.pay.UpdateCustomerStatusGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new UpdateCustomerStatusGet.Response();
    }

    public static class RequestData {
        /**
         * 修改客户银行卡信息返回的key
         */
        public String updateCustomerKey;
    }

    /**
     * Unlike the cancellation status, failure here is -1 and in-progress is 1. A reply lacking the
     * key parses to 0, which is the success code.
     */
    public static class ResponseData {
        /**
         * 客户订单处理结果，返回状态值如下：
         * 0-成功；-1-失败；1-处理中
         */
        public int updateCustomerStatus;
    }

    public static class Response extends SaasApiResponse {
        public UpdateCustomerStatusGet.ResponseData data;

        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try {
                // A parse error is printed and leaves data null.
                data = gson.fromJson(dataObject.toString(), UpdateCustomerStatusGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
