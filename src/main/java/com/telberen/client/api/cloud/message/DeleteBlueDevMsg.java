/*
 * Builds the cloud.message.DeleteBlueDevMsg call from a device id and a list of alarm ids. Its
 * request and response shapes match DeleteBluetoothDeviceAlarmMessage field for field; only the
 * method name passed to buildSaasApi differs.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteBlueDevMsg extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Starts empty. Add ids before build(), which serializes the list as it stands at that
         * moment, so ids added later are not sent.
         */
        public List<Long> alarmIds = new ArrayList<Long>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.DeleteBlueDevMsg", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
