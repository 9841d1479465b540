/*
 * Queries alarm messages for one ap of a device through cloud.message.GetApAlarmMessage. data
 * bounds the query by an alarm id range, a time range and a count, and build() serializes it. The
 * Response from createResponse() binds the reply into the ap's type and name plus a list of
 * alarms. Each alarm has a nested skip object holding a view and a list of actions.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetApAlarmMessage extends SaasApiRequest {

    public static class ResponseData {
        public String apType;
        public String name;
        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
        public static class AlarmsElement  {
            public long alarmId;
            public String type;
            public String title;
            public String time;
            public String remark;
            public String subType;
            public boolean hasLinkage;
            public boolean isStopSosAlarm;
            public String serverTime;
            /**
             * Preset so alarm.skip is non-null when the reply omits skip, because Gson builds each
             * element through its no-argument constructor. An explicit null in the reply still
             * replaces it.
             */
            public Skip skip = new Skip();
            public static class Skip  {
                public String view;
                public List<String> action = new ArrayList<String>();
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        public String apId;
        /**
         * The long ids and the count are primitives, so unset ones go out as 0 rather than being
         * left out, unlike the null time strings.
         */
        public long beginAlarmId;
        public long endAlarmId;
        public String beginTime;
        public String endTime;
        public int count;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetApAlarmMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
