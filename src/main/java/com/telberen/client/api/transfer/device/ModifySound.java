/*
 * Changes the sound a device makes, choosing a ring by index for the target given by sn, chan and
 * relateType, with a new name. build serializes data via Gson for buildSaasApi, and createResponse
 * supplies the Response for the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//修改设备的响声方式
public class ModifySound extends SaasApiRequest {
    public RequestData data;

    public ModifySound() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.ModifySound", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/modify/sound";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            /**
             * ringIndex is an int, so an unset index is sent as 0, while null string fields are
             * omitted.
             */
            public int ringIndex;
            public String sn;
            public String chan;
            public String relateType;
            public String newname;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Only a trace is printed on a JsonParseException, leaving data null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public int _nouse;
    }
}
