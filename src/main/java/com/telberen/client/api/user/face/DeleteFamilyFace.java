/*
 * Sends user.face.DeleteFamilyFace carrying the fid from data, serialized by Gson inside build().
 * createResponse() supplies the Response that parses the reply into a ResponseData with one int
 * field. Set fid before calling build().
 */
package com.telberen.client.api.user.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteFamilyFace extends SaasApiRequest {
    public DeleteFamilyFace.RequestData data = new DeleteFamilyFace.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.face.DeleteFamilyFace",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteFamilyFace.Response();
    }

    public static class RequestData {
        /**
         * If fid is left null, Gson drops it and the body sent is {}.
         */
        public String fid;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public DeleteFamilyFace.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and leaves data null.
                this.data = gson.fromJson(jsonObject.toString(),DeleteFamilyFace.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
