/*
 * Reads the user's experience settings through the user.push.GetUserExperienceSwitch call, which
 * takes no real parameters. The reply's enable, logReportEnable and uploadLogNum are bound into
 * data as Strings, so uploadLogNum is kept as text.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserExperienceSwitch extends SaasApiRequest {
    public static class ResponseData {
        public String enable;
        public String logReportEnable;
        /**
         * Gson also accepts a JSON number here and stores it as its text form.
         */
        public String uploadLogNum;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class RequestData {
        /**
         * Because _nouse is a primitive int, it is always serialized, giving the body
         * {"_nouse":0}.
         */
        public int _nouse;
    }

    @Override
    public boolean build() {
        return buildSaasApi("user.push.GetUserExperienceSwitch", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data = new RequestData();
}
