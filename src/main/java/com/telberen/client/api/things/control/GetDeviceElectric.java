/*
 * Asks for a device's charge readings through things.control.GetDeviceElectric. build() serializes
 * deviceId into the request. createResponse() supplies the Response that maps the reply's type and
 * three integer readings onto ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取设备电量
 *
 */
public class GetDeviceElectric extends SaasApiRequest{

    public GetDeviceElectric() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetDeviceElectric", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String type;
        /**
         * electric, litElec and alkElec are ints here, whereas GetDeviceElectricFromServer reads
         * the same keys as strings. A missing key reads as 0.
         */
        public int electric;
        public int litElec;
        public int alkElec;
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
