/*
 * Sends the device.group.GetGroupDeviceDetailList call with a bind id, a limit and a group id, and
 * reads back a detailed device list. Each device entry carries flat status fields plus nested ap,
 * channel, signal, power and wifi objects. build() serializes the three numbers with Gson and
 * returns buildSaasApi's result. createResponse() supplies the Response whose parseData maps the
 * whole reply onto ResponseData in one Gson call, so a type clash anywhere in it discards
 * everything.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * device list
 */
public class GetGroupDeviceDetailList extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * All three request fields are primitives, so each is always present in the body, as 0
         * when unset.
         */
        public long bindId;

        public int limit;

        public long groupId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // bindId left unset, limit 10 and groupId 4 give {"bindId":0,"limit":10,"groupId":4}.
        return buildSaasApi("device.group.GetGroupDeviceDetailList", reqString, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJObj) {
            Gson gson = new Gson();
            try {
                // A mismatch anywhere, even deep in one channel, makes fromJson throw. The trace
                // is printed and data stays null.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * Empty by default, and it stays empty when the reply has no deviceList key.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * Almost every scalar here is a String. Gson reads a JSON number into such a field as its
         * text, so a port of 554 arrives as "554" and must be parsed by the caller.
         */
        public static class DeviceListElement {
            public String alarmInChannels;

            public String sceneMode;

            public String encryptMode;

            /**
             * One of the few numeric fields. A non-numeric value here fails the whole parse.
             */
            public long bindId;

            public String rtspPort;

            public String imei;

            public String alarmOutChannels;

            public String channelNum;

            /**
             * The key is aplist with a lower-case l. Gson matches names exactly, so a reply using
             * apList would leave this list empty.
             */
            public List<AplistElement> aplist = new ArrayList<>();

            public static class AplistElement {
                public String canBeUpgrade;

                public String apEnable;

                /**
                 * Starts as an empty ApState. If the reply has no apState key, this object stays,
                 * with all fields null. A present key replaces it with a parsed one.
                 */
                public ApState apState = new ApState();

                public String apType;

                public String apVersion;

                public String apModel;

                public String apModelName;

                public String apCapacity;

                public String apId;

                public String ioType;

                public String apName;

                public String shareFunctions;

                public String shareToOthers;

                public String apStatus;

                public String shareStatus;

                public static class ApState {
                    public String sigIntensity;

                    public String doormagnetic;

                    public String electric;
                }
            }

            public String lastOffLineTime;

            public String brand;

            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                public String ability;

                public String status;

                public String autoRenewalStatus;

                public String remindStatus;

                public String storageStrategyStatus;

                public String smartDisplaySwitch;

                public String shareToOthers;

                public String canBeUpgrade;

                public String storageStrategyExpireTime;

                public String cloudRecordSwitch;

                public String cameraStatus;

                public String deviceModel;

                public String shareRemark;

                public String humanStrategyStatus;

                public String shareFunctions;

                public String picType;

                public String lastOffLineTime;

                public String encryptStrategySwitch;

                public String channelName;

                public String encryptStrategyStatus;

                public String channelCode;

                public String encryptStrategyExpireTime;

                public String picUrl;

                /**
                 * This ElectricState is its own class inside ChannelsElement. It has the same
                 * fields as the one on the device, but changing one leaves the other as it was.
                 */
                public ElectricState electricState = new ElectricState();

                public static class ElectricState {
                    public String alkElec;

                    public String electric;

                    public String litElec;

                    public String type;
                }

                public String humanStrategyExpireTime;

                public String channelId;

                public String shareStatus;

                /**
                 * Likewise separate from the device-level WifiState, even though the fields match.
                 */
                public WifiState wifiState = new WifiState();

                public static class WifiState {
                    public String sigStrength;

                    public String linkEnable;

                    public String ssId;

                    public String intensity;
                }
            }

            /**
             * Pre-built like apState, so it is not null when the reply omits the key. It becomes
             * null only if the reply sends null explicitly.
             */
            public NetworkSignal networkSignal = new NetworkSignal();

            public static class NetworkSignal {
                public String type;

                public String sigStrength;

                public String intensity;
            }

            public String shareRemark;

            public String canBeUpgrade;

            public ElectricState electricState = new ElectricState();

            public static class ElectricState {
                public String alkElec;

                public String electric;

                public String litElec;

                public String type;
            }

            public String privateMediaPort;

            public String httpPort;

            public String wifiTransferMode;

            public String ability;

            public String accessType;

            /**
             * Declared as a String. A JSON object or array under this key would make the whole
             * parse fail and leave data null.
             */
            public String lockStateObject;

            public String status;

            public String streamEntryAddr;

            public String deviceUsername;

            public String tlsEnable;

            public String shareStatus;

            public String salt;

            public String lockState;

            public String shareToOthers;

            public String mac;

            public String version;

            public WifiState wifiState = new WifiState();

            public static class WifiState {
                public String sigStrength;

                public String linkEnable;

                public String ssId;

                public String intensity;
            }

            public String deviceInnerIp;

            public String devicePassword;

            public String catalog;

            public String port;

            public String deviceModelNameAlias;

            public String shareFunctions;

            /**
             * Entries are read as Long, so [1,30] gives 1L and 30L. A non-numeric entry fails the
             * whole parse.
             */
            public List<Long> cloudCapacity = new ArrayList<>();

            public String tlsPrivatePort;

            public String deviceId;

            public String name;

            public String deviceIp;

            public String deviceModelName;

            public String networkAccessType;

            public String deviceModel;

            public String sdcardStatus;

            public String sdcardErrorCode;
        }
    }
}
