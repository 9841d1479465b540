/*
 * Sends a request that removes shares of one device for a list of accounts; the reply carries
 * nothing else this code reads. The caller fills data before build, which serializes it with Gson
 * for buildSaasApi, and parseData in the Response from createResponse decodes the reply.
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

public class ShareBluetoothDeviceDelete extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJSON) {
            Gson gson = new Gson();
            try {
                // Gson ignores reply keys other than _nouse, so without that key data ends with
                // _nouse 0; a reply Gson cannot parse only prints the stack trace and leaves data
                // unset on a fresh Response.
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
        public static class ShareInfosElement {

            public String account;
            public String accountType;
        }
    }

    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.ShareBluetoothDeviceDelete", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
