/*
 * Builds the request that reads a channel's work mode, and maps the reply onto ResponseData: the
 * current mode, the list of modes on offer and a Detail with four string settings. The request
 * names the device, and inside content the sn and chan, all as strings. build turns data into JSON
 * and hands it to buildSaasApi, and createResponse gives the Response whose parseData fills data.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the performance (work) mode of a channel, the modes it offers and the mode details.
 */
public class WorkModeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.WorkModeGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/workmode/query";
        public String deviceId;
        public static class Content {
            public String sn;
            /**
             * chan is sent as a JSON string, not a number.
             */
            public String chan;
        }
        public Content content = new Content();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            try {
                // data stays null when the payload does not match ResponseData.
                data = new Gson().fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String mode;
        /**
         * Gson keeps this empty list when the reply has no modes key, because absent keys leave
         * the initialiser's value in place.
         */
        public List<String> modes = new ArrayList<>();
        public static class Detail {
            /**
             * pirInerval and pirRecoed are spelled exactly as the JSON keys they map to, since
             * Gson matches field names literally; correcting the spelling here would stop those
             * values from being read.
             */
            public String pirInerval;
            public String pirRecoed;
            public String resolution;
            public String linkWhiteLight;
        }
        /**
         * Non-null by default, so a reply without detail still gives a Detail whose fields are
         * null.
         */
        public Detail detail = new Detail();
    }
}
