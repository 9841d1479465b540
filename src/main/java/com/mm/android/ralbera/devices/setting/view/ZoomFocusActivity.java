/*
 * Shows and changes two per-channel device switches, smart tracking and automatic zoom focus, for
 * the device serial and channel passed in the intent. On create it requests both values, and
 * configSubscriber sets the two icons and shows the zoom focus row only while smart tracking is
 * on. A click sends the toggled value to the device without changing the icon. A new save
 * subscriber flips the icons only after the device answers with success, using the pendingKey and
 * smartTrackWasOn values recorded at the click. onDestroy unsubscribes both pending requests.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devicemanager.model.NestedSelectionState;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.widget.PartialLoadView;

import app.ui.inject.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZoomFocusActivity extends BaseActivity implements CommonTitle.OnTitleClickListener,View.OnClickListener {

    @BindView(R.id.zoom_focus_title) private CommonTitle titleBar;
    @BindView(R.id.device_settings_smart_track_icon) private PartialLoadView smartTrackIcon;
    @BindView(R.id.device_settings_zoom_focus_layout) private RelativeLayout zoomFocusLayout;
    @BindView(R.id.device_settings_zoom_focus_img) private ImageView autoZoomFocusIcon;

    private RalbeRaDeviceApi deviceManager;

    private String deviceSn;
    private int channelNum;

    /**
     * Names the switch that the current save belongs to; the save subscriber reads it to choose
     * which icons to flip.
     */
    private String pendingKey;
    /**
     * Smart tracking state before the click, used by the success handler to set the zoom row's
     * visibility.
     */
    private boolean smartTrackWasOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_zoom_focus);
        super.onCreate(savedInstanceState);
        initData();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (configSubscriber != null) {
            configSubscriber.unsubscribe();
            configSubscriber = null;
        }
        if (saveSubscriber != null) {
            saveSubscriber.unsubscribe();
            saveSubscriber = null;
        }
    }

    /**
     * Asks for both keys on one channel; results are delivered on the main thread to
     * configSubscriber, which updates views.
     */
    private void requestConfig(String deviceId, int channelId) {
        SparseArray<List<String>> channelConfig = new SparseArray<>();
        List<String> nested = new ArrayList<>();
        nested.add("smartTrack");
        nested.add("autoZoomFocus");
        channelConfig.put(channelId, nested);

        deviceManager.getAbilityStatusByChannel(deviceId, channelConfig)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configSubscriber);
    }

    /**
     * An empty serial stops here: no API object is created, no click listeners are set and no
     * request is sent, so the icons do nothing.
     */
    private void initData() {
        deviceSn = getIntent().getStringExtra("devSN");
        channelNum = getIntent().getIntExtra("channelNum", 0);

        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }

        deviceManager = new RalbeRaDeviceApi();
        smartTrackIcon.setOnClickListener(this);
        autoZoomFocusIcon.setOnClickListener(this);
        smartTrackIcon.showLoading();
        requestConfig(deviceSn,channelNum);
    }

    private void initTitleBar() {
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, R.string.device_settings_intelligent_track);
        titleBar.setVisibleRight(View.GONE);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Created along with the activity instance, so it already exists when onCreate subscribes it.
     */
    private Subscriber<NestedSelectionState> configSubscriber = new Subscriber<NestedSelectionState>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            smartTrackIcon.hideLoading();
        }

        @Override
        public void onNext(NestedSelectionState result) {
            smartTrackIcon.hideLoading();
            int resultCode = result.getType();
            // Only type 20000 counts as success; any other type is shown in a failure toast
            // together with the code.
            if (resultCode == 20000) {
                SparseArray<HashMap<String, Boolean>> nestedSelection = result.getNestedSelection();
                for (int i = 0; i < nestedSelection.size(); i++) {
                    int channelId = nestedSelection.keyAt(i);

                    // Entries for other channels are ignored, and keys are matched
                    // case-insensitively.
                    if (channelId == channelNum) {
                        HashMap<String, Boolean> value = nestedSelection.get(channelNum);
                        for (String key : value.keySet()) {
                            if (key.equalsIgnoreCase("smartTrack")) {
                                boolean isSmartTrack = value.get(key);
                                smartTrackIcon.setSelected(isSmartTrack);
                                // The zoom focus row is visible only while smart tracking is on.
                                zoomFocusLayout.setVisibility(isSmartTrack ? View.VISIBLE : View.GONE);
                            }

                            if (key.equalsIgnoreCase("autoZoomFocus")) {
                                boolean autoZoomFocus = value.get(key);
                                autoZoomFocusIcon.setSelected(autoZoomFocus);
                            }
                        }
                    }
                }
            } else {
                showToast(R.string.common_msg_get_cfg_failed, resultCode);
            }
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        HashMap<String,Boolean> map = null;
        switch (id) {
            case R.id.device_settings_smart_track_icon:
                map = new HashMap<>();
                // The request carries the inverse of the current icon state; the icon itself
                // changes only in the save success handler. Turning smart tracking on also asks
                // for autoZoomFocus true: an off switch sends {smartTrack=true,
                // autoZoomFocus=true}, while an on switch sends only {smartTrack=false}.
                smartTrackWasOn = smartTrackIcon.isSelected();
                pendingKey = "smartTrack";
                map.put("smartTrack",!smartTrackIcon.isSelected());
                if (!smartTrackIcon.isSelected()){
                    map.put("autoZoomFocus",true);
                }

                //保存智能追踪状态
                saveConfig(deviceSn,channelNum,map);

                break;
            case R.id.device_settings_zoom_focus_img:
                map = new HashMap<>();
                pendingKey = "autoZoomFocus";
                map.put("autoZoomFocus",!autoZoomFocusIcon.isSelected());

                //保存自动变焦状态
                saveConfig(deviceSn,channelNum,map);

                break;
        }
    }

    /**
     * An RxJava 1 subscriber cannot be reused once it has finished, so each save gets a fresh one;
     * the field keeps the latest one for onDestroy to unsubscribe.
     */
    private void saveConfig(String deviceSn, int channelNum, HashMap<String, Boolean> value) {
        showLoading(false);
        saveSubscriber = createSaveSubscriber();
        deviceManager.setDeviceConfig(deviceSn, channelNum, value)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveSubscriber);
    }

    private Subscriber<Integer> saveSubscriber;

    private Subscriber<Integer> createSaveSubscriber() {
        return new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            hideProgressDialog();
            showToastRes(R.string.common_msg_save_cfg_failed);
        }

        @Override
        public void onNext(Integer result) {
            hideProgressDialog();
            int resultCode = result;
            if (resultCode == 20000) {
                showToastRes(R.string.common_msg_save_cfg_success);
                // If smartTrackWasOn is true, the save turned smart tracking off and the row is
                // hidden; otherwise the row is shown.
                zoomFocusLayout.setVisibility(smartTrackWasOn ? View.GONE : View.VISIBLE);
                if (pendingKey.equalsIgnoreCase("smartTrack")) {
                    boolean selected = smartTrackIcon.isSelected();
                    smartTrackIcon.setSelected(!selected);
                    // Both icons take the new smart tracking value, matching the request: turning
                    // it on also shows zoom focus on, and turning it off shows zoom focus off.
                    autoZoomFocusIcon.setSelected(!selected);
                } else {
                    autoZoomFocusIcon.setSelected(!autoZoomFocusIcon.isSelected());
                }
            } else {
                showToast(R.string.common_msg_save_cfg_failed, resultCode);
            }
            // Cleared after every reply, whether or not it reported success.
            smartTrackWasOn = false;
        }
    };
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0 is the back button on the left of the title
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
