/*
 * Stores a point's settings on one device channel via things.collection.SetCollection and reads
 * back a single picUrl string. The caller fills data, and build() converts it to JSON for
 * buildSaasApi. parseData on the Response from createResponse() copies picUrl out of the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置集合点信息
 *
 */
public class SetCollection extends SaasApiRequest{

    public SetCollection() {

    }

    static public class RequestData {
        public String deviceId;
        public String channelId;
        public String name;
        public String pic;
        /**
         * Primitive fields are always serialized, so an unset stayTime goes out as 0 and bCruise
         * as false. Unset strings, by contrast, are dropped from the JSON.
         */
        public int stayTime;
        public String cruiseName;
        public boolean bCruise;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.SetCollection", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public String picUrl;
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
