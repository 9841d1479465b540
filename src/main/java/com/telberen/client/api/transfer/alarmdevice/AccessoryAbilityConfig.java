/*
 * Switches alarm abilities of an accessory on or off. The caller adds one TypesElement per alarm
 * type, with its enable string, to content.types and sets deviceId and accessoryId. build() then
 * serializes data with Gson and passes it to buildSaasApi under a fixed method name. The reply is
 * bound by Response.parseData into a ResponseData that carries only a placeholder int.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本方法用于开关设备的告警能力：包括移动侦测告警、物品移动侦测告警、成像告警、温度告警、灯光告警、布防告警、目标检测告警。
 * 
 * @ClassName: AccessoryAbilityConfig
 */
@SuppressWarnings("unused")
public class AccessoryAbilityConfig extends SaasApiRequest {

    public RequestData data = new RequestData();
    public AccessoryAbilityConfig() {
    }

    public static class RequestData {
        public static class Content {

            public static class TypesElement {
                /**
                 * 1.device_alarm_type_md：移动侦测告警 2.device_alarm_type_object_md：物品移动侦测告警 3.device_alarm_type_imaging：成像告警
                 * 4.device_alarm_type_temperature：温度告警 5.device_alarm_type_light：灯光告警 6.device_alarm_type_defence：布防告警
                 * 7.device_alarm_type_detect：目标检测告警
                 */
                public String type;
                /**
                 * 0:不开启 1:开启
                 */
                public String enable;
            }

            /**
             * Entries are sent in list order. Nothing here checks for or removes duplicate types,
             * so two entries for the same type both go out.
             */
            public List<TypesElement> types = new ArrayList<>();
        }

        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/abilityV1/config/";
        /**
         * Serialized as a nested object, for example
         * {"types":[{"type":"device_alarm_type_md","enable":"1"}]}. enable is written as the
         * quoted string "1", not the number 1.
         */
        public Content content = new Content();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.AccessoryAbilityConfig", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed, and data keeps its previous value.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
