/*
 * Reads goods configurations per device model for a charge type under
 * charge.info.GetChargeDeviceModelConfigs. Build sends chargeType via buildSaasApi, and the
 * Response parses the configs array into ConfigsElement items holding goods and picture links, a
 * name and a tag.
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

public class GetChargeDeviceModelConfigs extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // A parse error is printed and leaves data null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Same element shape as the guide and goods-info requests in this package, but filled only
         * from the configs key.
         */
        public List<ConfigsElement> configs=new ArrayList<>();
        public static class ConfigsElement {
            public String goodsUrl;
            public String deviceModel;
            public String picUrl;
            public String goodsName;
            public String goodsTag;
        }
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.GetChargeDeviceModelConfigs",gson.toJson(data),"221918");
    }
}
