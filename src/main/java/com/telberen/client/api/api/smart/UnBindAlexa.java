/*
 * Removes the binding under api.smart.UnBindAlexa. Neither the request data nor the response data
 * has a meaningful field; both hold only a placeholder int.
 */
package com.telberen.client.api.api.smart;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UnBindAlexa extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Gson writes this primitive even when it is 0, so the body is never an empty object.
         */
        public int _nouse;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // A JsonParseException is printed, and data is left null.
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
        return buildSaasApi("api.smart.UnBindAlexa",gson.toJson(data),"222269");
    }
}
