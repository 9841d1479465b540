/*
 * Sends the user.account.SwitchTwoStepVerifyStateV2 call and reads its reply. build() turns the
 * public data object into JSON with Gson and passes that JSON, the method name and a fixed string
 * to buildSaasApi. createResponse() supplies the Response, whose parseData maps the reply back
 * into ResponseData. Set data before build(), because the JSON string is made inside that call.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SwitchTwoStepVerifyStateV2 extends SaasApiRequest {
    public SwitchTwoStepVerifyStateV2.RequestData data = new SwitchTwoStepVerifyStateV2.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.SwitchTwoStepVerifyStateV2",new Gson().toJson(this.data),"222739");
    }

    @Override
    public TelberenResponse createResponse() {
        return new SwitchTwoStepVerifyStateV2.Response();
    }

    public static class RequestData {
        /**
         * If state is left null it is omitted from the body, because Gson skips null fields by
         * default.
         */
        public String state;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public SwitchTwoStepVerifyStateV2.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into text for Gson. On a JsonParseException the
                // stack trace is printed and data stays null.
                this.data = gson.fromJson(jsonObject.toString(),SwitchTwoStepVerifyStateV2.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
