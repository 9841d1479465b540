/*
 * Sends a batch of event logs recorded while no user is signed in. build() serializes the logs
 * list with Gson, each LogsElement becoming an object of six fields, and passes it with the API
 * name to buildSaasApi. The Response from createResponse() parses an answer with no fields of its
 * own.
 */
package com.telberen.client.api.log.event;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reports a batch of event logs of a user who is not signed in (a tourist).
 */
public class TouristEventLogReport extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("log.event.TouristEventLogReport", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<LogsElement> logs = new ArrayList<>();

        public static class LogsElement {
            public String id;
            /**
             * startTimestamp and stopTimestamp are longs, so Gson always writes them; an element
             * left unset sends 0 for both.
             */
            public long startTimestamp;
            public long stopTimestamp;
            /**
             * Null strings among object, name and content are dropped from that element's JSON.
             */
            public String object;
            public String name;
            public String content;
        }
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
