/*
 * Sends user.face.AddFamilyFace with a name and picture taken from data and serialized by Gson in
 * build(). The Response from createResponse() parses the reply to obtain fid. Fill name and pic
 * before build(), since the JSON string is made there.
 */
package com.telberen.client.api.user.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddFamilyFace extends SaasApiRequest {
    public AddFamilyFace.RequestData data = new AddFamilyFace.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.face.AddFamilyFace",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new AddFamilyFace.Response();
    }

    public static class RequestData {
        /**
         * A null name or pic is dropped from the JSON body, because Gson skips nulls by default.
         */
        public String name;
        public String pic;// base64

    }

    public static class ResponseData {
        /**
         * fid is null when the reply lacks the key.
         */
        public String fid;

    }

    public static class Response extends SaasApiResponse{
        public AddFamilyFace.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a parse failure the trace is printed, data stays null and fid cannot be read.
                this.data = gson.fromJson(jsonObject.toString(),AddFamilyFace.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
