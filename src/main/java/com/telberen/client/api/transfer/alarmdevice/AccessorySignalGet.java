/*
 * Reads signal strength for a set of accessories under one device. The caller adds accessory ids
 * to content.accessoryId, build() serializes data with Gson and forwards it to buildSaasApi.
 * Response.parseData binds the reply into a list of SignalElement entries, each pairing an
 * accessory id with an intensity.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 指定设备获取当前wifi信号强度。
 * 
 * @ClassName: AccessorySignalGet
 */
@SuppressWarnings("unused")
public class AccessorySignalGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public AccessorySignalGet() {
    }

    public static class ResponseData {
        /**
         * The unsigned char range 0 to 255 fits in an int without loss.
         */
        public static class SignalElement {
            /**
             * 子设备ID
             */
            public String accessoryId;
            /**
             * unsigned char
             */
            public int intensity;
        }

        /**
         * Each entry names its own accessoryId, so results can be told apart without relying on
         * their order.
         */
        public List<SignalElement> signal = new ArrayList<>();
    }

    public static class RequestData {
        public static class Content {
            /**
             * Sent as a JSON array such as ["a1","a2"], and as [] when nothing is added.
             */
            public List<String> accessoryId = new ArrayList<>();
        }

        public String deviceId;

        public final String url = "/device/alarmdevice/signal";
        public Content content = new Content();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.AccessorySignalGet", strData,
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
                // On JsonParseException the trace is printed and data is not replaced.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
