/*
 * Sends a deviceId through share.device.BluetoothDeviceShareGetPlus. The reply is mapped into
 * share counts (default, left, allowed, used), a name, the owner's account, and a shareInfos list
 * of users with icon, account, alias, nickname, id and expiry days. The request JSON reflects data
 * at the moment build runs, and the reply is parsed by the Response from createResponse.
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

public class BluetoothDeviceShareGetPlus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.BluetoothDeviceShareGetPlus", json_data, "221918");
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
        public String deviceId;
    }

    public static class ResponseData {
        public String defaultNum;
        /**
         * The count fields are strings, so Gson stores a numeric JSON value as its text (3 becomes
         * "3"). Callers must parse these before doing arithmetic.
         */
        public String leftShareCount;
        public String allowShareCount;
        public String shareCount;
        public String name;
        public String ownerAccount;

        public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();

        public static class ShareInfosElement {
            public String userIcon;
            public String account;
            public String friendAlias;
            public String nickname;
            public String userId;
            public String expireDays;
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
