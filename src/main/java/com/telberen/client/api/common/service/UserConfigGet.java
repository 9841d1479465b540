/*
 * Reads user configuration values for the requested types. build() serializes the type list under
 * "common.service.UserConfigGet", and parseData binds the reply's configs array, where each entry
 * pairs a type with a value.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserConfigGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public UserConfigGet() {
    }

    public boolean build() {
        // An empty type list is still sent, as {"type":[]}, since Gson skips only null fields.
        return this.buildSaasApi("common.service.UserConfigGet", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new UserConfigGet.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public UserConfigGet.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // On failure the trace is printed and data stays null.
                this.data = gson.fromJson(responseData.toString(), UserConfigGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Starts empty, so a reply without configs gives no entries rather than null.
         */
        public List<ConfigsElement> configs = new ArrayList<>();

        public static class ConfigsElement {
            /**
             * Both fields are Strings; numeric or boolean JSON values are kept as their text.
             */
            public String type;
            public String value;
        }
    }

    public static class RequestData {
        public List<String> type = new ArrayList<>();
    }
}
