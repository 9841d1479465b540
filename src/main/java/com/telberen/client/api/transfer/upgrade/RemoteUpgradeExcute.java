/*
 * Starts a remote firmware upgrade addressed by package location and serial number. The caller
 * sets data.content.packageUrl and sn. build() then turns data into JSON with Gson and passes it
 * to buildSaasApi with the operation name and a fixed parent device id. createResponse() returns
 * the Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 远程升级
 */
public class RemoteUpgradeExcute extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.upgrade.RemoteUpgradeExcute", dataStr, parentDeviceId);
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
                // Parse errors are only printed, which leaves data null.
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
        public final String url = "/device/access/device/upgrade/excute";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public String packageUrl;
            /**
             * Sent alongside packageUrl inside content. RemoteUpgradePercentGet takes the same sn
             * field for its progress query.
             */
            public String sn;
        }
    }

}
