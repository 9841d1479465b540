package com.telberen.client.api.log.event;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * Reports a batch of a signed-in user's event logs: full events (logs) or, in the later forms,
 * the events' content strings only (logsV2, logsV3). Lists left null are not sent.
 */
public class UserEventLogReport extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("log.event.UserEventLogReport", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<LogsElement> logs;
        public List<String> logsV2;
        public List<String> logsV3;

        public static class LogsElement {
            public String id;
            public long startTimestamp;
            public long stopTimestamp;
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
