/*
 * Requests electricity readings for a list of channels on a device. The reply is parsed into a
 * list of ElectricitysElement objects, each holding a channel id, a type string and several
 * integer readings.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElectricQuery extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/access/device/electric";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			/**
			 * This is sent as a JSON array; if left empty, the request carries "channels":[], and
			 * the class adds no default channels.
			 */
			public List<Integer> channels = new ArrayList<Integer>();
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.ElectricQuery", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public static class ElectricitysElement {
			public int alkElec; // 碱性电池百分比，-1无扩展板
			public int channelId;
			/**
			 * Int fields default to 0 when a key is missing, which cannot be told apart from a
			 * real 0; an element without an electric key gives electric == 0.
			 */
			public int electric; // 电量百分比,49无电池，unlocked没连接
			public int litElec; // 这一个没有用
			public String type; // 门锁类型DoorLock,panel控制板无此参数，battery：电池 主要关注
								// 碱性，锂，以及DoorLock 电池电量
		}

		public List<ElectricitysElement> electricitys = new ArrayList<ElectricitysElement>();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
