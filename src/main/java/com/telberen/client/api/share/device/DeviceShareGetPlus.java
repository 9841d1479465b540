/*
 * Requests the share state of a device through share.device.DeviceShareGetPlus, sending deviceId,
 * channelId and productId. The reply is mapped into share counts, leftDays, begin and end times,
 * the owner's account, defaultNum and a shareInfos list of shared users with their functions and
 * account status. build serializes data at call time, and the Response from createResponse parses
 * the reply.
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

public class DeviceShareGetPlus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        // The third argument here differs from the one passed by the other requests in these
        // packages.
        boolean success = this.buildSaasApi("share.device.DeviceShareGetPlus", json_data, "221919");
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
        public String channelId;
        /**
         * productId is absent from the JSON when null.
         */
        public String productId;
    }

    public static class ResponseData {
        public String allowShareCount;
        public String leftShareCount;
        /**
         * leftDays is a long, so a quoted number such as "7" still parses. A non-numeric or
         * fractional value raises an exception that parseData prints, leaving data unset.
         */
        public long leftDays;
        public String shareCount;
        public String endTime;
        public String ownerAccount;
        public String beginTime;

        public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();

        public static class ShareInfosElement {
            public String shareTime;
            public String userIcon;
            public String account;
            public String nickname;
            public String remark;
            public String accountHash;
            public String friendAlias;
            public String userId;
            public String functions;
            public String accountStatus;
        }

        public String defaultNum;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
