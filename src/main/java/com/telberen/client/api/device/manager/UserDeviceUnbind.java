/*
 * Sends the device.manager.UserDeviceUnbind call for one device. build() turns data into JSON with
 * Gson when called and returns buildSaasApi's result for that call name and the fixed "221918"
 * argument. createResponse() gives a new Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceUnbind extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.UserDeviceUnbind", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * All four fields are Strings, so each one left null is omitted from the Gson output
         * rather than sent as null.
         */
        public String deviceId;
        public String deleteCloudStorage;
        public String deleteCloudRecords;
        public String deleteCloudAlarms;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
