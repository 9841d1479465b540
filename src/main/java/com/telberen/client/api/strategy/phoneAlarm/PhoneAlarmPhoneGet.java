/*
 * Lists the alarm phone numbers with their order slots and states through
 * strategy.phoneAlarm.PhoneAlarmPhoneGet. The request takes no real input. The Response maps the
 * reply's phones array into PhonesElement objects.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询手机号码列表
 */
public class PhoneAlarmPhoneGet extends SaasApiRequest {

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData{
        /**
         * The list starts empty, so a reply with no phones key still gives a non-null list.
         */
        public List<PhonesElement> phones = new ArrayList<PhonesElement>();
        public static class PhonesElement {
            public String phone;
            /**
             * This is the same 1|2|3 slot that PhoneAlarmPhoneDelete and PhoneAlarmPhoneUpdate
             * take as order.
             */
            public int order;
            /**
             * 0-未处理
             * 1-正常
             * 2-修改过程中
             */
            public String state;
        }
    }

    public static class RequestData {
        /**
         * This is the only field, so the body built is {"_nouse":0} unless a caller changes it.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject dataObject) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObject.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

}
