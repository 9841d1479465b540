/*
 * Fetches the details of one unbind application, looked up by its numeric applyId. build()
 * serializes data, and parseData maps the reply onto ResponseData: the device code, applicant,
 * phone number and several picture fields.
 */
package com.telberen.client.api.device.unbindapply;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 查询解绑申请的详细信息 221918 */
public class UnbindDetailsInfoById extends SaasApiRequest {

    public RequestData data = new RequestData();
    public static class RequestData {
        /**
         * It is a long primitive, so an unset id is sent as 0 rather than left out.
         */
        public long applyId;
    }


    @Override
    public boolean build() {
        return buildSaasApi("device.unbindapply.UnbindDetailsInfoById", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject apiData) {
            Gson gson = new Gson();
            try {
                // Gson fills only fields whose names match keys in the reply exactly; other keys
                // are ignored, and unmatched fields stay null.
                data = gson.fromJson(apiData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String deviceCode;
        public String applicant;
        public String idcardFrontPic;
        public String devicePic;
        public String idcardBackPic;
        public String signaturePic;
        public String phoneNum;
    }
}
