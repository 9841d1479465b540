/*
 * Fetches an authorization code under api.smart.GetAuthCode. Build sends only the placeholder
 * field through buildSaasApi, and the Response created here parses the reply's authCode into
 * ResponseData.
 */
package com.telberen.client.api.api.smart;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetAuthCode extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Sent as {"_nouse":0}, because Gson always writes primitives.
         */
        public int _nouse;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // If the reply has no authCode key, data is built but data.authCode is null; if
                // parsing throws, data itself stays null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public String authCode;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("api.smart.GetAuthCode",gson.toJson(data),"222269");
    }
}
