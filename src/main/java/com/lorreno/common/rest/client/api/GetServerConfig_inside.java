/*
 * Builds the server-configuration request. The single type field is sent as JSON through
 * buildSaasApi, and parseData turns the reply's services array into a list of type, host and port
 * entries.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

import java.util.List;

/**
 * Asks for the P2P and stream-report servers (common.service.GetServerConfig); type is "all",
 * "p2p" or "pss".
 */
public class GetServerConfig_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		return buildSaasApi("common.service.GetServerConfig", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    public static class RequestData{
        public String type;
    }

    public static class ResponseData{
        /** null when the reply has no "services" key. */
        public List<ServicesElement> services;

        /**
         * One server of the reply. A missing port reads as 0, and a missing type or host reads as
         * null.
         */
        public static class ServicesElement {
            public String type;
            public String host;
            public int port;
        }
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	try{
        		// A parse error leaves data null for a new Response, so callers must check data
        		// before reading services.
        		data = new Gson().fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
