/*
 * Asks the server to run things.collection.DeleteCollection for one device channel and a list of
 * names. Callers fill the public data object and call build() to serialize it into the request.
 * The reply is parsed through the Response built by createResponse() onto a type holding only the
 * int _nouse.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除集合点
 *
 */
public class DeleteCollection extends SaasApiRequest{

    public DeleteCollection() {

    }

    static public class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Starts empty rather than null, so an unfilled request still sends names as an empty JSON
         * array. Names added here are sent in insertion order.
         */
        public List<String> names = new ArrayList<String>();
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.DeleteCollection", gson.toJson(data),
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
