/*
 * Reads and writes a device's MotionDetect configuration for one channel through SdkConfigManager,
 * using an existing login handle. Both methods return 0 on success and otherwise the code left in
 * their result holder.
 */
package app.client.android.device.service.motion;

import app.devconfig.SdkConfigManager;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntListParams;
import com.mm.android.logic.params.IntObjectPair;

/**
 * 移动侦测配置管理器
 */
public class MotionDetectConfig {

    private static MotionDetectConfig instance;

    private MotionDetectConfig() {
    }

    public static MotionDetectConfig getInstance() {
        if (instance == null) {
            instance = new MotionDetectConfig();
        }
        return instance;
    }

    /**
     * The channel goes in the count field, and the caller's motionInfo goes in result.value, so
     * getNamedConfig works on the object the caller passed in.
     */
    public int queryMotionDetect(long loginHandle, int channel, CFG_MOTION_INFO motionInfo) {
        DbAccessBase param = new DbAccessBase();
        param.count = channel;
        param.name = "MotionDetect";

        IntObjectPair result = new IntObjectPair();
        result.value = motionInfo;
        if (SdkConfigManager.getInstance().getNamedConfig(loginHandle, param, result)) {
            return 0;
        }
        return result.code;
    }

    public int setMotionDetect(long loginHandle, int channel, CFG_MOTION_INFO motionInfo) {
        DevicePlayParams param = new DevicePlayParams();
        // Unlike the query, the channel goes in the type field and the config travels in
        // param.data.
        param.type = channel;
        param.name = "MotionDetect";
        param.data = motionInfo;

        IntListParams result = new IntListParams();
        if (SdkConfigManager.getInstance().setConfig(loginHandle, param, result)) {
            return 0;
        }
        return result.code;
    }
}
