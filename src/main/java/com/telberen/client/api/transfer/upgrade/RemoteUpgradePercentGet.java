/*
 * Polls the progress of a remote upgrade for one serial number. The caller sets data.content.sn.
 * build() serializes data with Gson and passes it to buildSaasApi with the operation name and a
 * fixed parent device id. The Response from createResponse() reads percent, status and version
 * from the reply.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取远程升级进度
 */
public class RemoteUpgradePercentGet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.upgrade.RemoteUpgradePercentGet", dataStr, parentDeviceId);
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
                // A malformed reply only prints its trace here, so callers should check data for
                // null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * All three values stay strings as received, so callers must convert percent themselves
         * before comparing it as a number.
         */
        public String percent;
        public String status;
        public String version;
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/access/device/upgrade/process";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public String sn;
        }
    }

}
