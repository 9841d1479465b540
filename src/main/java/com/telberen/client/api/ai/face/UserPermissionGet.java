/*
 * Sends ai.face.UserPermissionGet with the body {"_nouse":0} and reads a single String result from
 * the reply.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserPermissionGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The method name, the JSON and the fixed "221918" go to buildSaasApi, whose boolean is
        // returned as is.
        return buildSaasApi("ai.face.UserPermissionGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A numeric or boolean result in the reply is read as its text, so true arrives as
                // "true"; a missing result stays null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询用户权限的请求数据
     */
    public static class RequestData {

        public int _nouse;

    }

    /**
     * 查询用户权限的响应数据
     */
    public static class ResponseData {

        /**
         * 是否有人脸比对权限
         */
        public String result;

    }

}
