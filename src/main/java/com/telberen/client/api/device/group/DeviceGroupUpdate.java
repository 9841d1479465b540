/*
 * Sends the device.group.DeviceGroupUpdate call with a group name, the group's id and a parent
 * group id. build() serializes these with Gson and returns buildSaasApi's result.
 * Response.parseData reads the reply's data object into a ResponseData holding one int.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Update device group
 */
public class DeviceGroupUpdate extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * groupName is sent only when non-null. groupId and parentGroupId are primitives and
         * always sent, as 0 when unset.
         */
        public String groupName;

        // 分组id
        public long groupId;

        public long parentGroupId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // groupName "Yard", groupId 4 and parentGroupId 1 give
        // {"groupName":"Yard","groupId":4,"parentGroupId":1}.
        return buildSaasApi("device.group.DeviceGroupUpdate", reqString, "221918");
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
                // On a JsonParseException data stays null.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        public int _nouse;
    }
}
