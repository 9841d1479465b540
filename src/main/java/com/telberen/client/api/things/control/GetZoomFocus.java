/*
 * Asks the service for zoom-focus values of chosen channels on one device and maps the reply into
 * a list of channel id and value pairs. The caller fills data, then build() serializes it with
 * Gson and hands it to buildSaasApi. The Response from createResponse() parses the returned JSON.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetZoomFocus extends SaasApiRequest {

    public RequestData data;
    
    public GetZoomFocus() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        // The JSON is taken from data at call time, so later edits to data are not sent. For
        // example, deviceId "d1" with channels [1, 2] gives {"deviceId":"d1","channels":[1,2]}.
        return this.buildSaasApi("things.control.GetZoomFocus", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {
        public static class ChannelsElement {
            public int channelId;
            public double zoomFocus;
        }

        public List<ChannelsElement> channels;

        public ResponseData() {
            this.channels = new ArrayList<>();
        }

    }
    
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException, data keeps its earlier value, which is null on a fresh
                // Response. A reply without channels keeps the empty list from the constructor.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
        
    public static class RequestData {

        public String deviceId;
        public List<Integer> channels;

        public RequestData() {
            this.channels = new ArrayList<>();
        }

    }

}
