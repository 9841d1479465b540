/*
 * Reads which alarm abilities of an accessory are enabled. The request lists the alarm types of
 * interest in content.types, each carrying only a type string, and build() serializes data with
 * Gson into buildSaasApi. Response.parseData then binds the reply into a separate
 * ResponseData.TypesElement list that adds the enable string. The request and response element
 * classes share a name but are distinct types, so moving an entry from a reply into a request
 * means copying its type field.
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
 * 本方法用于获取设备的各种告警能力的开启状态，包括移动侦测告警、物品移动侦测告警、成像告警、温度告警、灯光告警、布防告警、目标检测告警
 * 
 * @ClassName: AccessoryAbilityQuery
 */
@SuppressWarnings("unused")
public class AccessoryAbilityQuery extends SaasApiRequest {

    public RequestData data = new RequestData();
    public AccessoryAbilityQuery() {
    }

    public static class ResponseData {
        /**
         * Distinct from RequestData.Content.TypesElement, so code that imports both must qualify
         * one of them.
         */
        public static class TypesElement {
            /**
             * 1.device_alarm_type_md：移动侦测告警 2.device_alarm_type_object_md：物品移动侦测告警 3.device_alarm_type_imaging：成像告警 4.device_alarm_type_temperature：温度告警 5.device_alarm_type_light：灯光告警 6.device_alarm_type_defence：布防告警 7.device_alarm_type_detect：目标检测告警
             */
            public String type;
            /**
             * 0:不开启 1:开启
             */
            public String enable;
        }

        /**
         * Keeps its empty initial list when the reply has no types key.
         */
        public List<TypesElement> types = new ArrayList<>();
    }

    public static class RequestData {
        public static class Content {

            public static class TypesElement {
                /**
                 * 1.device_alarm_type_md：移动侦测告警 2.device_alarm_type_object_md：物品移动侦测告警 3.device_alarm_type_imaging：成像告警 4.device_alarm_type_temperature：温度告警 5.device_alarm_type_light：灯光告警 6.device_alarm_type_defence：布防告警 7.device_alarm_type_detect：目标检测告警
                 */
                public String type;
            }

            /**
             * Left empty, it is still sent as an empty array, since nothing here adds types on its
             * own.
             */
            public List<TypesElement> types = new ArrayList<>();
        }

        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/abilityV1/query/";
        public Content content = new Content();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.AccessoryAbilityQuery", strData,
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
                // A malformed reply prints the trace and leaves data unchanged, null on a fresh
                // Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
