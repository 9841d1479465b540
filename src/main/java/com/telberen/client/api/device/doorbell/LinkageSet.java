/*
 * Sends the device.doorbell.LinkageSet call with a door id and the list of bell ids for it.
 * build() serializes data with Gson and returns the result of buildSaasApi. The Response returned
 * by createResponse() parses the reply's data object into ResponseData, or leaves it null if
 * parsing fails.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 门口机门铃联动设置接口
public class LinkageSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {

        // 联动门铃id
        public List<String> bellIds = new ArrayList<>();

        // 门口机id
        public String doorId;
    }

    @Override
    public boolean build() {
        // bellIds ["b1","b2"] with doorId "d1" produce {"bellIds":["b1","b2"],"doorId":"d1"}. With
        // no bells added, the list goes out as [].
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.doorbell.LinkageSet", reqString, "221918");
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
                // Any JsonParseException is printed and swallowed, so a null data is the only sign
                // of a bad reply.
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
