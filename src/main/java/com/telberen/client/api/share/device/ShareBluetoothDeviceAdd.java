/*
 * Sends a request that shares one device with a list of accounts for a number of days, and reads
 * back a user id. The caller fills data, build turns it into JSON with Gson for buildSaasApi along
 * with the method name, and the Response from createResponse decodes the reply into ResponseData.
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

public class ShareBluetoothDeviceAdd extends SaasApiRequest {

    public static class ResponseData {
        public String userId;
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

        public String     deviceId;
        public String     days;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
        public static class ShareInfosElement {
            public String     account;
            public String     accountType;
        }
    }
    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Serializes data at call time, so fields changed afterwards do not reach this payload;
        // with deviceId "d1", days "7" and one entry the JSON is
        // {"deviceId":"d1","days":"7","shareInfos":[{"account":"a","accountType":"t"}]}, with null
        // fields left out.
        return buildSaasApi("share.device.ShareBluetoothDeviceAdd", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
