/*
 * Base for SaaS API replies: parse() reads the body as JSON, stores code and desc in the inherited
 * result fields, and passes the data object to the subclass's parseData.
 */
package com.lorreno.common.rest.client;

import com.telberen.client.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiResponse_inside extends TelberenResponse_inside {
	private BaseLogger logger = TelberenClientEnvironment_inside.getLogger();
	@Override
	public String getDateHeader() {
		// Names the header that carries the server date in SaaS replies.
		return "x-pcs-date";
	}

	@Override
	public void parse() {
		try{
			JSONObject bodyObject = new JSONObject(getBody());
			apiRetCode = bodyObject.getInt("code");
			apiRetDesc = bodyObject.getString("desc");
			// A body lacking code, desc or data throws JSONException, which is logged; any field
			// set before that point keeps its value.
			JSONObject dataObject = bodyObject.getJSONObject("data");
			if(null != dataObject)
				parseData(dataObject);
		}
		catch(JSONException e){
			e.printStackTrace();
			logger.e("SaasApiResponse_inside parse fail.");
		}
	}

	public abstract void parseData(JSONObject o);
}
