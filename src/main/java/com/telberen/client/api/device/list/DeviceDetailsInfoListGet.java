/*
 * Fetches detailed information for a list of devices, each optionally paired with channel ids.
 * build() serializes data with Gson under the method name "device.list.DeviceDetailsInfoListGet".
 * createResponse supplies a Response that binds the reply to a flat device record with a list of
 * channels. Every response attribute is a String, so values arrive as text and absent ones stay
 * null.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备列表详细信息
 */
public class DeviceDetailsInfoListGet extends SaasApiRequest {

    /**
     * Starts empty, so an unfilled request serializes as {"deviceList":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // Serializes data when called; build() reports whatever buildSaasApi returns.
        return buildSaasApi("device.list.DeviceDetailsInfoListGet", new Gson().toJson(data), "217731");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            // A JsonParseException is printed only, leaving data null.
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;

            /**
             * Only channel ids can be listed per device; an empty list is still sent as [].
             */
            public List<String> channelList = new ArrayList<>();
        }
    }

    public static class ResponseData {
        /**
         * A missing deviceList key keeps this empty list; an explicit null sets it to null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;
            public String mac;
            public String name;
            public String deviceIp;
            public String deviceModel;
            public String deviceModelName;
            public String status;
            public String ability;
            public String port;
            public String rtspPort;
            public String httpPort;
            public String tlsPrivatePort;
            public String privateMediaPort;
            public String channelNum;
            public String shareStatus;
            public String shareFunctions;
            public String shareToOthers;
            public String canBeUpgrade;
            public String catalog;
            public String deviceUsername;
            public String devicePassword;
            public String sdcardStatus;
            public String accessType;
            public String encryptMode;
            public String tlsEnable;
            public String version;
            /**
             * Gson ignores reply keys that have no matching field, so only the attributes declared
             * below are kept for each channel.
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                /**
                 * All channel attributes are Strings; numeric or boolean JSON values are stored as
                 * their text.
                 */
                public String channelId;
                public String channelName;
                public String channelCode;
                public String status;
                public String cameraStatus;
                public String picUrl;
                public String picType;
                public String remindStatus;
                public String lastOffLineTime;
                public String ability;
                public String canBeUpgrade;
            }
        }
    }
}
