/*
 * Keeps a PerformanceModeInfo for one channel in step with a performance settings view. The
 * constructor pushes the current values to the view: resolution goes to showPerformanceMode, the
 * PIR record to showPerformanceLevel and the PIR interval to showPerformanceIndex. Each setter
 * maps a view index back into the matching string field of the same modeInfo and echoes both the
 * whole info and the index to the view. savePerformanceMode sends a given info through the model.
 * The view is held weakly, and unInit drops any pending save result.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.PerformanceModeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.lang.ref.WeakReference;

public class PerformanceModePresenter implements PerformanceModeContract.PerformanceModePresenter {

    /**
     * A weak reference, so the presenter does not keep the view alive; every method calls get() on
     * it directly.
     */
    WeakReference<PerformanceModeContract.PerformanceModeView> viewRef;
    private DHChannel channel;
    private PerformanceModeInfo modeInfo;

    private DeviceModelImpl model;
    private MessageHandler modeCallback;

    public PerformanceModePresenter(PerformanceModeContract.PerformanceModeView view, DHChannel channel, PerformanceModeInfo modeInfo) {
        viewRef = new WeakReference<>(view);
        this.channel = channel;
        this.modeInfo = modeInfo;
        this.model = new DeviceModelImpl();

        // Runs during construction, so the view must already accept show calls when the presenter
        // is built.
        applyPerformanceMode(modeInfo);
    }

    private void applyPerformanceMode(PerformanceModeInfo info) {
        // Nothing is shown unless detail and its resolution are both present. In that case
        // pirRecoed must be non-null for the switch and pirInerval must parse as an integer.
        if (info.getDetail() != null && info.getDetail().getResolution() != null) {
            applyResolution(info.getDetail().getResolution());
            applyPirRecord(info.getDetail().getPirRecoed());
            applyPirInterval(info.getDetail().getPirInerval());
        }
    }

    // Intervals outside 0..60 seconds are shown as plain text
    private void applyPirInterval(String pirInerval) {
        // For example, "45" selects index 45, while "90" is shown as the name "90 sec".
        if (Integer.valueOf(pirInerval)<0||Integer.valueOf(pirInerval)>60)
            viewRef.get().showPerformanceName(pirInerval+" sec");
        else
            viewRef.get().showPerformanceIndex(Integer.valueOf(pirInerval));
    }

    private void applyPirRecord(String pirRecoed) {
        // Maps record seconds to levels: 10→0, 15→1, 30→2, 60→3 and 0→4. Any other value, such as
        // "20", is shown as the tip "20 sec". setPerformanceIndex uses the reverse mapping.
        switch (pirRecoed) {
            case "10":
                viewRef.get().showPerformanceLevel(0);
                break;
            case "15":
                viewRef.get().showPerformanceLevel(1);
                break;
            case "30":
                viewRef.get().showPerformanceLevel(2);
                break;
            case "60":
                viewRef.get().showPerformanceLevel(3);
                break;
            case "0":
                viewRef.get().showPerformanceLevel(4);
                break;
            default:
                viewRef.get().showPerformanceTip(pirRecoed+" sec");
                break;
        }
    }

    private void applyResolution(String resolution) {
        if (resolution == null) {
            return;
        }

        // 480P and 720P both map to mode 0. An unknown resolution makes no call on the view.
        switch (resolution) {
            case "480P":
            case "720P":
                viewRef.get().showPerformanceMode(0);
                break;
            case "1080P":
                viewRef.get().showPerformanceMode(1);
                break;
            case "2560x1440":
                viewRef.get().showPerformanceMode(2);
                break;
        }
    }

    @Override
    public void setPerformanceMode(int mode) {
        // The chosen int is stored as the interval string, so 30 becomes "30". Nothing is sent to
        // the device here.
        modeInfo.getDetail().setPirInerval(String.valueOf(mode));
        viewRef.get().showPerformanceInfo(modeInfo);
        viewRef.get().showPerformanceIndex(mode);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void setPerformanceLevel(int performance) {
        String mode = "";
        // Level 0 picks 480P when the channel has the DEV480P ability and 720P otherwise, matching
        // applyResolution, where both show mode 0. Any level other than 0 to 2 leaves mode as the
        // empty string, and that empty string is still written.
        switch (performance) {
            case 0:
                if(channel.hasAbilityInDevice("DEV480P"))
                    mode = "480P";
                else
                    mode = "720P";
                break;
            case 1:
                mode = "1080P";
                break;
            case 2:
                mode = "2560x1440";
                break;
        }
        modeInfo.getDetail().setResolution(mode);
        viewRef.get().showPerformanceInfo(modeInfo);
        viewRef.get().showPerformanceMode(performance);
    }

    @Override
    public void savePerformanceMode(PerformanceModeInfo info) {
        // On success the toast text is resolved from the view's context, then the view is told the
        // save succeeded.
        modeCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                if(msg.what==1){
                    viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.device_module_save_success));
                    viewRef.get().onSaveSuccess();
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
                }
            }

            @Override
            protected void hideLoading() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void showLoading() {
                viewRef.get().showProgressDialog();
            }
        };

        // Sends the info passed in, which need not be modeInfo, for this channel's device and
        // channel ids.
        model.setPerformanceMode(channel.getDeviceId(),channel.getChannelId(), info, modeCallback);
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public void setPerformanceIndex(int index) {
        String record = "";
        // Inverse of applyPirRecord: for example, index 2 becomes "30". Indexes outside 0 to 4
        // write an empty string.
        switch (index) {
            case 0:
                record = "10";
                break;
            case 1:
                record = "15";
                break;
            case 2:
                record = "30";
                break;
            case 3:
                record = "60";
                break;
            case 4:
                record = "0";
                break;
        }
        modeInfo.getDetail().setPirRecoed(record);
        viewRef.get().showPerformanceInfo(modeInfo);
        viewRef.get().showPerformanceLevel(index);

    }

    @Override
    public void unInit() {
        if(modeCallback!=null){
            modeCallback.release();
            // Clearing queued messages keeps a late save result from reaching a closed view.
            modeCallback.removeCallbacksAndMessages(null);
            modeCallback = null;
        }
    }


}
