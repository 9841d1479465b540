/*
 * Reads goods information per device model for a charge type under
 * charge.info.GetChargeModelGoodsInfo. Build sends chargeType through buildSaasApi, and the
 * Response parses the reply's goodsInfo array into GoodsInfoElement items.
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

public class GetChargeModelGoodsInfo extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Only the goodsInfo key fills this list; it starts empty, so an absent key yields no
         * items rather than null.
         */
        public List<GoodsInfoElement> goodsInfo=new ArrayList<>();
        public static class GoodsInfoElement {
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
        // Data is serialized when build runs, so later edits to it do not change the JSON already
        // passed to buildSaasApi.
        Gson gson=new Gson();
        return buildSaasApi("charge.info.GetChargeModelGoodsInfo",gson.toJson(data),"221918");
    }
}
