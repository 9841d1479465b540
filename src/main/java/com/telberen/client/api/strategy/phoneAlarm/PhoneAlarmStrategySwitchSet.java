/*
 * Sends a request that sets the phone alarm strategy switch and reads back a result string.
 * Callers set data.switchStatus and call build(), which serializes data with Gson and hands it to
 * buildSaasApi; the Response that createResponse supplies then decodes the reply.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
设置电话报警策略开关
*/
public class PhoneAlarmStrategySwitchSet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson leaves out null fields, so an unset switchStatus yields the body {}.
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmStrategySwitchSet", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        public String switchStatus;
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
                // On a JsonParseException the trace is printed and data keeps its prior value,
                // which is null for a new Response.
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
