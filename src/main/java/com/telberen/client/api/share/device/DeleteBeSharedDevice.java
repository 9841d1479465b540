/*
 * Sends a list of device ids in one request through share.device.DeleteBeSharedDevice; the reply
 * maps to a ResponseData with one int. Ids go into data.deviceIds before build, which serializes
 * the list at call time.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteBeSharedDevice extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.DeleteBeSharedDevice", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        /**
         * The list starts empty, so a request built without adding ids sends deviceIds as an empty
         * JSON array. Duplicate ids are sent as given.
         */
        public List<String> deviceIds = new ArrayList<String>();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
