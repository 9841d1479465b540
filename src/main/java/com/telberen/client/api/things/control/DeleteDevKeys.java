/*
 * Deletes one key of a device, chosen by type and keyId, through things.control.DeleteDevKeys. Set
 * deviceId, type and keyId on data before build(), which serializes them at that moment. The
 * Response from createResponse() parses the reply into a holder with the single int _nouse.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 删除设备密钥, 包括钥匙、患者卡、电子手环
 *
 */
public class DeleteDevKeys extends SaasApiRequest{

    public DeleteDevKeys() {

    }

    static public class RequestData {
        public String deviceId;
        /**
         * type and keyId are plain strings with no checks here. Unset ones are omitted from the
         * JSON.
         */
        public String type;
        public String keyId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.DeleteDevKeys", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public int _nouse;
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
