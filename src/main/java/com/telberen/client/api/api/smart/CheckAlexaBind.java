/*
 * Queries the binding state and related link URLs under api.smart.CheckAlexaBind. The request
 * carries no real input, and the Response maps the reply's string fields into ResponseData.
 */
package com.telberen.client.api.api.smart;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CheckAlexaBind extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Placeholder only; as a primitive it is always serialized, so the request body is
         * {"_nouse":0}.
         */
        public int _nouse;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Every field here is a String, and any field whose key is missing from the reply stays
         * null.
         */
        public String linked;
        public String alexaHtmlUrl;
        public String unBindIOSUrl;
        public String unBindAndroidUrl;
        public String unBindHtmlUrl;
        public String linkedByNewVersion;
        public String alexaAppUrl;
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("api.smart.CheckAlexaBind",gson.toJson(data),"222269");
    }
}
