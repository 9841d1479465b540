/*
 * Reads a device's stayTime and hoveringAlarm values through things.control.GetDevStayTime. The
 * caller sets deviceId, and build() serializes it. The Response from createResponse() parses the
 * reply into ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取云台状态
 *
 */
public class GetDevStayTime extends SaasApiRequest{

    public GetDevStayTime() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetDevStayTime", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        /**
         * This is an int, so a reply that lacks the key leaves 0, which cannot be told apart from
         * a real 0. hoveringAlarm stays null instead.
         */
        public int stayTime;
        public String hoveringAlarm;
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
