/*
 * Reads a device's PIR detection radius together with a list of indexed enable flags. Only
 * deviceId is needed. build() serializes data, url included, with Gson and forwards it to
 * buildSaasApi, and Response.parseData binds the reply to radius and shapedEnable.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备侦测半径获取
 * @ClassName: PirRadiusGet
 */
public class PirRadiusGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public PirRadiusGet() {
    }

    public static class ResponseData {
        public static class ShapedEnableElement {
            /**
             * A String, so a reply carrying 1 or "1" binds either way, because Gson reads a JSON
             * number as its text.
             */
            public String enable;
            public int index;
        }

        /**
         * Stays 0 when the reply lacks radius, which cannot be told apart from a real radius of 0.
         */
        public int radius;
        public List<ShapedEnableElement> shapedEnable = new ArrayList<>();
    }

    public static class RequestData {
        public String deviceId;

        public final String url = "/device/pir/query";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarm.PirRadiusGet", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
