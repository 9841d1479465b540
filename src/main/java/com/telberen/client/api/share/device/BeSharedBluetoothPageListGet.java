/*
 * Requests a page of device entries from share.device.BeSharedBluetoothPageListGet by serializing
 * limit, bindId and ownerId. The reply's deviceList is mapped into elements carrying id, model,
 * bindId and name. build serializes data at call time, and createResponse supplies the Response
 * that does the mapping.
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

public class BeSharedBluetoothPageListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // limit and bindId are primitives, so they are always sent, as 0 when never set; only
        // ownerId can be dropped as null.
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.BeSharedBluetoothPageListGet", json_data, "221918");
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
        public int limit;
        public long bindId;
        public String ownerId;
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-arg constructor, so a reply without deviceList
         * yields this empty list, while an explicit JSON null sets it to null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            public String deviceId;
            public String deviceModel;
            public long bindId;
            public String name;
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
