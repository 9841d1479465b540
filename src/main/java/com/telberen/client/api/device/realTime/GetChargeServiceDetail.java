/*
 * Asks device.realTime.GetChargeServiceDetail about several device channels in one call. The
 * request holds a list of entries, each with deviceId, channelId, deviceModel and a list of
 * chargeTypes. build() serializes it with Gson and returns buildSaasApi's result. The reply maps
 * onto a parallel deviceList in which each element keeps deviceId and channelId and adds a list of
 * charge detail entries made only of String fields.
 */
package com.telberen.client.api.device.realTime;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeServiceDetail extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.realTime.GetChargeServiceDetail", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {

        /**
         * Starts empty and is sent as {"deviceList":[]} if nothing is added. Within each element
         * added, Gson drops any null String.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {

            public String deviceId;
            public String channelId;
            public String deviceModel;
            /**
             * Initialized per element, so an element built without charge types serializes
             * "chargeTypes":[] instead of omitting the key.
             */
            public List<String> chargeTypes = new ArrayList<>();

        }
    }

    public static class ResponseData {

        /**
         * If the reply has no deviceList key, Gson's use of the no-argument constructor leaves
         * this empty list in place. An explicit JSON null replaces it with null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;
            public String channelId;
            /**
             * The same rule holds per device: an element whose reply lacks chargeDetail keeps an
             * empty list.
             */
            public List<ChargeDetailElement> chargeDetail = new ArrayList<>();

            public static class ChargeDetailElement {

                public String chargeId;
                public String chargeName;
                public String picUrl;
                public String backgroundPicUrl;
                public String chargeProfile;
                public String desc;
                public String chargeUrl;
                public String chargeType;
                public String strategyType;
                public String strategyStatus;
                public String statusDesc;
                public String invalidTime;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
