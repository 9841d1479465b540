/*
 * Renames a point on one device channel through things.collection.RenameCollection, sending the
 * old and new names together. Fields are set on data first, and build() serializes them.
 * createResponse() hands back a Response that maps the reply onto a holder with the single int
 * _nouse.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 修改集合点名
 *
 */
public class RenameCollection extends SaasApiRequest{

    public RenameCollection() {

    }

    static public class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Both names travel in the same JSON body. An unset name is omitted rather than sent as
         * null.
         */
        public String oldName;
        public String newName;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.RenameCollection", gson.toJson(data),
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
