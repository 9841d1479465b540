/*
 * Issues user.account.UnbindEmailOrPhone. build() serializes data to JSON and passes it, with the
 * method name and a fixed string, to buildSaasApi. createResponse() gives the Response that parses
 * the reply. ResponseData declares only one int, so any other reply keys are dropped by Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UnbindEmailOrPhone extends SaasApiRequest {
    public UnbindEmailOrPhone.RequestData data = new UnbindEmailOrPhone.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.UnbindEmailOrPhone",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new UnbindEmailOrPhone.Response();
    }

    public static class RequestData {
        /**
         * All three request fields are Strings, so any left null are omitted from the JSON body;
         * with none set the body is {}.
         */
        public String type;
        public String account;
        public String validCode;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public UnbindEmailOrPhone.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException, data stays null after the stack trace is printed.
                this.data = gson.fromJson(jsonObject.toString(),UnbindEmailOrPhone.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
