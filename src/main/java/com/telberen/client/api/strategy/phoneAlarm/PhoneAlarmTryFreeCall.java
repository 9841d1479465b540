/*
 * Requests a free trial of the phone alarm notification service; the request carries no real
 * parameters and the reply holds one result string. build() turns data into JSON for buildSaasApi,
 * and createResponse hands back the Response that decodes the reply.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
用户试用电话报警通知服务
*/
public class PhoneAlarmTryFreeCall extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmTryFreeCall", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        /**
         * Gson writes primitive fields even at their default value, so the body is {"_nouse":0}
         * unless this is set.
         */
        public int _nouse;
    }

    /**
     * 响应参数结构定义
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A reply without a result key leaves result null rather than failing.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 响应参数结构定义
     */
    public static class ResponseData {
        public String result;
    }
}
