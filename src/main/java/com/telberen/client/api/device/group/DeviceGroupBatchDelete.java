/*
 * Sends the device.group.DeviceGroupBatchDelete call with a list of group ids. build() serializes
 * data with Gson and returns buildSaasApi's boolean. The Response created by createResponse()
 * parses the reply into a one-int ResponseData, leaving data null if parsing fails.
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
 * 根据ID 批量删除分组
 */
public class DeviceGroupBatchDelete extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Several ids go under the single key groupId. Ids 3 and 7 serialize as {"groupId":[3,7]},
         * and an empty list as {"groupId":[]}.
         */
        public List<Long> groupId = new ArrayList<>();
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.group.DeviceGroupBatchDelete", reqString, "221918");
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
                // Parse errors are printed and swallowed here.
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
