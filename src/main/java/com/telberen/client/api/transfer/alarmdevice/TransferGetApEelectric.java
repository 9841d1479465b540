/*
 * Fetches an accessory's battery information. The request fields, url and ResponseData shape match
 * AccessoryElectricGet, and only the method name passed to buildSaasApi differs. build()
 * serializes data with Gson, and Response.parseData binds elecType, elecMode and electric from the
 * reply.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 本方法用于MyHome设备内部主动获取指定插座设备的电量。
 * 
 * @ClassName: TransferGetApEelectric
 */
@SuppressWarnings("unused")
public class TransferGetApEelectric extends SaasApiRequest {

    public RequestData data = new RequestData();
    public TransferGetApEelectric() {
    }

    /**
     * A missing electric key leaves it at 0, so 0 alone does not prove the key was present.
     */
    public static class ResponseData {
        /**
         * 设备的类型
         */
        public String elecType;
        /**
         * 设备的电量 low表示低电量，middle表示中电量，high表示高电量
         */
        public String elecMode;
        /**
         * 设备的电量
         */
        public int electric;
    }

    public static class RequestData {
        public String deviceId;
        public String accessoryId;

        /**
         * Same path as AccessoryElectricGet, so changing one without the other makes the two
         * requests diverge.
         */
        public final String url = "/device/alarmdevice/electric/";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.TransferGetApEelectric", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed, and data keeps its previous value.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
