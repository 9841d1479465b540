/*
 * Sends key settings for a device via "things.control.SetDevKeys": location, name, id, phone,
 * effect time, type, a hijack-alarm flag and a list of begin, end and period strings. Callers fill
 * data and its effectPeriod list before build(), which serializes the whole tree with Gson. The
 * reply holds only a placeholder.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDevKeys extends SaasApiRequest {

    public RequestData data;
    
    public SetDevKeys() {
        this.data = new RequestData();
    }
    
    @Override
    public boolean build() {
        return this.buildSaasApi("things.control.SetDevKeys", new Gson().toJson(data), "221918");        
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class ResponseData {

        public int _nouse;

    }
    
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }

    }
    
    public static class RequestData {

        public static class EffectPeriodElement {
            public String beginTime;
            public String endTime;
            public String period;

        }

        public String deviceId;
        public String location;
        public String name;
        public String keyId;
        public String phone;
        /**
         * Primitive fields always appear in the JSON, so effectTime 0 and bHijackAlarm false are
         * sent even when never set, while null strings are left out.
         */
        public int effectTime;
        public String type;
        public boolean bHijackAlarm;
        public List<EffectPeriodElement> effectPeriod;

        public RequestData() {
            // Starts empty so elements can be added directly; an empty list is sent as [].
            this.effectPeriod = new ArrayList<>();
        }

    }
    
}
