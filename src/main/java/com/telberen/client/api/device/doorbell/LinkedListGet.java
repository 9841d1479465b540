/*
 * Sends the device.doorbell.LinkedListGet call with a door id, a chime id and an operate string,
 * and reads back a list of entries. Each entry pairs a doorbell with a chime and its ringtone.
 * build() serializes the three strings with Gson and returns buildSaasApi's result.
 * createResponse() supplies the Response whose parseData fills ResponseData.infos.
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
 * 获取门铃联动门口机列表
 */
public class LinkedListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {

        // 门口机id
        public String doorId;

        // 门铃id
        public String chimeId;

        // 操作类型
        public String operate;
    }

    @Override
    public boolean build() {
        // Each of the three strings is sent only when non-null. With all three unset, the body is
        // {}.
        String reqString = new Gson().toJson(data);
        // The third argument differs from the one most of the other request classes in this
        // package pass.
        return buildSaasApi("device.doorbell.LinkedListGet", reqString, "222232");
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
                // If parsing throws, the trace is printed and data stays null, so infos cannot be
                // reached.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * Empty by default, and it stays empty when the reply lacks an infos key.
         */
        public List<InfosElement> infos = new ArrayList<>();

        /**
         * Every field is a String, including ringtoneIndex. Callers that need a number must parse
         * it themselves.
         */
        public static class InfosElement {
            // 门口机id
            public String doorbellId;

            // 门口机name
            public String doorbellName;

            public String chimeDeviceModel;

            // 门铃id
            public String chimeId;

            // 门铃name
            public String chimeName;

            // 门铃铃声模式
            public String ringtoneIndex;

            // 门铃铃声模式名称
            public String ringtoneName;
        }
    }
}
