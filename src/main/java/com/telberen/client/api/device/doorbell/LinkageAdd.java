/*
 * Sends the device.doorbell.LinkageAdd call, carrying a list of bell ids and one door id. build()
 * turns data into a JSON string with Gson and passes it, with the method name and a fixed string,
 * to buildSaasApi, returning that call's boolean. createResponse() supplies the Response whose
 * parseData reads the reply's data object into ResponseData.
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

/**
 * Doorbell added to the door linkage
 */
public class LinkageAdd extends SaasApiRequest {

    /**
     * Fill this in before calling build(). The JSON is taken from its values at that moment, so
     * later edits need another build().
     */
    public RequestData data = new RequestData();

    public static class RequestData {
        // Linkage camera
        public List<String> bellIds = new ArrayList<>();
        // 精灵视频门口机
        public String doorId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        return buildSaasApi("device.doorbell.LinkageAdd", reqString, "221918");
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
                // On a JsonParseException the stack trace is printed and data stays null, so check
                // it before reading.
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
