/*
 * Loads a device's motion-detection state off the caller's thread. The OnSubscribe body wakes
 * type-1 devices and connects. On a live handle it queries the IO control state and the
 * MotionDetect config into motionInfo, then emits one code. The Subscriber passes that code to the
 * listener together with the shared loginInfo, queryResult and motionInfo fields. Those fields are
 * written by the worker body and read in the callbacks, so the listener sees whatever they held
 * when the code was emitted.
 */
package app.client.android.device.service.motion;

import app.p2p.connect.P2PConnector;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import rx.Observable;
import rx.Subscriber;

/**
 * 移动侦测状态加载器
 */
public class MotionStateLoader {

    public interface MotionStateListener {
        void onMotionStateLoaded(int errorCode, LoginResult loginInfo, int queryResult, CFG_MOTION_INFO motionInfo);
    }

    private Device device;
    private int channel;
    private MotionStateListener listener;

    private CFG_MOTION_INFO motionInfo;
    private LoginResult loginInfo;
    private Integer queryResult;

    public MotionStateLoader(Device device, int channel, MotionStateListener listener) {
        this.device = device;
        this.channel = channel;
        this.listener = listener;
        this.motionInfo = new CFG_MOTION_INFO();
        this.queryResult = new Integer(0);
    }

    public void load() {
        RxSchedulerUtils.runOnPoolWithSubscriber(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Reports -1 with the fields as they stand. The body shown emits only onNext and
                // never signals completion itself.
                if (listener != null) {
                    listener.onMotionStateLoaded(-1, loginInfo, queryResult, motionInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onMotionStateLoaded(-1, loginInfo, queryResult, motionInfo);
                }
            }

            @Override
            public void onNext(Integer result) {
                if (listener != null) {
                    listener.onMotionStateLoaded(result, loginInfo, queryResult, motionInfo);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int empty;
                if (device.getDeviceType() == 1) RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
                loginInfo = P2PConnector.getInstance().connect(device);
                // With no handle, the login error code is emitted and neither query runs, so
                // motionInfo stays the empty object built in the constructor.
                if (loginInfo.handle == 0L) {
                    empty = loginInfo.errorCode;
                } else {
                    if (!INetSDK.QueryIOControlState(loginInfo.handle, 2, null, queryResult, 5000)) {
                        queryResult = 0;
                    }
                    // The emitted code comes from the config query alone. A failed IO control
                    // query only resets queryResult to 0.
                    empty = MotionDetectConfig.getInstance().queryMotionDetect(loginInfo.handle, channel, motionInfo);
                }
                subscriber.onNext(empty);
            }
        });
    }
}
