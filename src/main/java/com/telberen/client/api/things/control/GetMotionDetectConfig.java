/*
 * Reads the motion detection settings of one device channel via
 * things.control.GetMotionDetectConfig. The caller sets deviceId and channelId, and build()
 * serializes them. The Response from createResponse() fills ResponseData with the sensitivity, the
 * region string and the grid values.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取移动侦测配置信息
 *
 */
public class GetMotionDetectConfig extends SaasApiRequest{

    public GetMotionDetectConfig() {

    }

    static public class RequestData {
        public String deviceId;
        // 设备通道号（唯一）
        public String channelId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The sibling requests pass 221918 as the third argument to buildSaasApi; this one passes
        // 217731 instead.
        return buildSaasApi("things.control.GetMotionDetectConfig", gson.toJson(data),
                "217731");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        // 灵敏度级别 : 1=低，2=中，3=高
        public int sensitive;
        // 检测感应区域列表, 0-0-3-3-0(这个表示，行-列-宽-高-报警输入，5个数字，4个-后第1个表示行，第2个表示列，第3个表示宽度，第四个表示高度，第5个表示报警输入，一般固定为0即可)
        public String region;
        // 检测灵敏度
        public int threshold;
        // 检测时间停顿间隔
        public int stall;
        // 区域划分行
        public int row;
        // 区域划分列
        public int column;
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                // All six fields are read as top-level keys of the reply. region comes back as one
                // string and is not split here.
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
