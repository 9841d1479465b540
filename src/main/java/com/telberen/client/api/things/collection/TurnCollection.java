/*
 * Requests things.collection.TurnCollection for one named point on a device channel. Data flows
 * from the public data fields through Gson into buildSaasApi. The reply goes to the Response from
 * createResponse(), which keeps only an int _nouse.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 转动到集合点
 *
 */
public class TurnCollection extends SaasApiRequest{

    public TurnCollection() {

    }

    static public class RequestData {
        public String deviceId;
        public String channelId;
        public String name;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.collection.TurnCollection", gson.toJson(data),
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
                // A malformed reply only prints a stack trace, and data then keeps its previous
                // value. Callers therefore cannot rely on data being non-null after parsing.
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
