/*
 * Asks device.realTime.GetCouponListByUserAndDid whether coupons exist for one device channel and
 * a set of charge types. build() serializes data with Gson and returns buildSaasApi's result. The
 * Response maps the reply's top-level keys onto ResponseData.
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

public class GetCouponListByUserAndDid extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.realTime.GetCouponListByUserAndDid", new Gson().toJson(this.data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Sent as [] when nothing is added, so this key is always present, unlike deviceId or
         * channelId, which vanish from the JSON when null.
         */
        public List<String> chargeTypes = new ArrayList<>();

    }

    public static class ResponseData {

        /**
         * Held as a String, not a boolean, so it keeps whatever text the reply carries and stays
         * null when the key is missing.
         */
        public String hasCoupon;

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
