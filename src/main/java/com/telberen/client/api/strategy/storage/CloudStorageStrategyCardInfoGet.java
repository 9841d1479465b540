/*
 * Looks up a cloud storage card by cardNo and returns its service time, record save days, stream
 * type and card status as strings. build() turns data into JSON for buildSaasApi, and
 * createResponse supplies the Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取云存卡信息服务
*/
public class CloudStorageStrategyCardInfoGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.CloudStorageStrategyCardInfoGet", massage, "221918");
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
         * The only request field; if it is left null, it is omitted and the body is {}.
         */
        public String cardNo;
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
         * Uses the same seviceTime, recordSaveDays and streamType fields as
         * CloudStorageFreeStrategyDetail, plus cardStatus.
         */
        public String seviceTime;
        public String recordSaveDays;
        public String streamType;
        public String cardStatus;
    }
}
