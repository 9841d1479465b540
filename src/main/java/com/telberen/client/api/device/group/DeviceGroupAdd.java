/*
 * Sends the device.group.DeviceGroupAdd call with a group name and a parent group id, and reads
 * the new group's id from the reply. build() serializes data with Gson and returns buildSaasApi's
 * result. The Response from createResponse() parses the reply's data object into ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * new device group
 */
public class DeviceGroupAdd extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String groupName;

        /**
         * Primitive long, so it is sent as 0 when unset. For example, groupName "Hall" alone gives
         * {"groupName":"Hall","parentGroupId":0}.
         */
        public long parentGroupId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.group.DeviceGroupAdd", reqString, "221918");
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
                // On a JsonParseException data stays null and groupId is unreachable.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * groupId is filled from the reply key of the same name and stays 0 when that key is absent.
     */
    public static class ResponseData {
        // 分组id
        public long groupId;
    }
}
