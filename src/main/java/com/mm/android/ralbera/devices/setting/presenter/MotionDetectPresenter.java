/*
 * Loads and saves the motion-detection grid of one device channel. getMotionArea reads the
 * configuration into getSubscriber, which shows either the full CFG_MOTION_INFO or, on a 20000
 * result without it, the channel, level and name, and caches that state in lastResult. The
 * motion_edit click needs a WLAN connection. If the view already holds a config or the device is
 * on platform 2, the edited grid is merged by buildMotionConfig and saved directly. Otherwise the
 * current config is read first through tempSubscriber, which then builds and saves. Both paths
 * report through saveSubscriber, and cancelling the progress dialog drops both subscribers.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devices.setting.view.contract.MotionConfigView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MotionDetectPresenter extends BaseSubscriptionHandler {

    private static final String TAG = "SectionController";

    private MotionConfigView view;

    private Context context;

    private String deviceSN;

    private Device device;

    private int channelNum;

    private DeviceInterfaceManager deviceManager;

    /**
     * Last successfully read state, whose region and threshold buildMotionConfig copies into every
     * saved config. It is set only on getSubscriber's 20000 path without motion info and on
     * tempSubscriber's 0-result read.
     */
    private MotionConfigState lastResult;

    public MotionDetectPresenter(MotionConfigView view) {

        this.view = view;

        this.context = view.getContext();

        this.deviceSN = this.view.getDeviceSN();

        this.device = DeviceManager.getInstance().getDevice(deviceSN);

        // Initial channel value; the edit click refreshes it from getMotionCount before each save.
        this.channelNum = this.view.getMotionCount();

        deviceManager = new DeviceInterfaceManager(device);
    }

    private Subscriber<MotionConfigState> newSaveSubscriber() {
        return new Subscriber<MotionConfigState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.hideProgressDialog();
                view.showToast(context.getResources().getString(R.string.common_msg_save_cfg_failed));
            }

            @Override
            public void onNext(MotionConfigState motionConfigState) {
                view.hideProgressDialog();
                int result = motionConfigState.getType();
                // Success codes differ by device type: 0 for SDK devices and 20000 for PaaS
                // devices. Any other result is shown with its code. For any other device type the
                // dialog is hidden but no toast appears.
                switch (deviceManager.getDeviceType()) {
                    case SDK_TYPE:
                        if (result == 0) {
                            view.showToast(context.getResources().getString(R.string.common_msg_save_cfg_success));
                        } else {
                            view.showToast(R.string.common_msg_save_cfg_failed, result);
                        }
                        break;
                    case PAAS_TYPE:
                        if (result == 20000) {
                            view.showToast(context.getResources().getString(R.string.common_msg_save_cfg_success));
                        } else {
                            view.showToast(R.string.common_msg_save_cfg_failed, result);
                        }
                        break;

                }

            }
        };
    }

    /**
     * Created by the edit click only when the view has no motion config, and set to null on dialog
     * cancel so the next click builds a fresh one.
     */
    BaseSubscriber<MotionConfigState> tempSubscriber;
    private BaseSubscriber<MotionConfigState> newTempSubscriber() {
        // The save subscriber must exist before the read completes, because onResult passes it
        // straight to setMotionInfo.
        if (saveSubscriber == null) {
            saveSubscriber = newSaveSubscriber();
        }
        return new BaseSubscriber<MotionConfigState>() {
            @Override
            public void onResult(MotionConfigState motionConfigState) {
                int result = motionConfigState.getType();
                // Only result 0 with motion info goes on to save. Any other result, including a 0
                // without motion info, hides the dialog and reports failure with that code.
                if (result == 0 && motionConfigState.getMotionInfo() != null) {
                    LogUtils.debug("tmx", "subscriberTemp success");
                    lastResult = motionConfigState;
                    MotionConfigState tempMotionConfig = buildMotionConfig(motionConfigState.getMotionInfo());
                    // The save subscription is added to the handler like the read, so both are
                    // released together.
                    addSubscription(deviceManager.setMotionInfo(device, channelNum, tempMotionConfig, saveSubscriber));
                } else {
                    LogUtils.debug("tmx", "subscriberTemp failed");
                    view.hideProgressDialog();
                    view.showToast(R.string.common_msg_save_cfg_failed, result);
                }
            }

        };
    }

    /**
     * Combines the view's edited grid with the region and threshold from lastResult, when a read
     * has set lastResult. motionInfo may be null on the PaaS path, and fillRegion then
     * leaves it untouched.
     */
    private MotionConfigState buildMotionConfig(CFG_MOTION_INFO motionInfo) {
        byte[][] region = view.getMotionRegions();
        // The name field carries the edited grid in the comma-separated form produced by
        // encodeRegionBits.
        String name = encodeRegionBits(region);
        MotionConfigState motionConfig = new MotionConfigState();
        motionConfig.setName(name);
        if (lastResult != null) {
            motionConfig.setRegion(lastResult.getRegion());
            motionConfig.setThreshold(lastResult.getThreshold());
        }
        // fillRegion writes the grid into motionInfo in place, so the same object is then stored
        // on the config.
        fillRegion(motionInfo, region);
        motionConfig.setMotionInfo(motionInfo);
        return motionConfig;
    }

    /**
     * Reads each row's bytes as binary digits and writes the row's decimal value, comma-separated.
     * For example, rows {1,0,1} and {0,1,1} give "101" = 5 and "011" = 3, so the result is "5,3".
     * parseInt throws NumberFormatException for a byte other than 0 or 1, for an empty row, or for
     * a 32-digit row starting with 1, because that exceeds int. An empty region makes the final
     * substring throw.
     */
    private String encodeRegionBits(byte[][] region) {
        StringBuffer regionBits = new StringBuffer();
        String[] hexStr = new String[region.length];
        for (int index = 0; index < region.length; index++) {
            StringBuffer bit32 = new StringBuffer();
            for (int j = 0; j < region[index].length; j++) {
                bit32.append(region[index][j]);
            }
            hexStr[index] = String.valueOf(Integer.parseInt(bit32.toString(), 2));
            regionBits.append(hexStr[index] + ",");
        }
        // Drops the trailing comma left by the loop.
        return regionBits.substring(0, regionBits.length() - 1);
    }

    /**
     * Queries AI detection info for a single region with a timeout argument of 15000. The view
     * receives the detected region, or a failure toast when the data or its region is null.
     */
    public void detectAiRegion(final String region) {
        Observable.create(new Observable.OnSubscribe<BaseResponse<AiDetectionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<AiDetectionInfo>> subscriber) {
                BaseResponse<AiDetectionInfo> response = new BaseResponse<AiDetectionInfo>();
                try {
                    AiDetectionReqParams params = new AiDetectionReqParams();
                    List<String> regions = new ArrayList<String>();
                    regions.add(region);
                    params.setRegion(regions);
                    AiDetectionInfo aiInfo = ServiceProviders.getSaasProvider().getAiDetectionInfo(device.getSN(), String.valueOf(channelNum), params, 15000);
                    response.setData(aiInfo);
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                    // The error is rethrown as a plain Throwable whose message is just the numeric
                    // error code.
                    subscriber.onError(new Throwable(String.valueOf(e.errorCode)));
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AiDetectionInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // For provider errors the message shown is the raw error code string.
                        view.showToast(throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<AiDetectionInfo> aiDetectionInfoBaseResponse) {
                        if (aiDetectionInfoBaseResponse.getData() != null && aiDetectionInfoBaseResponse.getData().getRegion() != null) {
                            view.setRegion(region, aiDetectionInfoBaseResponse.getData().getRegion());
                        } else {
                            view.showToast(context.getString(R.string.play_module_common_failed));
                        }
                    }
                });

    }

    // 获取运动检测区域设置
    public void getMotionArea(final Device device, final int channelNum) {

        // The progress here is not cancelable and has no cancel listener.
        view.showCancelableProgress(R.string.common_msg_wait, false, null);

        LogUtils.debug("32752", "go to get motion detect area deviceSn:" + device.getSN() + " channelNum:" + channelNum);

        // The read runs through the deviceManager built from the constructor's device, while this
        // method's device argument is passed along as a parameter.
        addSubscription(deviceManager.subscribeMotionInfo(device, channelNum, getSubscriber));
    }

    /**
     * One instance is created with the presenter and shared by every getMotionArea call.
     */
    Subscriber<MotionConfigState> getSubscriber = new Subscriber<MotionConfigState>() {
        @Override
        public void onCompleted() {
            view.hideProgressDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            view.hideProgressDialog();
        }

        @Override
        public void onNext(MotionConfigState motionConfigState) {
            view.hideProgressDialog();
            int result = motionConfigState.getType();
            // When motion info is present, the result code goes to the view unchecked.
            if (motionConfigState.getMotionInfo() != null) {
                view.applyMotionConfig(result, motionConfigState.getMotionInfo());
            } else { // 没有 motionInfo 时，按区域信息显示

                if (result == 20000) {
                    lastResult = motionConfigState;
                    view.setMotionArea(motionConfigState.getChannel(), motionConfigState.getLevel(), motionConfigState.getName());
                } else {
                    view.showToast(context.getResources().getString(R.string.common_msg_get_cfg_failed));
                }
            }
        }
    };

    /**
     * Created lazily and shared by the direct save path and by tempSubscriber's save.
     */
    Subscriber<MotionConfigState> saveSubscriber;

    /**
     * Copies ret into a 32x32 target in place, zeroing cells outside ret's bounds. For an 18x22
     * ret, r[0..17][0..21] are copied and every other cell is set to 0. The target is
     * stuRegion[0].byRegion when abDetectRegion is set, and byRegion otherwise. It must have at
     * least 32 rows of at least 32 bytes. A null config is left untouched.
     */
    public void fillRegion(CFG_MOTION_INFO cfg_motion_info, byte[][] ret) {
        if (cfg_motion_info == null) {
            return;
        }
        byte[][] r = null;
        if (cfg_motion_info.abDetectRegion) {
            r = cfg_motion_info.stuRegion[0].byRegion;
        } else {
            r = cfg_motion_info.byRegion;
        }
        for (int i = 0; i < 32; i++) {
            if (i < ret.length) {
                for (int j = 0; j < 32; j++) {
                    if (j < ret[i].length) {
                        r[i][j] = ret[i][j];
                    } else {
                        r[i][j] = 0;
                    }
                }
            } else {
                for (int j = 0; j < 32; j++) {
                    r[i][j] = 0;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.channel_selected_container:
                view.openPage(view.getContext(), 0);
                break;
            case R.id.motion_edit:
                if (WifiUtils.isWlanConnected(context)) {
                    // Cancelling unsubscribes both subscribers and sets them to null; the edit and
                    // save paths create new ones when next needed.
                    view.showCancelableProgress(R.string.common_msg_wait, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (saveSubscriber != null) {
                                saveSubscriber.unsubscribe();
                                saveSubscriber = null;
                            }
                            if (tempSubscriber != null) {
                                tempSubscriber.unsubscribe();
                                tempSubscriber = null;
                            }
                        }
                    });
                    CFG_MOTION_INFO motionInfo = view.getMotionConfig();
                    // The channel is re-read from the view on each click, so a channel change
                    // after construction is picked up.
                    channelNum = view.getMotionCount();
                    Subscription subscription = null;
                    // A config already held by the view, or a platform 2 device, is saved
                    // directly; otherwise the config is fetched first and tempSubscriber saves it.
                    if (motionInfo != null || CommonHelper.isDevPlatform2(device)) {
                        LogUtils.debug("tmx", "motionInfo != null");
                        MotionConfigState motionConfig = buildMotionConfig(motionInfo);
                        if (saveSubscriber == null) {
                            saveSubscriber = newSaveSubscriber();
                        }
                        subscription = deviceManager.setMotionInfo(device, channelNum, motionConfig,
                                saveSubscriber);
                    } else {
                        LogUtils.debug("tmx", "motionInfo == null");
                        if (tempSubscriber == null) {
                            tempSubscriber = newTempSubscriber();
                        }
                        subscription = deviceManager.subscribeMotionInfo(device,
                                channelNum, tempSubscriber);
                    }
                    addSubscription(subscription);
                } else {
                    view.showToast(ErrorCodes.getErrorMessage(60005, context));
                }
                break;
            case R.id.motion_delete:
                if (WifiUtils.isWlanConnected(context)) {
                    // Deleting only refreshes the view and sends nothing to the device.
                    view.refreshMotionView();
                } else {
                    view.showToast(ErrorCodes.getErrorMessage(60005, context));
                }
                break;
            default:
                break;
        }
    }

}
