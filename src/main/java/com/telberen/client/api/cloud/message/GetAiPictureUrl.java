/*
 * Builds the cloud.message.GetAiPictureUrl call from a list of device ids and reads back a list of
 * device id and picture URL pairs. build() serializes the device list as it stands when called.
 * The Response from createResponse() binds the reply with Gson.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAiPictureUrl extends SaasApiRequest {

    public static class ResponseData {
        /**
         * Each entry carries its own deviceId, so it can be matched to a requested device without
         * relying on order. If the reply has no picList key, the list stays empty.
         */
        public List<PicListElement> picList = new ArrayList<PicListElement>();
        public static class PicListElement  {
            public String deviceId;
            public String picUrl;
        }
    }

    public static class RequestData {
        /**
         * Each device is wrapped in its own object, so two ids go out as
         * {"deviceList":[{"deviceId":"a"},{"deviceId":"b"}]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public static class DeviceListElement  {
            public String deviceId;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetAiPictureUrl", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
