/*
 * Reads the infrared light switching mode of a device channel together with the modes it supports.
 * build serializes sn and chan inside content for buildSaasApi, and parseData fills ResponseData
 * from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//红外灯开关方式查询
public class NVMModeQuery extends SaasApiRequest {
    public RequestData data;

    public NVMModeQuery() {
        data = new RequestData();
    }


    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.NVMModeQuery", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/NVM/mode/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {

            /**
             * Both fields are Strings, so unset ones are dropped from the body.
             */
            public String sn;
            public String chan;

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If Gson rejects the reply, the trace is printed and data stays null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public String mode;
        public List<String> modes;

        public ResponseData() {
            // An absent modes key keeps this empty list.
            this.modes = new ArrayList();
        }

    }
}
