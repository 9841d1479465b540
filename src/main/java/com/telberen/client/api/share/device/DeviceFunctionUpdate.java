/*
 * Sends share.device.DeviceFunctionUpdate a deviceId, a channelId and a shareInfos list. Each list
 * entry pairs an account and account type with a functions string and an account status. The reply
 * is a ResponseData with one int. build serializes data as it stands when called, so the list must
 * be complete beforehand.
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

public class DeviceFunctionUpdate extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.DeviceFunctionUpdate", json_data, "221918");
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
        /**
         * Entries keep their insertion order in the JSON array; an empty list is sent as [].
         */
        public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();

        public static class ShareInfosElement {
            public String accountType;
            public String functions;
            public String account;
            public String accountStatus;
        }

        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
