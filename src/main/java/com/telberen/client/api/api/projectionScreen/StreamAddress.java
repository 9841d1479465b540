/*
 * Requests the stream address of one device channel. Build turns deviceId and channelId into JSON
 * for buildSaasApi under api.projectionScreen.StreamAddress, and the Response from createResponse
 * parses the reply into ResponseData.streamAddress.
 */
package com.telberen.client.api.api.projectionScreen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StreamAddress extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Gson omits a field left null, so an unset id is absent from the payload rather than sent
         * as null.
         */
        public String deviceId;
        public String channelId;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // A parse failure leaves data null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public String streamAddress;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("api.projectionScreen.StreamAddress",gson.toJson(data),"222961");
    }
}
