/*
 * Starts a device upgrade from a package location. The caller sets data.content.packageUrl.
 * build() serializes data with Gson and passes it to buildSaasApi with the operation name and a
 * fixed parent device id. createResponse() supplies the Response whose parseData fills
 * ResponseData.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备升级
 */
public class UpgradeExcute extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        // The boolean from buildSaasApi is returned unchanged, so build() succeeds or fails
        // exactly as that call does.
        return buildSaasApi("transfer.upgrade.UpgradeExcute", dataStr, parentDeviceId);
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json){
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            }
            catch (JsonParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/upgrade/excute";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            /**
             * Unlike the remote variant, no serial number is sent; only this location goes in
             * content.
             */
            public String packageUrl;
        }
    }

}
