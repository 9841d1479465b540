/*
 * Requests a page of bound devices from share.device.BindDeviceInfoListGet using a limit and a
 * bindId. Each device is mapped into its id, name, model, channel count, bindId, an access-point
 * list of id/name pairs, and a channel list with a strategyStatus per channel. Fill data before
 * build, which serializes it at call time; createResponse supplies the Response that parses the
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

public class BindDeviceInfoListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        // Both request fields are primitives, so the JSON always holds limit and bindId, as 0 if
        // never assigned.
        boolean success = this.buildSaasApi("share.device.BindDeviceInfoListGet", json_data, "221918");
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
        public int limit;
        public long bindId;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            public List<ApListElement> apList = new ArrayList<ApListElement>();

            public static class ApListElement {
                public String apId;
                public String apName;
            }

            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();

            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String strategyStatus;
            }

            public String deviceId;
            public String channelNum;
            public String deviceModel;
            public String name;
            /**
             * bindId is a long, so a reply value with a fraction or beyond the long range makes
             * Gson throw. parseData catches and prints that exception, leaving data unset.
             */
            public long bindId;
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
