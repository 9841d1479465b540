/*
 * Reads phone alarm strategy details for a page of entries: the bound phone, status and button
 * texts, and lists of strategy and switch entries. The caller sets pageSize and offset in data
 * before build(), which serializes them with Gson for buildSaasApi. The Response from
 * createResponse then maps the reply onto ResponseData and its two nested element types.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
获取电话报警策略详情
*/
public class PhoneStrategyDetailGet extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.phoneAlarm.PhoneStrategyDetailGet", massage, "221918");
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
         * Both fields are primitives, so Gson sends them even when they are left unset, as
         * pageSize 0 and offset 0.
         */
        public int pageSize;
        public long offset;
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
                // Keys missing from the reply keep their field defaults: null strings and the
                // empty lists created below.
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
        public String phone;
        public String status;
        public String statusDesc;
        public String buttonDesc;
        public String serviceName;
        /**
         * Starts empty, so callers can iterate over it without a null check when the reply has no
         * strategyInfos key.
         */
        public List<StrategyInfosElement> strategyInfos = new ArrayList<>();
        public List<SwitchInfosElement> switchInfos = new ArrayList<>();

        /**
         * 响应参数结构定义
         */
        public static class SwitchInfosElement {
            public String switchName;
            public String switchPic;
            public String switchDesc;
            public String switchType;
            public String switchStatus;
        }

        /**
         * 响应参数结构定义
         */
        public static class StrategyInfosElement {
            public String strategyInfo;
            public String isAutoRew;
            public String useDesc;
            public String strategyName;
            public String validDesc;
            public String detailValidDesc;
        }
    }
}
