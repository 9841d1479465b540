/*
 * Requests full details for a single device id and binds the reply to a list-shaped ResponseData,
 * so callers read the result from deviceList even for one device. build() serializes data with
 * Gson under the method name "device.list.DeviceDetailsInfoGetByDeviceId". parseData fills
 * ResponseData, whose channels carry resolution tables and their own state objects. The state
 * classes carry reportTime fields, and several values use primitive types, so absent keys yield 0
 * or false rather than null.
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

public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {

    /**
     * A fresh RequestData has a null deviceId, which Gson omits, so an unfilled request serializes
     * as {}.
     */
    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        // data is serialized at call time, so deviceId must be set before build(); buildSaasApi's
        // boolean is returned as is.
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", new Gson().toJson(data), "222392");
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            // Any JsonParseException, such as text where an int like snoozeDuration is expected,
            // is printed and leaves data null.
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
         * The only request field: one device id per request.
         */
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * A list even though one device is requested; an empty list means the reply had no entries
         * under deviceList.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public List<Long> cloudCapacity = new ArrayList<>();
            public String deviceId;
            public String deviceModel;
            public String deviceIp;
            public String deviceModelNameAlias;
            public String deviceModelName;
            public String name;
            public String status;
            public String mac;
            public String brand;
            public String ability;
            public String version;
            public String channelNum;
            public String catalog;
            public String alarmOutChannels;
            public String alarmInChannels;
            public String port;
            public String httpPort;
            public String rtspPort;
            public String HDImage;
            public String imei;
            public String shareStatus;
            public String shareFunctions;
            public String shareRemark;
            public String shareToOthers;
            public String vendor;
            public String canBeUpgrade;
            public String deviceUsername;
            public String devicePassword;
            public String encryptMode;
            public String lastOffLineTime;
            public String streamEntryAddr;
            /**
             * Declared as a String, so a numeric port value is kept as its text.
             */
            public String privateMediaPort;
            public String tlsPrivatePort;
            public String accessType;
            public String networkAccessType;
            public String sdcardStatus;
            public String salt;
            /**
             * Defaults to 0 when absent, which cannot be told apart from an explicit 0.
             */
            public int snoozeDuration;
            public String snoozeStatus;
            public String wifiConfigMode;
            public String wifiTransferMode;
            public String lockState;
            public String lockStateObject;
            public String sceneMode;
            public String powerStatus;
            public String delayTime;
            public String action;
            public String sdcardErrorCode;
            public String deviceInnerIp;
            /**
             * A long, so a missing key reads as 0; a non-numeric value makes parsing fail and data
             * stays null.
             */
            public long ownerId;
            /**
             * tlsEnable is a String here, so a JSON true arrives as "true".
             */
            public String tlsEnable;
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();
            /**
             * Pre-built so that a reply without these keys still gives non-null state objects with
             * null fields; an explicit null still clears them.
             */
            public ElectricState electricState = new ElectricState();
            public WifiState wifiState = new WifiState();
            public NetworkSignal networkSignal = new NetworkSignal();

            public static class NetworkSignal {
                public String type;
                public String intensity;
                public String sigStrength;
                /**
                 * reportTime is kept as text in every state class of this reply.
                 */
                public String reportTime;
            }

            public static class WifiState {
                public String ssId;
                public String intensity;
                public String sigStrength;
                public String linkEnable;
                public String reportTime;
            }

            public static class ElectricState {
                public String type;
                public String electric;
                public String litElec;
                public String alkElec;
                public String reportTime;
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
                 * Pre-built; the ap state keys must match these exact spellings, including
                 * doormagnetic.
                 */
                public ApState apState = new ApState();

                public static class ApState {
                    public String sigIntensity;
                    public String electric;
                    public String reportTime;
                    public String doormagnetic;
                }
            }

            public static class ChannelsElement {
                public String channelId;
                public String deviceModel;
                public String channelName;
                public String channelCode;
                public String status;
                public String shareStatus;
                public String shareFunctions;
                public String shareRemark;
                public String shareToOthers;
                public String lastOffLineTime;
                public String remindStatus;
                public String encryptStrategyStatus;
                public String encryptStrategyExpireTime;
                public String autoRenewalStatus;
                /**
                 * Same zero-default as the device-level snoozeDuration.
                 */
                public int snoozeDuration;
                public String snoozeStatus;
                public String cameraStatus;
                public String picUrl;
                public String picType;
                public String ability;
                public String canBeUpgrade;
                public String storageStrategyStatus;
                public String storageStrategyExpireTime;
                public String humanStrategyStatus;
                public String humanStrategyExpireTime;
                public String encryptStrategySwitch;
                /**
                 * Each entry pairs a stream type with its list of quality levels.
                 */
                public List<ResolutionsElement> resolutions = new ArrayList<>();
                /**
                 * These resolve to ChannelsElement's own nested WifiState and ElectricState,
                 * separate types from the device-level classes of the same name.
                 */
                public WifiState wifiState = new WifiState();
                public ElectricState electricState = new ElectricState();
                public String cloudRecordSwitch;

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

                public static class ResolutionsElement {
                    /**
                     * Capitalised field names StreamType and Level are the JSON keys; Gson matches
                     * them case-sensitively, so lower-case keys would leave them unset.
                     */
                    public String StreamType;
                    public List<LevelStructElement> Level = new ArrayList<>();

                    public static class LevelStructElement {
                        /**
                         * All int: a level of Width 1920, Height 1080 maps straight across, and
                         * any missing key reads as 0.
                         */
                        public int LevelNum;
                        public int Width;
                        public int Height;
                        public int BitRate;
                        public int FPS;
                    }
                }
            }
        }

    }

}
