/*
 * Fetches one page of devices shared with a user, each with bind id, device id, name and model.
 * The request carries acceptUserId, bindId and limit; build serializes them for buildSaasApi, and
 * the Response from createResponse decodes the reply's deviceList.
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

public class SharedBluetoothPageListGet extends SaasApiRequest {

    public static class ResponseData {

        public static class DeviceListElement {

            public long   bindId;
            public String deviceId;
            public String name;
            public String deviceModel;
        }

        /**
         * A reply without deviceList keeps this empty list, since Gson builds ResponseData through
         * its no-argument constructor, which runs the initializer.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJSON) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String      acceptUserId;
        /**
         * bindId and limit are primitives, so Gson always writes them: an untouched request sends
         * {"bindId":0,"limit":0}, and acceptUserId is left out while null.
         */
        public long    bindId;
        public int     limit;
    }
    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.SharedBluetoothPageListGet", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
