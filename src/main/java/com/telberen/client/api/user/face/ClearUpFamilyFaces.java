/*
 * Sends user.face.ClearUpFamilyFaces, whose request and reply each declare only one int field.
 * build() serializes data with Gson for buildSaasApi, and the Response from createResponse()
 * parses the reply the same way as the other calls.
 */
package com.telberen.client.api.user.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ClearUpFamilyFaces extends SaasApiRequest {
    public ClearUpFamilyFaces.RequestData data = new ClearUpFamilyFaces.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.face.ClearUpFamilyFaces",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new ClearUpFamilyFaces.Response();
    }

    public static class RequestData {
        /**
         * The body is never empty: Gson writes a primitive even at 0, giving {"_nouse":0}.
         */
        public int _nouse;

    }

    public static class ResponseData {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse{
        public ClearUpFamilyFaces.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Reply keys other than _nouse are ignored. A parse error prints a trace and
                // leaves data null.
                this.data = gson.fromJson(jsonObject.toString(),ClearUpFamilyFaces.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
