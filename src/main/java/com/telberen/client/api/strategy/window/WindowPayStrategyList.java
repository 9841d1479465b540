/*
 * Lists window goods and accounts from "strategy.window.WindowPayStrategyList". The request body
 * is only {"_nouse":0}. The reply is parsed into the two lists goodItems and accounts, held in the
 * ResponseData of the Response that createResponse makes.
 */
package com.telberen.client.api.strategy.window;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WindowPayStrategyList extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.window.WindowPayStrategyList",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// A type mismatch raises JsonSyntaxException, which is a JsonParseException; a
				// non-numeric string under goodId is one example. The trace then prints and data
				// is left null, so both lists are lost together.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public List<GoodItemsElement> goodItems = new ArrayList<GoodItemsElement>();
		public List<AccountsElement> accounts = new ArrayList<AccountsElement>();

		public static class AccountsElement {
			public String accountNumber;
			public String accountType;
			public String apiKey;
		}

		public static class GoodItemsElement {
			public String currency;
			public String currencySymbol;
			public int goodId;
			public String goodName;
			public int goodTypeId;
			public String labelImg;
			public String mainImg;
			public double mktPrice;
			public double salePrice;
			/**
			 * serviceTime is an int, so a fractional value such as 30.5 fails parsing, while 30
			 * decodes normally.
			 */
			public int serviceTime;
		}
	}

	public static class RequestData {
		public int _nouse;
	}
}
