/*
 * Fetches the extended charge configuration for a charge type through the SaaS API and maps the
 * reply onto nested typed classes. A caller sets data.chargeType and then calls build(). build()
 * serializes data with Gson and passes it to buildSaasApi under the method name
 * "charge.info.GetChargeServerExtendConfigs". createResponse() supplies the Response, whose
 * parseData turns the returned JSON into ResponseData.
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

public class GetChargeServerExtendConfigs extends SaasApiRequest {


	/**
	 * build() reads this at call time, so fill it in before calling build(). Gson leaves out null
	 * fields, so an unset chargeType sends the body {}.
	 */
	public RequestData data = new RequestData();
	
	
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetChargeServerExtendConfigs", new Gson().toJson(data), "221918");
	}
	
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				// JSON keys with no matching field are ignored. A JsonParseException is printed
				// and leaves data null, so callers must check data before use.
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	
	public static class RequestData {
		public String chargeType;
	}
	
	
	public static class ResponseData {

		public Config config = new Config();

		public static class Config {
			public String batchBuySwitch;
			public String buttonLink;
			public String buySwitch;
			public String cardType;
			public String introduce;
			/**
			 * Gson builds Config through its no-argument constructor, so this list stays empty
			 * rather than null when the reply has no interests key.
			 */
			public List<InterestsElement> interests = new ArrayList<>();

			public static class InterestsElement {
				public String detail;
				public String icon;
				public String introduceImg;
				public String name;
				public String title;
			}

			public String orderCarousel;
			public String serviceLevel;
			public String serviceName;
			public String showType;
			public String strategyNoticeDesc;
			public String themeColor;
		}

	}
}
