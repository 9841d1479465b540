/*
 * Sends the device.group.DeviceGroupBasicListPageGet call with a group id and a limit. It reads
 * back a list of groups, each carrying its own channel list and ap list. build() serializes the
 * two numbers with Gson and returns buildSaasApi's result. Response.parseData maps the reply's
 * data object onto ResponseData and its nested element classes.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * paging search
 */
public class DeviceGroupBasicListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * groupId and limit are both primitives, so each is always sent, as 0 when unset.
         */
        public long groupId;

        public int limit;
    }

    @Override
    public boolean build() {
        String reqString = new Gson().toJson(data);
        // groupId 12 with limit 20 gives {"groupId":12,"limit":20}.
        return buildSaasApi("device.group.DeviceGroupBasicListPageGet", reqString, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJObj) {
            Gson gson = new Gson();
            try {
                // A JsonParseException anywhere in the nested lists fails the whole parse, and
                // data stays null.
                data = gson.fromJson(dataJObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        // 分组信息列表
        public List<GroupListElement> groupList = new ArrayList<>();

        /**
         * Each group holds its own channel and ap lists, and each entry in them repeats groupId
         * and parentGroupId. Those entry values are read from the entry objects, not copied from
         * the enclosing group.
         */
        public static class GroupListElement {
            // 分组id
            public long groupId;

            // 分组名
            public String groupName;

            // 父分组id
            public long parentGroupId;

            // 通道列表
            public List<ChannelListElement> channelList = new ArrayList<>();

            /**
             * belong is an int, so a reply value of 1 reads as 1, and an entry without the key
             * reads as 0.
             */
            public static class ChannelListElement {
                // 通道id
                public String channelId;

                // 设备id
                public String deviceId;

                // 是否归属
                public int belong;

                // 分组id
                public long groupId;

                // 父分组id
                public long parentGroupId;
            }

            // ap列表
            public List<ApListElement> apList = new ArrayList<>();

            /**
             * Has the same fields as ChannelListElement except that apId takes the place of
             * channelId.
             */
            public static class ApListElement {
                // 设备id
                public String deviceId;

                // 是否归属
                public int belong;

                // 分组id
                public long groupId;

                // 父分组id
                public long parentGroupId;

                // ap的id
                public String apId;
            }
        }
    }
}
