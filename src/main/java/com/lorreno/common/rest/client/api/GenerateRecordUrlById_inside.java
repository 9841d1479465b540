/*
 * Request for cloud.record.GenerateRecordUrlById. The caller fills data, and build() serializes it
 * with Gson and passes it to buildSaasApi with revision "0". createResponse() supplies the
 * Response whose parseData maps the reply's data object onto url and token.
 */
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.SaasApiRequest_inside;
import com.lorreno.common.rest.client.SaasApiResponse_inside;

import org.json.JSONObject;

public class GenerateRecordUrlById_inside extends SaasApiRequest_inside{
	public RequestData data = new RequestData();
	public boolean build(){
		return buildSaasApi("cloud.record.GenerateRecordUrlById", new Gson().toJson(data), "0");
	}

    public TelberenResponse_inside createResponse(){
        return new Response();
    }

    /**
     * Gson omits null String fields by default, but recordId is a primitive and is always sent, as
     * 0 when unset.
     */
    public static class RequestData{
        public String deviceId;
        public String channelId;
        public long recordId;
        public String region;
        public String recordPath;
        public String type;

    }

    public static class ResponseData{
        public String url;
        public String token;
    }

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject o){
        	Gson gson = new Gson();
        	try{
        		// If mapping fails, data stays null on a fresh Response, so callers must check it.
        		data = gson.fromJson(o.toString(), ResponseData.class);
        	}
        	catch(JsonParseException e){
        		e.printStackTrace();
        	}
        }
    }
}
