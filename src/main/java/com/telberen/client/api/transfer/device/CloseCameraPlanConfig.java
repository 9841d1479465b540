/*
 * Sends a channel, an sn value and a list of time rules (beginTime, endTime, period strings) for
 * one device to the close-camera plan path. build() serializes the data tree with Gson at call
 * time, so rules must be added before it. It passes the JSON to buildSaasApi with the code
 * "221918". createResponse() returns a fresh Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloseCameraPlanConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.CloseCameraPlanConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/closecamera/plan/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String chan;
            public String sn;
            /**
             * Rules are written in list order; an empty list goes out as [] rather than being
             * dropped.
             */
            public List<RulesElement> rules = new ArrayList<RulesElement>();
            public static class RulesElement
            {
                public String beginTime;

                public String endTime;

                public String period;

            }

        }


    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
