/*
 * Edits the cruise time periods of one device channel. onNewIntent takes the device id, the
 * channel id and a serialized list of cruise configs from the launching intent. validatePeriods
 * then writes the user's period list into the first config and sends the whole list through the
 * model. The shared cruiseCallback shows a progress dialog while the request runs, then either
 * refreshes the displayed periods or shows a toast. onNewIntent must run before validatePeriods,
 * and unInit releases the model and the callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

/**
 * 巡航设置
 */
public class CruiseConfigPresenter<T extends PeriodModeContract.PeriodModeView> extends PeriodModePresenter<T> {
    protected DeviceManageModel model;
    protected String channelId;
    protected String deviceId;

    /**
     * Holds the configs from the intent. Only element 0 is edited and displayed, and the field
     * stays null until onNewIntent finds the extra.
     */
    protected List<CruiseConfig> cruiseConfigs;
    protected MessageHandler cruiseCallback = new MessageCallback<T>(viewRef) {
        @Override
        protected void onHandleMessage(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            // A what of 1 with a non-null obj counts as saved, and the view then shows element 0's
            // cruise list, which already holds the periods just written. Any other what carries a
            // BusinessException that supplies the error text.
            if (msg.what == 1) {
                if (msg.obj != null) {
                    viewRef.get().showPeriods(cruiseConfigs.get(0).getCruises());
                } else {
                    viewRef.get().showToastInfo(R.string.save_failed);
                }
            } else {
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }

        @Override
        protected void onFinish() {
            viewRef.get().cancelProgressDialog();
        }

        @Override
        public void onStart() {
            viewRef.get().showProgressDialog();
        }
    };

    public CruiseConfigPresenter(T view) {
        super(view);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getExtras().getString("device_id");
            channelId = intent.getExtras().getString("channel_id");
            cruiseConfigs = (List<CruiseConfig>) intent.getExtras().getSerializable("CRUISE_CONFIG_LIST");
        }

    }

    @Override
    public void validatePeriods(List<TimeSlice> periodList) {
        if (cruiseConfigs == null) {
            viewRef.get().showToastInfo(R.string.save_failed);
            return;
        }
        // Clearing and refilling in place keeps the same list object inside the config that is
        // sent below.
        cruiseConfigs.get(0).getCruises().clear();
        cruiseConfigs.get(0).getCruises().addAll(periodList);
        model.setCruiseConfig(deviceId, channelId, cruiseConfigs, cruiseCallback);
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (cruiseCallback != null) {
            cruiseCallback.cancel();
            // Dropping queued messages keeps a late reply from reaching a view that is being torn
            // down.
            cruiseCallback.removeCallbacksAndMessages(null);
            cruiseCallback = null;
        }
    }

    protected void initModel() {
        model = new DeviceModelImpl();
    }
}
