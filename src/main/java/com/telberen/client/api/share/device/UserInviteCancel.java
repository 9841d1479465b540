/*
 * Withdraws invitations for one device, naming each invitation by account hash rather than by
 * account. build serializes the caller-filled data for buildSaasApi, and the Response from
 * createResponse decodes a reply whose only read field is _nouse.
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

public class UserInviteCancel extends SaasApiRequest {

    public static class ResponseData {
        public int _nouse;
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
            public String accountHash;
        }

        public String deviceId;
        public List<InviteInfosElement> inviteInfos = new ArrayList<>();
    }

    public RequestData      data        = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // An empty inviteInfos is still sent, as "inviteInfos":[], alongside deviceId when that is
        // set; a null deviceId is left out of the JSON.
        return buildSaasApi("share.device.UserInviteCancel", gson.toJson(data), "APP_ID_PLACEHOLDER");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
