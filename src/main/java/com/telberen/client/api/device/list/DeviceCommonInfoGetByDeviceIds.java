/*
 * Builds one batch request for the common attributes of several devices. Callers fill data with
 * device entries. build() turns data into JSON with Gson and passes that text, the method name
 * "device.list.DeviceCommonInfoGetByDeviceIds" and a code string to buildSaasApi. createResponse
 * supplies a Response whose parseData maps the returned JSON object onto ResponseData. Field names
 * in the nested classes are the JSON keys, because Gson is used without a naming policy.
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
 * 设备公版属性接口
 */
public class DeviceCommonInfoGetByDeviceIds  extends SaasApiRequest {

    /**
     * Starts as an empty RequestData, so build() can serialize it even if the caller adds nothing;
     * an untouched instance serializes as {"deviceList":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        // Each call returns a new Response, so parsed results from one exchange are never held in
        // another's object.
        return new Response();
    }

    @Override
    public boolean build() {
        // data is serialized at the moment of this call, so it must be complete before build()
        // runs; later edits to it are not in the text passed on. Gson's default settings leave out
        // null fields, so an element without a deviceId has no deviceId key, while empty lists
        // still go out as []. The boolean from buildSaasApi is returned unchanged.
        return buildSaasApi("device.list.DeviceCommonInfoGetByDeviceIds", new Gson().toJson(data),"221918");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request body: one DeviceListElement per device, each holding its deviceId and two lists of
     * id strings.
     */
    public static class RequestData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;

            /**
             * Both lists start empty and are serialized as [] unless a caller sets them to null,
             * in which case Gson leaves the key out.
             */
            public List<String> apList = new ArrayList<>();
            public List<String> channelList = new ArrayList<>();
        }
    }

    public static class ResponseData {
        /**
         * Keeps its empty list when the response has no deviceList key; an explicit JSON null
         * replaces it with null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            /**
             * Every attribute is a String; Gson's String handling also accepts JSON numbers and
             * booleans and stores their text, so a numeric port of 554 arrives as "554".
             */
            public String ability;
            public String accessType;
            public String alarmInChannels;
            public String alarmOutChannels;
            public String brand;
            public String channelNum;
            public String deviceId;
            public String deviceModel;
            public String deviceModelName;
            public String deviceType;
            public String encryptMode;
            public String HDImage;
            public String httpPort;
            public String ownerAccount;
            public String ownerId;
            public String port;
            public String rtspPort;
            public String name;
            public String status;
            public String shareStatus;
            public String shareFunctions;
            public String shareRemark;
            public String shareToOthers;
            public String lastOffLineTime;
            public String streamEntryAddr;
            public String tlsPrivatePort;
            public String upnp;
            public String version;
            public String canBeUpgrade;
            public String imei;
            public String replayMultiple;
            public String catalog;
            public String deviceUsername;
            public String devicePassword;

            public List<ChannelsElement> channels = new ArrayList<>();
            /**
             * Bound only to the key "aplist" with a lower-case l, which differs from the "apList"
             * key used in the request.
             */
            public List<AplistElement> aplist = new ArrayList<>();

            public static class AplistElement {
                public String ioType;
                public String apName;
                public String shareStatus;
                public String shareFunctions;
                public String apType;
                public String apModel;
                public String apEnable;
                public String apId;
                public String apStatus;
                public String apVersion;
                public String apCapacity;
                public String apImageURI;
            }

            public static class ChannelsElement {
                public String channelId;
                public String deviceId;
                public String channelName;
                public String channelCode;
                public String status;
                public String shareStatus;
                public String shareFunctions;
                public String shareRemark;
                public String shareToOthers;
                public String lastOffLineTime;
                public String remindStatus;
                public String snoozeStatus;
                public String cameraStatus;
                public String picUrl;
                public String picType;
                public String ability;
                public String canBeUpgrade;
                public String storageStrategyStatus;
            }
        }
    }
}
