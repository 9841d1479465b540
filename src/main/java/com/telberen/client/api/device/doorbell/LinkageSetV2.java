/*
 * Sends the device.doorbell.LinkageSetV2 call, which carries an operate string, a chime id, a door
 * id and a list of linked doorbell entries. Each entry describes the doorbell, the chime and its
 * ringtone. build() serializes the whole nested structure with Gson and passes it to buildSaasApi
 * with a fixed string of its own. The Response parses the reply into ResponseData.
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
 * 门铃添加到联动门口机 V2
 */
public class LinkageSetV2 extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {

        // 操作类型
        public String operate;

        // 门铃id
        public String chimeId;

        /**
         * Each element becomes a nested JSON object in the chimeLinkedDoorbellList array. An empty
         * list is still sent as [].
         */
        public List<ChimeLinkedDoorbellListElement> chimeLinkedDoorbellList = new ArrayList<>();

        public static class ChimeLinkedDoorbellListElement {
            // 门口机id
            public String doorbellId;

            public String doorbellName;

            // 门铃id
            public String chimeId;

            public String chimeName;

            // 门铃铃声模式
            public String ringtoneIndex;

            public String ringtoneName;

            public String chimeDeviceModel;
        }

        // 门口机id
        public String doorId;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // The third argument differs from the one LinkageSet passes. Keep each class's own string
        // when copying code between them.
        return buildSaasApi("device.doorbell.LinkageSetV2", reqString, "222245");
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
                // On failure the trace is printed and data is left null.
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
