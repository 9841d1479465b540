/*
 * Pages through the account's devices, giving for each only the bind id, the device id and the ids
 * of its channels and accessories. build() serializes type, bindId and limit with Gson and passes
 * them with the API name to buildSaasApi. The Response from createResponse() maps deviceList into
 * data. To read the next page, a caller sets bindId to the last bindId it got and builds again.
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
 * Lists the account's devices with only their bind ids and the ids of their channels and
 * accessories, a page of limit devices after bindId.
 */
public class DeviceBasicListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build() {
        return buildSaasApi("device.list.DeviceBasicListPageGet", new Gson().toJson(data), "221918");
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

    public static class RequestData {
        public String type;
        /**
         * bindId and limit are primitives, so Gson always writes them; left unset, the request
         * asks with bindId 0 and limit 0.
         */
        public long bindId;
        public int limit;
    }

    public static class ResponseData {
        /**
         * Stays empty when the answer has no deviceList key; the same holds for channels and
         * aplist inside each device.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();

            public static class ChannelsElement {
                public String channelId;
            }

            public static class AplistElement {
                public String apId;
            }
        }
    }
}
