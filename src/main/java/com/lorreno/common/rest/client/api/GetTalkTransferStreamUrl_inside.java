/*
 * Request for things.media.GetTalkTransferStreamUrl. The caller fills data, and build() serializes
 * it with Gson and hands it to buildSaasApi with revision "0". The matching Response maps the
 * reply's data object onto resource and tls_resource.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

public class GetTalkTransferStreamUrl_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		return buildSaasApi("things.media.GetTalkTransferStreamUrl", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    /**
     * All fields are strings, and Gson leaves out any left null, so only the fields the caller
     * sets are sent inside "data".
     */
    public static class RequestData{
        public String deviceId;
        public String channelId;
        public String streamId;
        public String type;
        public String talkType;
        public String encrypt;
        public String deviceType;
        public String design;
        public String assistStream;
    }

    public static class ResponseData{
        public String resource;
        /**
         * Read from the reply key tls_resource, which matches the field name as written.
         */
        public String tls_resource;
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	Gson gson = new Gson();
        	try{
        		// On a mapping error data stays null, so callers must check it before use.
        		data = gson.fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
