/*
 * Sends a request that changes the functions shared with accounts on one channel of a device. Its
 * shape matches the delete request, but it goes under the update method name. The caller fills
 * data, build serializes it for buildSaasApi, and the Response from createResponse decodes the
 * reply, whose only field is _nouse.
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

public class ShareDeviceUpdate extends SaasApiRequest {

    public static class ResponseData {
        public int      _nouse;
    }

    public static class Response extends SaasApiResponse {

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

            public String     account;
            public String     accountType;
            public String     functions;
        }

        public String     channelId;
        public String     deviceId;
        public List<ShareInfosElement> shareInfos = new ArrayList<>();
    }

    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Returns whatever boolean buildSaasApi gives; nothing here checks that deviceId or
        // channelId was set, so one left null is simply missing from the JSON.
        return buildSaasApi("share.device.ShareDeviceUpdate",  gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
