/*
 * Request for things.media.GetPlaybackTransferStreamUrlByTime. The caller fills data, and build()
 * serializes it with Gson and hands it to buildSaasApi with revision "0". The matching Response
 * maps the reply's data object onto resource and tls_resource.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

public class GetPlaybackTransferStreamUrlByTime_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		return buildSaasApi("things.media.GetPlaybackTransferStreamUrlByTime", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    public static class RequestData{
        public String deviceId;
        public String channelId;
        public String streamId;
        /**
         * Start and end times are sent as the strings given; no format or ordering is checked
         * here.
         */
        public String startTime;
        public String endTime;
        public String type;
        public String encrypt;
    }

    public static class ResponseData{
        public String resource;
        /**
         * Gson matches JSON keys to field names as written, so this field reads the reply key
         * tls_resource.
         */
        public String tls_resource;
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	Gson gson = new Gson();
        	try{
        		// A mapping error is only printed and leaves data null.
        		data = gson.fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
