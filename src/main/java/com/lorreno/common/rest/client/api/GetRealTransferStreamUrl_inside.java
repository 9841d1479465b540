/*
 * Builds the request for a device channel's live stream address. RequestData is turned into JSON
 * with Gson and passed to buildSaasApi under things.media.GetRealTransferStreamUrl. createResponse
 * supplies a Response whose parseData maps the reply onto ResponseData.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

/**
 * Requests the live stream address of a device channel (things.media.GetRealTransferStreamUrl).
 */
public class GetRealTransferStreamUrl_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		// Gson leaves out null fields, so unset fields are not sent.
		return buildSaasApi("things.media.GetRealTransferStreamUrl", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    /**
     * Every field is a String, so numeric or flag values such as channelId, encrypt, skipAuth or
     * definition must be given as text.
     */
    public static class RequestData{
        public String owner;
        public String ownerType;
        public String deviceId;
        public String channelId;
        public String streamId;
        public String type;
        public String assistStream;
        public String encrypt;
        public String skipAuth;
        public String design;
        public String definition;
    }

    public static class ResponseData{
        public String resource;
        public String tls_resource;
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	try{
        		// Gson matches reply keys to field names exactly, so resource and tls_resource are
        		// read only from keys with those spellings. A JsonParseException leaves data null
        		// and is only printed.
        		data = new Gson().fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
