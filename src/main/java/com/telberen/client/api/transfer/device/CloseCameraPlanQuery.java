/*
 * Reads back the close-camera time rules for one channel of a device; the reply's rule entries
 * have the same three string fields that CloseCameraPlanConfig sends. build() serializes data with
 * Gson at call time and passes it to buildSaasApi with the code "221918". Response.parseData maps
 * the JSONObject it is given onto ResponseData. On a JsonParseException the trace is printed and
 * data stays null.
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

public class CloseCameraPlanQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.CloseCameraPlanQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/closecamera/plan/query";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            public String chan;
            public String sn;
        }

    }

    public static class ResponseData
    {
        /**
         * Empty until parsed; a reply lacking rules leaves it empty instead of null.
         */
        public List<RulesElement> rules = new ArrayList<RulesElement>();
        public static class RulesElement
        {
            public String beginTime;

            public String endTime;

            public String period;

        }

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
