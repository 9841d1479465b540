/*
 * Sends a request that removes account shares on one channel of a device; its entries carry
 * account, type and functions but no remark. build serializes the caller-filled data for
 * buildSaasApi, and the Response from createResponse decodes the reply.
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

public class ShareDeviceDelete extends SaasApiRequest {

    public static class ResponseData {
        public int      _nouse;
    }

    public static class Response extends SaasApiResponse {

        /**
         * Stays null until parseData succeeds; if dataJSON is null, its toString call throws a
         * NullPointerException, which the catch, limited to JsonParseException, does not stop.
         */
        public ResponseData          data;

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

        public static class ShareInfosElement {
            public String account;
            public String accountType;
            public String functions;
        }

        public String     channelId;
        public String     deviceId;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
    }

    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.ShareDeviceDelete", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
