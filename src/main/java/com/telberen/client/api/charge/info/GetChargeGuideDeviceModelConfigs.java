/*
 * Reads guide goods configurations per device model for a charge type under
 * charge.info.GetChargeGuideDeviceModelConfigs. Build serializes chargeType for buildSaasApi, and
 * the Response maps the reply's guideConfigs array into GuideConfigsElement items.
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

public class GetChargeGuideDeviceModelConfigs extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Omitted from the JSON while null.
         */
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                // If fromJson throws, the trace is printed and data stays null.
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * Filled only from the guideConfigs key; a reply that uses configs instead leaves this
         * list empty.
         */
        public List<GuideConfigsElement> guideConfigs=new ArrayList<>();
        public static class GuideConfigsElement {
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
        return buildSaasApi("charge.info.GetChargeGuideDeviceModelConfigs",gson.toJson(data),"221918");
    }
}
