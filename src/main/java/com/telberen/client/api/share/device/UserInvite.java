/*
 * Sends invitations for one device to a list of accounts, each with the functions to grant, and
 * reads back a list of account hashes. build serializes the caller-filled data for buildSaasApi,
 * and the Response from createResponse decodes the reply into items.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInvite extends SaasApiRequest {

    public static class ResponseData {

        public static class ItemsElement {
            public String accountHash;
        }

        /**
         * Stays empty when the reply has no items key, because Gson uses the constructor that runs
         * this initializer; an explicit JSON null for the key sets it to null instead.
         */
        public List<ItemsElement> items = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJSON) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJSON.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class InviteInfosElement {
            public String account;
            public String functions;
        }

        public String deviceId;
        public List<InviteInfosElement> inviteInfos = new ArrayList<>();
    }

    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("share.device.UserInvite", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
