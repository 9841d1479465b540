/*
 * Reads the details of one device key via things.control.GetSecretKeyDetail. The caller sets
 * deviceId, type and keyId, and build() serializes them. The Response from createResponse() maps
 * the reply onto ResponseData: name, phone, two flags, location, effect periods and an effect
 * time.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取设备密钥详情
 *
 */
public class GetSecretKeyDetail extends SaasApiRequest{

    public GetSecretKeyDetail() {

    }

    static public class RequestData {
        public String deviceId;
        // 密钥类型，包括：钥匙、患者卡、电子手环，取值：key｜patienKey｜hand
        public String type;
        // 密钥id
        public String keyId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetSecretKeyDetail", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String name;
        public String phone;
        /**
         * bManager and bHijackAlarm default to false when the reply omits them.
         */
        public boolean bManager;
        public boolean bHijackAlarm;
        public String location;
        /**
         * Same shape as the EffectPeriodElement in GenerateSnapkey's request, but a separate
         * class. A returned period therefore cannot be passed back there without copying.
         */
        public static class EffectPeriodElement{
            public String period;
            public String beginTime;
            public String endTime;
        }
        /**
         * Starts empty, so a reply without effectPeriod gives no periods rather than null.
         */
        public List<EffectPeriodElement> effectPeriod = new ArrayList<EffectPeriodElement>();
        // 防劫持密钥生效时长
        public int effectTime;
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
