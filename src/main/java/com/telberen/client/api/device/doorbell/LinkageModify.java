/*
 * Sends the device.doorbell.LinkageModify call that names an old bell id, a new bell id and a door
 * id. build() turns those three strings into JSON with Gson and returns buildSaasApi's boolean.
 * createResponse() and parseData read the reply into ResponseData.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 门口机门铃联动修改
 */
public class LinkageModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {

        // old Linkage bellId
        public String oldBellId;
        // new Linkage bellId
        public String newBellId;
        // 精灵视频门口机
        public String doorId;
    }

    @Override
    public boolean build() {
        // Only non-null strings are sent. For example, oldBellId "a", newBellId "b" and doorId "d"
        // give {"oldBellId":"a","newBellId":"b","doorId":"d"}.
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.doorbell.LinkageModify", reqString, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJObj) {
            Gson gson = new Gson();
            try {
                // A reply that fails to parse prints its trace and leaves data null.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * Stays 0 when the reply has no key of this name.
         */
        public int _nouse;
    }
}
