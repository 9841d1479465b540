/*
 * Looks up one device by deviceId and channelId through share.device.BeSharedDeviceGet. The reply
 * is mapped into owner details (id, nickname, account, icon) plus the device model, names and a
 * functions string. The request body is whatever data holds when build runs, and the reply is read
 * by the Response from createResponse.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BeSharedDeviceGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        // The boolean from buildSaasApi is passed through unchanged; build adds no checks of its
        // own.
        boolean success = this.buildSaasApi("share.device.BeSharedDeviceGet", json_data, "221918");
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
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public String ownerId;
        public String ownerNickname;
        public String ownerAccount;
        public String ownerUserIcon;
        public String deviceModel;
        public String deviceModelName;
        public String deviceName;
        /**
         * Kept as the raw string from the reply; nothing here splits or interprets it.
         */
        public String functions;
        public String deviceModelNameAlias;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
