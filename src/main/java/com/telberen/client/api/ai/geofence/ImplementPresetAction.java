/*
 * Asks the server to carry out actions on presets and reads back an answer with no fields of its
 * own. build() serializes data with Gson, so each PresetActionElement becomes an object with
 * presetId and actionType in the presetAction array, and passes it with the API name to
 * buildSaasApi. createResponse() supplies the Response whose parseData maps the JSON answer.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out preset actions (actionType) of the given presets.
 */
public class ImplementPresetAction extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("ai.geofence.ImplementPresetAction", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public static class PresetActionElement {
            public String presetId;
            public String actionType;
        }
        /**
         * Sent as an empty array when nothing is added; null strings inside an element are left
         * out, since Gson skips null fields by default.
         */
        public List<PresetActionElement> presetAction = new ArrayList<>();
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
        public int _nouse;
    }
}
