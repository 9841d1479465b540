/*
 * Looks up a grayStatus string for one charge type under charge.info.CheckGrayStatus. Build
 * serializes chargeType with Gson for buildSaasApi, and the Response parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CheckGrayStatus extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Gson omits this while it is null, so an unset request sends {}.
         */
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // Bad JSON does not throw out of here: the trace is printed and data stays null,
                // as does grayStatus for a missing key.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public String grayStatus;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.CheckGrayStatus",gson.toJson(data),"221918");
    }
}
