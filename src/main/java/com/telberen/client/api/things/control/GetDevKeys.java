/*
 * Lists the keys of one device through things.control.GetDevKeys. Only deviceId is sent, and
 * build() serializes it. parseData on the Response from createResponse() turns the reply's keys
 * array into KeysElement objects carrying an id, name, type and two flags.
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
 * 获取设备钥匙列表、患者卡列表、电子手环列表。
 *
 */
public class GetDevKeys extends SaasApiRequest{

    public GetDevKeys() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetDevKeys", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        /**
         * Initialized empty, so a reply without a keys key yields an empty list. Each JSON object
         * must use these exact field names, because plain new Gson() applies no naming policy.
         */
        public List<KeysElement> keys = new ArrayList<KeysElement>();
        static public class KeysElement {
            public String keyId;
            public String name;
            public String type;
            public boolean bManager;
            public boolean bHijackAlarm;
        }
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
