/*
 * Sends the ID of a viewed resource to the sight.browse.UpdateBrowseCount endpoint and reads back
 * the resulting browse count. build serializes the public data field with Gson and passes the JSON
 * to buildSaasApi. createResponse yields a Response whose parseData fills ResponseData from the
 * returned JSON object.
 */
package com.telberen.client.api.sight.browse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateBrowseCount extends SaasApiRequest {

    public RequestData data;
    public UpdateBrowseCount() {
        data = new RequestData();
    }

    public boolean build() {
        // Returns whatever buildSaasApi reports. An unset resourceId is sent as 0, because a
        // primitive long has no null.
        return buildSaasApi("sight.browse.UpdateBrowseCount", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public long resourceId; // 资源对象(视频、随拍、直播间等)的ID

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Reparses the JSONObject's text with Gson. On a JsonParseException only the stack
                // trace is printed, and data stays null on a fresh Response.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public long browseCount; // 浏览数

    }

}
