/*
 * Wraps one remote call that takes no real parameters and returns a list of devices, each with a
 * thumbnail URL, channel id, device id and name. The caller runs build(), which serializes data
 * into the request. createResponse() then supplies the Response, whose parseData maps the returned
 * JSON onto ResponseData.
 */
package com.telberen.client.api.device.strategy;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 获取压缩设备列表 221918 */
public class GetCompressedStrategyDeviceList extends SaasApiRequest {

    public RequestData data = new RequestData();
    /**
     * Its only member is the int _nouse, so Gson sends {"_nouse":0} unless that field is changed.
     */
    public static class RequestData {
        public int _nouse;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.strategy.GetCompressedStrategyDeviceList", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject apiData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(apiData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * If the reply has no devices key, Gson keeps this initial empty list, so iterating it
         * needs no null check in that case.
         */
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();

        public static class DevicesElement {
            public String thumbUrl;
            public String channelId;
            public String deviceId;
            public String name;
        }
    }
}
