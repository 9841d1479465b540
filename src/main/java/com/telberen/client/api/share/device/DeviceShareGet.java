/*
 * Asks share.device.DeviceShareGet for the share state of a deviceId and channelId. The reply is
 * mapped into share counts, days left, begin and end times, the owner's account, a defaultNum and
 * a shareInfos list. Each share entry holds the shared user's id, account, nickname, alias, icon,
 * remark, share time, functions, account status and accountHash, all as strings. data must be set
 * before build, which serializes it at call time.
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

public class DeviceShareGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.DeviceShareGet", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                // A reply key spelled differently from a field, even only in case, is skipped and
                // leaves that field null.
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public String allowShareCount;
        public String leftShareCount;
        /**
         * As a String, leftDays keeps a number from the reply as text (7 becomes "7");
         * DeviceShareGetPlus reads the same key as a long.
         */
        public String leftDays;
        public String shareCount;
        public String endTime;
        public String ownerAccount;
        public String beginTime;

        public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();

        public static class ShareInfosElement {
            public String shareTime;
            public String userIcon;
            public String account;
            public String friendAlias;
            public String remark;
            public String nickname;
            public String userId;
            public String functions;
            public String accountStatus;
            public String accountHash;
        }

        public String defaultNum;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
