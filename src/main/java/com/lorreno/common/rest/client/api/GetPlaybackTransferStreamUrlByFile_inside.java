/*
 * Builds the request for the playback stream address of one record file. The public RequestData
 * fields are turned into JSON with Gson and passed to buildSaasApi under the method name
 * things.media.GetPlaybackTransferStreamUrlByFile. parseData then reads the reply into
 * Response.data.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

/**
 * Requests the playback stream address of one device record file
 * (things.media.GetPlaybackTransferStreamUrlByFile).
 */
public class GetPlaybackTransferStreamUrlByFile_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		// The JSON text is taken from the fields as they are at this call, so deviceId, channelId,
		// recordId, type and encrypt must be filled before build runs.
		return buildSaasApi("things.media.GetPlaybackTransferStreamUrlByFile", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    public static class RequestData{
        public String deviceId;
        public String channelId;
        public String recordId;
        public String type;
        public String encrypt;
    }

    public static class ResponseData{
        public String resource;
        public String tls_resource;
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	try{
        		// Reply keys that are missing leave their fields null. On a parse error the
        		// assignment is skipped, so data stays null for a new Response and the error is
        		// only printed.
        		data = new Gson().fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
