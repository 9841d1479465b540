/*
 * Fetches the stored points of one device channel via things.collection.GetCollection. The caller
 * sets deviceId and channelId, and build() serializes them. The Response from createResponse()
 * turns the reply into a list of entries, each with a name, a picture address and a stay time.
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
 * 获取集合点列表
 *
 */
public class GetCollection extends SaasApiRequest{

    public GetCollection() {

    }

    static public class RequestData {
        public String deviceId;
        public String channelId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.GetCollection", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        /**
         * Gson builds ResponseData through its no-argument constructor. When the reply has no
         * collections key, the list therefore stays empty instead of null.
         */
        public List<CollectionsElement> collections = new ArrayList<CollectionsElement>();
        static public class CollectionsElement {
            public String name;
            public String picUrl;
            public int stayTime;
        }
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                // The whole reply object is reparsed, and top-level keys other than collections
                // are ignored. A parse error leaves data as it was, which is null on first use.
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
