/*
 * Requests detailed information for a list of device ids and maps the reply onto a deep tree of
 * per-device data: channels, ap entries, and Wi-Fi, network signal and power state. build()
 * serializes data with Gson under the method name "device.list.DeviceDetailsInfoGet". The Response
 * from createResponse parses the returned JSON object. Nested classes with the same simple name in
 * different scopes are distinct types, so each field's type depends on where it is declared.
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

public class DeviceDetailsInfoGet extends SaasApiRequest {
    /**
     * Starts with an empty deviceIds list, which serializes as {"deviceIds":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // Serializes data at call time and returns buildSaasApi's result unchanged; fill deviceIds
        // first.
        return buildSaasApi("device.list.DeviceDetailsInfoGet", new Gson().toJson(data), "222233");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            // Binds the printed JSON text with Gson; if binding fails, for example a non-numeric
            // value for region or createTime, the exception is printed and data stays null.
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * Plain id strings, sent as a JSON array in insertion order.
         */
        public List<String> deviceIds = new ArrayList<>();
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            /**
             * Each element is parsed as a Long; a missing key keeps the empty list.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            /**
             * Primitives keep 0 when the key is absent, while updateTime, declared as a String,
             * keeps whatever text arrives.
             */
            public int region;
            public long createTime;
            public String updateTime;
            public String brand;
            public String ability;
            public String channelNum;
            public String deviceModel;
            public String deviceId;
            public String deviceModelName;
            public String deviceModelNameAlias;
            public String deviceType;
            public String name;
            public String mac;
            public String vendor;
            public String status;
            public String deviceIp;
            public String port;
            public String HDImage;
            /**
             * Stays false when the key is absent.
             */
            public boolean tlsEnable;
            public String tlsPrivatePort;
            public int privateMediaPort;
            public String imei;
            public String alarmInChannels;
            public String alarmOutChannels;
            public String shareStatus;
            public String shareFunctions;
            public String shareRemark;
            public String shareToOthers;
            public String catalog;
            public String version;
            public String canBeUpgrade;
            public String streamEntryAddr;
            public String streamEntryAddrV2;
            public String rtspPort;
            public String httpPort;
            public String upgradeGeneralInfo;
            public String salt;// 设备登录用户-密码的混淆字
            public String encryptMode;// 码流加密类型
            public String baseLine;
            public String accessType;// 设备连接云端方式
            public String networkAccessType;// 设备上网方式
            public String sceneMode;// 设备当前场景模式
            public String sdcardStatus;// 设备SDCARD信息
            public String deviceUsername;
            public String devicePassword;// 设备密码
            public String lastOffLineTime;
            public String latitude;
            public String longitude;
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();
            /**
             * These nested objects are pre-built, so a missing key leaves an object whose fields
             * are all null instead of a null reference; an explicit JSON null still replaces it
             * with null.
             */
            public WifiState wifiState = new WifiState();
            public NetworkSignal networkSignal = new NetworkSignal();
            public ElectricState electricState = new ElectricState();
            /**
             * lockStateObject is a String, so a JSON object under that key fails Gson binding and
             * leaves the whole response's data null.
             */
            public String lockState;
            public String lockStateObject;

            public static class ElectricState {
                public String type;
                public String electric;
                public String litElec;
                public String alkElec;
            }

            public static class AplistElement {
                public String apId;
                public String apName;
                public String apModel;
                public String apModelName;
                public String apStatus;
                public String apType;
                public String apEnable;
                public String apVersion;
                public String apCapacity;
                public String ioType;
                public String shareStatus;
                public String shareFunctions;
                public String shareToOthers;
                public String apImageURI;
                public String canBeUpgrade;
                /**
                 * Pre-built for the same reason as the device-level state objects; the
                 * doormagnetic key must match this exact spelling.
                 */
                public ApState apState = new ApState();

                public static class ApState {
                    public String electric;
                    public String doormagnetic;
                    public String sigIntensity;
                }
            }

            public static class ChannelsElement {
                public String channelId;
                public String channelName;
                public String channelCode;
                public String deviceId;
                public String status;
                public String shareStatus;
                public String shareFunctions;
                public String shareRemark;
                public String shareToOthers;
                public String lastOffLineTime;
                public String snoozeStatus;
                public String cameraStatus;
                public String picUrl;
                public String picType;
                public String remindStatus;
                public String ability;
                public String canBeUpgrade;
                public String storageStrategyStatus;
                public String storageStrategyExpireTime;
                public String remindPlan;
                public String sceneMode;
                /**
                 * Inside ChannelsElement, the simple names ElectricState and WifiState resolve to
                 * the classes nested in ChannelsElement, not the device-level ones, so channel and
                 * device state objects cannot be assigned to each other even though their fields
                 * match.
                 */
                public ElectricState electricState = new ElectricState();
                public WifiState wifiState = new WifiState();

                public static class WifiState {
                    public String ssId;
                    public String intensity;
                    public String sigStrength;
                    public String linkEnable;
                }

                public static class ElectricState {
                    public String type;
                    public String electric;
                    public String litElec;
                    public String alkElec;
                }
            }

            /**
             * The type of the device-level wifiState field; it has no reportTime, and Gson
             * silently drops any JSON key without a matching field.
             */
            public static class WifiState {
                public String ssId;
                public String intensity;
                public String sigStrength;
                public String linkEnable;
            }

            /**
             * Also lacks reportTime, so a reportTime value in the reply is discarded.
             */
            public static class NetworkSignal {
                public String type;
                public String intensity;
                public String sigStrength;
            }
        }
    }
}
