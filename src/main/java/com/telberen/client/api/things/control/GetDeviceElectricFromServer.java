/*
 * Fetches charge readings for a device through things.control.GetDeviceElectricFromServer. The
 * caller fills data.deviceId and calls build() to serialize it. The reply is then parsed by the
 * Response from createResponse().
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取设备电量, 服务器, 非设备
 *
 */
public class GetDeviceElectricFromServer extends SaasApiRequest{

    public GetDeviceElectricFromServer() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetDeviceElectricFromServer", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String type;
        /**
         * These are held as strings, so Gson accepts either a JSON string or a number here. An
         * absent key leaves null rather than 0, so callers that parse a number must handle both
         * cases.
         */
        public String electric;
        public String litElec;
        public String alkElec;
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
