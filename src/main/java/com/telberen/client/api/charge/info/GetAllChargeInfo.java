/*
 * Lists charge services for a service type under charge.info.GetAllChargeInfo. Build sends
 * serviceType through buildSaasApi. The Response created here turns the reply's services array
 * into ServicesElement entries, each with display text, an icon, links and a level.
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

public class GetAllChargeInfo extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String serviceType;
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
         * Gson builds ResponseData with its no-argument constructor, so a reply without a services
         * key leaves this as an empty list rather than null.
         */
        public List<ServicesElement> services=new ArrayList<>();
        public static class ServicesElement {
            public String mark;
            public String desc;
            public String icon;
            public String buttonLink;
            public String name;
            /**
             * Kept as a String, so any ordering by level must parse it first.
             */
            public String level;
            public String serviceType;
            public String url;
        }
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.GetAllChargeInfo",gson.toJson(data),"221918");
    }
}
