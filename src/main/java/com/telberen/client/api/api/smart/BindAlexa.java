/*
 * Submits an authorization code for binding under api.smart.BindAlexa. Build serializes data with
 * Gson and passes it, with a fixed string argument, to buildSaasApi. The reply parses into a
 * ResponseData that holds only a placeholder.
 */
package com.telberen.client.api.api.smart;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BindAlexa extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * If this is left null, Gson drops the key and the payload is {}.
         */
        public String authCode;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // Parse failures are printed, not rethrown, so data may be null afterwards.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public int _nouse;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("api.smart.BindAlexa",gson.toJson(data),"222269");
    }
}
