/*
 * Fetches advert entries for a charge type under charge.info.GetChargeAdvert. Build serializes
 * chargeType with Gson for buildSaasApi, and the Response maps the reply's details array into
 * DetailsElement objects, each pairing a resource with a link.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeAdvert extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // On a JsonParseException data stays null, so check it before reading details.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Empty rather than null when the reply has no details key, since Gson runs this
         * initializer.
         */
        public List<DetailsElement> details=new ArrayList<>();
        public static class DetailsElement {
            public String resourceType;
            public String urlType;
            public String resourceUrl;
            public String url;
        }
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.GetChargeAdvert",gson.toJson(data),"221918");
    }
}
