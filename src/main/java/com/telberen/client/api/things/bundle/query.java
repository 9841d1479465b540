/*
 * Sends the things.bundle.query call for one product and reads back a latest version, a bundle
 * address and a hash, all as text. The caller fills data.productId, then build() turns that object
 * into JSON for buildSaasApi. createResponse() supplies a Response whose parseData maps the reply
 * onto ResponseData.
 */
package com.telberen.client.api.things.bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取最新固件版本信息
 *
 */
public class query extends SaasApiRequest{

    public query() {

    }

    static public class RequestData {
        public String productId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON is produced at this call, so productId must be set before build(). By Gson's
        // default settings, a null productId is left out of the JSON.
        return buildSaasApi("things.bundle.query", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String latestVersion;
        public String bundleUrl;
        public String hashValue;
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
