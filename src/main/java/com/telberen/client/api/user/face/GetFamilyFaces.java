/*
 * Sends user.face.GetFamilyFaces with a request whose only field is one int. The Response from
 * createResponse() parses the reply into a list of FacesElement entries plus limitNum. build()
 * serializes data with Gson and passes it, with the method name and a fixed string, to
 * buildSaasApi.
 */
package com.telberen.client.api.user.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFamilyFaces extends SaasApiRequest {
    public GetFamilyFaces.RequestData data = new GetFamilyFaces.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.face.GetFamilyFaces",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetFamilyFaces.Response();
    }

    public static class RequestData {
        /**
         * Gson always writes this primitive, so the request body is {"_nouse":0}.
         */
        public int _nouse;

    }

    public static class ResponseData {
        /**
         * Gson uses the no-arg constructor, so this initializer runs. A reply without a faces key
         * yields an empty list instead of null.
         */
        public List<FacesElement> faces = new ArrayList<>();

        /**
         * limitNum reads as 0 when the reply omits it.
         */
        public int limitNum;

        public static class FacesElement {
            public String name;
            public String fid;
            public String faceUrl;

        }

    }

    public static class Response extends SaasApiResponse{
        public GetFamilyFaces.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a parse failure the trace is printed and data stays null, so neither faces
                // nor limitNum is available.
                this.data = gson.fromJson(jsonObject.toString(),GetFamilyFaces.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
