/*
 * Fetches a page of devices via share.device.BeSharedPageListGet, sending bindId, ownerId, limit
 * and a needApInfo flag. Each returned device is mapped into its name, model, id, bindId, channel
 * count and three nested lists. Channel entries carry sharing functions and status strings.
 * Access-point entries carry name, model, numeric status, version, type, capacity and sharing
 * functions. data is serialized when build runs, and the reply is mapped by the Response that
 * createResponse returns.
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

public class BeSharedPageListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        // Every request field except ownerId is a primitive, so false and 0 are always sent when
        // left unset.
        boolean success = this.buildSaasApi("share.device.BeSharedPageListGet", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;

    public static class RequestData {
        public long bindId;
        public String ownerId;
        public int limit;
        public boolean needApInfo;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            /**
             * Gson matches keys case-sensitively, so an aplist key fills this list and an apList
             * key fills the separate list below. A reply using only one spelling leaves the other
             * list empty.
             */
            public List<AplistElement> aplist = new ArrayList<AplistElement>();

            public static class AplistElement {
                public String apName;
                public String apModel;
                /**
                 * apStatus is an int while the other access-point fields are strings. A
                 * non-numeric value in the reply raises a JsonSyntaxException, which parseData
                 * catches as a JsonParseException and prints, leaving data unset.
                 */
                public int apStatus;
                public String apEnable;
                public String apVersion;
                public String apType;
                public String shareFunctions;
                public String apId;
                public String apCapacity;
            }

            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement {
                public String channelId;
                public String shareFunctions;
                public String channelName;
                public String ability;
                public String shareStatus;
                public String status;
            }

            public List<ApListElement> apList = new ArrayList<ApListElement>();

            public static class ApListElement {
                public String apName;
                public String apModel;
                public int apStatus;
                public String apEnable;
                public String apVersion;
                public String apType;
                public String shareFunctions;
                public String apId;
                public String apCapacity;
            }

            public String name;
            public String channelNum;
            public String deviceModel;
            public String deviceId;
            public long bindId;
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
