/*
 * Reads the free cloud storage strategy for one device channel: service time, record save days and
 * stream type, each as a string. build() serializes deviceId and channelId for buildSaasApi, and
 * the Response from createResponse maps the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取免费策略详情服务
*/
public class CloudStorageFreeStrategyDetail extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.CloudStorageFreeStrategyDetail", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        public String deviceId;
        public String channelId;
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
                // On malformed JSON the stack trace is printed and data is left null.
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
         * Gson matches field names exactly, so only a reply key spelled seviceTime fills this
         * field.
         */
        public String seviceTime;
        public String recordSaveDays;
        public String streamType;
    }
}
