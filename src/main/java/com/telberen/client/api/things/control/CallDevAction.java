/*
 * Triggers a device action named by a string through things.control.CallDevAction. build()
 * serializes the action text and deviceId at call time. The Response made by createResponse()
 * parses the reply into a type with only an int _nouse.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 执行设备联动动作。
 *
 */
public class CallDevAction extends SaasApiRequest{

    public CallDevAction() {

    }

    static public class RequestData {
        public String deviceId;
        /**
         * Sent verbatim as the action key, with no check on its content on this side.
         */
        public String action;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.CallDevAction", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public int _nouse;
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
