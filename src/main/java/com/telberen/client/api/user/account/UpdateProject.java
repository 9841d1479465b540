/*
 * Sends user.account.UpdateProject with the four String fields of data serialized by Gson in
 * build(). createResponse() provides the Response whose parseData fills ResponseData, including a
 * nested list of ClientDataElement entries. Unset request fields are omitted from the body, since
 * Gson skips nulls.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateProject extends SaasApiRequest {
    public UpdateProject.RequestData data = new UpdateProject.RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.UpdateProject",new Gson().toJson(this.data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new UpdateProject.Response();
    }

    public static class RequestData {
        public String type;
        public String srcProject;
        public String dstProject;
        public String account;

    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-arg constructor, so this initializer runs. A
         * reply such as {"nickName":"a"} therefore yields an empty clientData list rather than
         * null.
         */
        public List<ClientDataElement> clientData = new ArrayList<>();

        public String nickName;

        public String avatarUrl;

        public String countryISOCode;

        public static class ClientDataElement {
            public String clientType;
            public int status;
            /**
             * receiveTime is kept as a list of raw strings, and it is empty when an element has no
             * receiveTime key.
             */
            public List<String> receiveTime = new ArrayList<>();

        }

    }

    public static class Response extends SaasApiResponse{
        public UpdateProject.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and leaves data null, so callers need a null
                // check before reading the lists.
                this.data = gson.fromJson(jsonObject.toString(),UpdateProject.ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
