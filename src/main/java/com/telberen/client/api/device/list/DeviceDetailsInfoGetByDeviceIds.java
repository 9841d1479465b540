/*
 * Builds a batch request for the full details of several devices, each with optional channel and
 * ap id lists. build() serializes data with Gson under the method name
 * "device.list.DeviceDetailsInfoGetByDeviceIds". The Response from createResponse binds the reply
 * to per-device entries with channels, ap entries and state objects. Field names double as JSON
 * keys, and missing nested objects fall back to their pre-built empty instances.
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

public class DeviceDetailsInfoGetByDeviceIds extends SaasApiRequest {

    /**
     * An untouched request serializes as {"deviceList":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // Serialized at call time; entries added to data afterwards are not in the text sent to
        // buildSaasApi.
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceIds", new Gson().toJson(data), "221918");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            // On a JsonParseException the trace is printed and data stays null; callers need a
            // null check.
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
             * Empty lists go out as []; a null list is omitted by Gson's default settings.
             */
            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            /**
             * Long elements; non-numeric entries make the whole parse fail.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            public String deviceId;
            public String mac;
            public String name;
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelNameAlias;
            public String status;
            public String imei;
            public String version;
            public String deviceIp;
            public String port;
            public String httpPort;
            public String brand;
            public String ability;
            public String catalog;
            public String HDImage;
            public String rtspPort;
            public String privateMediaPort;
            public String tlsPrivatePort;
            public String streamEntryAddr;
            public String canBeUpgrade;
            public String channelNum;
            public String alarmOutChannels;
            public String alarmInChannels;
            public String shareStatus;
            public String shareFunctions;
            public String shareRemark;
            public String shareToOthers;
            public String upnp;
            public String vendor;
            public String deviceUsername;
            public String devicePassword;
            public String salt;
            public String encryptMode;
            public String lastOffLineTime;
            public String accessType;
            public String networkAccessType;
            public String sdcardStatus;
            public String lockState;
            public String lockStateObject;
            public String baseLine;
            /**
             * Gson binds this only to the key spelled exactly wifiTransferModel.
             */
            public String wifiTransferModel;
            public String sceneMode;
            public String powerStatus;
            public String delayTime;
            public String sdcardErrorCode;
            public String deviceInnerIp;
            public String tlsEnable;
            /**
             * Lists start empty and state objects start pre-built, so an absent key leaves them
             * non-null; an explicit JSON null overrides this.
             */
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();
            public WifiState wifiState = new WifiState();
            public ElectricState electricState = new ElectricState();
            public NetworkSignal networkSignal = new NetworkSignal();

            public static class NetworkSignal {
                public String type;
                public String intensity;
                public String sigStrength;
                public String reportTime;
            }

            public static class ElectricState {
                public String type;
                public String electric;
                public String litElec;
                public String alkElec;
                public String reportTime;
            }

            public static class ChannelsElement {
                public String channelId;
                public String channelName;
                public String channelCode;
                public String deviceModel;
                public String status;
                public String shareStatus;
                public String shareFunctions;
                public String shareRemark;
                public String shareToOthers;
                public String lastOffLineTime;
                public String remindStatus;
                /**
                 * Primitive int: 0 when absent.
                 */
                public int snoozeDuration;
                public String snoozeStatus;
                public String cameraStatus;
                public String picUrl;
                public String picType;
                public String ability;
                public String canBeUpgrade;
                public String humanStrategyStatus;
                public String humanStrategyExpireTime;
                public String cloudRecordSwitch;
                public String storageStrategyStatus;
                public String storageStrategyExpireTime;
                /**
                 * Resolve to ChannelsElement's nested ElectricState and WifiState, not the
                 * device-level classes with the same names.
                 */
                public WifiState wifiState = new WifiState();
                public ElectricState electricState = new ElectricState();

                public static class ElectricState {
                    public String type;
                    public String electric;
                    public String litElec;
                    public String alkElec;
                    public String reportTime;
                }

                public static class WifiState {
                    public String ssId;
                    public String intensity;
                    public String sigStrength;
                    public String linkEnable;
                    public String reportTime;
                }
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
                 * Pre-built, so a missing apState key leaves an ApState with all-null fields.
                 */
                public ApState apState = new ApState();

                public static class ApState {
                    public String sigIntensity;
                    public String electric;
                    public String reportTime;
                    public String doormagnetic;
                }
            }

            /**
             * Type of the device-level wifiState; like the other state classes here, it keeps
             * reportTime as text.
             */
            public static class WifiState {
                public String ssId;
                public String intensity;
                public String sigStrength;
                public String linkEnable;
                public String reportTime;
            }
        }
    }
}
