/*
 * Sends the device.manager.UserDeviceTransfer call. build() serializes the public data object with
 * Gson at that moment, so data must be filled first. It passes that JSON, the call name and the
 * fixed "221918" argument to buildSaasApi and returns its boolean. createResponse() supplies a
 * fresh Response, whose parseData maps the whole reply JSON onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserDeviceTransfer extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.manager.UserDeviceTransfer", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson omits null fields by default, so each String below left unset is dropped from the
         * request body, while this list starts empty and goes out as [] if nothing is added.
         */
        public List<String> deviceIds = new ArrayList<>();
        public String acceptAccount;
        public String acceptUserId;
        public String sendCodeAccount;
        public String validCode;
        public String deleteCloudRecords;
        public String deleteCloudAlarms;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed JSON the exception is only printed, so data keeps its prior value,
                // which is null for a fresh Response.
                e.printStackTrace();
            }
        }
    }
}
