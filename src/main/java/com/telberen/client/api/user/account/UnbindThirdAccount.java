/*
 * Issues user.account.UnbindThirdAccount. build() serializes the type and authCode held in data
 * with Gson and hands the JSON, the method name and a fixed string to buildSaasApi. The Response
 * from createResponse() parses the reply into ResponseData. Fields must be set before build(),
 * because the JSON is produced inside it.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UnbindThirdAccount extends SaasApiRequest {
    public UnbindThirdAccount.RequestData data = new UnbindThirdAccount.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.UnbindThirdAccount",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new UnbindThirdAccount.Response();
    }

    public static class RequestData {
        /**
         * type and authCode are sent exactly as set, and a null one is left out of the JSON.
         */
        public String type;
        public String authCode;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public UnbindThirdAccount.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // The reply's extra keys are ignored. A parse error prints a trace and leaves data
                // null.
                this.data = gson.fromJson(jsonObject.toString(),UnbindThirdAccount.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
