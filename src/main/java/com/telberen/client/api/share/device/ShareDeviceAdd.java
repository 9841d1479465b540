/*
 * Sends a request that shares one channel of a device with accounts and reads back a user id. Each
 * entry gives an account, its type, functions and a remark. The caller fills data, build
 * serializes it with Gson for buildSaasApi, and the Response from createResponse decodes the
 * reply.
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

public class ShareDeviceAdd extends SaasApiRequest {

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

        public static class ShareInfosElement {
            public String     account;
            public String     accountType;
            public String     functions;
            public String     remark;
        }

        public String     channelId;
        public String     deviceId;
        /**
         * Starts empty rather than null, so calling build with no entries added sends
         * "shareInfos":[] instead of leaving the key out.
         */
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
    }
    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.ShareDeviceAdd", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
