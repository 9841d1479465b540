/*
 * Requests things.control.GenerateSnapkey for a device and reads back the created key, its keyId,
 * name and local and UTC time strings. The caller fills data, including any number of effect
 * periods, and build() serializes the whole tree with Gson. The Response from createResponse()
 * maps the reply onto ResponseData.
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
 * 生成防劫持密钥
 *
 */
public class GenerateSnapkey extends SaasApiRequest{

    public GenerateSnapkey() {

    }

    static public class RequestData {
        /**
         * One validity window. period, beginTime and endTime are sent as plain strings, with no
         * format check on this side.
         */
        static public class EffectPeriodElement {
            public String period;
            public String beginTime;
            public String endTime;
        }
        public String deviceId;
        public String type;
        public String name;
        public String account;
        public int effectTime;
        public int number;
        /**
         * Serialized as a JSON array of objects in list order; left empty, it is sent as []. The
         * int fields effectTime and number go out as 0 when unset.
         */
        public List<EffectPeriodElement> effectPeriod = new ArrayList<EffectPeriodElement>();
        public String accessToken;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GenerateSnapkey", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String key;
        public String keyId;
        public String name;
        public String localTime;
        public String utcTime;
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
