/*
 * Fetches the list of usable call numbers as one showNumList string. As in the other requests
 * here, build() serializes data with Gson and passes it to buildSaasApi with the method name, and
 * the Response from createResponse decodes the reply.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取可用号码列表
*/
public class PhoneCallShowNumGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        // The method name is fixed text, so moving or renaming this class does not change what is
        // sent.
        return buildSaasApi("strategy.phoneAlarm.PhoneCallShowNumGet", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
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
        /**
         * Kept as one String; nothing here splits it into separate numbers.
         */
        public String showNumList;
    }
}
