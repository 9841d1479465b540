/*
 * Shows a menu of detection-region entries for one channel of a cached device, where each entry
 * opens a region editor through DeviceNavigator with a target key such as "human" or "car". An
 * entry is shown only when the channel reports the matching ability code. init reads "device_id"
 * and "channel_id" and looks the device up in the cache, stopping early if it is absent. When
 * launched with isFromImageRotate, it builds a default six-point outline of the whole preview in
 * 0..8191 coordinates, writes it into every region type the channel supports, and saves it through
 * saveRegion. saveRegion calls the provider on a background executor and reports on the main
 * thread.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.mobilecommon.base.SlideBackActivity;
import com.mm.android.mobilecommon.base.BaseResponse2;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AiSmartZoneActivity extends SlideBackActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    CommonTitle titleBar;
    LinearLayout regionLayout;
    LinearLayout humanLayout;
    LinearLayout carLayout;
    LinearLayout animalLayout;
    LinearLayout objectPlacementLayout;
    LinearLayout objectRemovalLayout;
    LinearLayout leaveLayout;
    LinearLayout loseLayout;
    /**
     * From the "device_id" extra; used for the cache lookup, navigation and the save call.
     */
    private String deviceId;
    /**
     * From the "channel_id" extra; matched against channel ids without regard to case.
     */
    private String channelId;
    /**
     * Null when the cache has no such device; init then stops before any ability check, so
     * findChannel is only reached with a device set.
     */
    private DHDevice device;
    /**
     * When true, init saves a default full-frame region at once and shows a progress dialog until
     * saveRegion reports.
     */
    private boolean isFromImageRotate;

    @NonNull
    private DHChannel findChannel(String channelId) {
        for (DHChannel channel : device.getChannels()) {
            if (channel.getChannelId().equalsIgnoreCase(channelId)) {
                return channel;
            }
        }
        return new DHChannel();
    }

    /**
     * The human entry also appears for devices that DeviceHelper.isU471aaDevice accepts, even
     * without "AHR".
     */
    private boolean hasHumanAbility(String channelId) {
        return findChannel(channelId).hasAbilityInDevice("AHR") || DeviceHelper.isU471aaDevice(device);
    }


    /**
     * Uses a rectangle of width screenWidth − 2·padding and height 4/5 of screenWidth, offset by
     * padding. Its six points run top-left, top-right, right-middle, bottom-right, bottom-left,
     * left-middle. For example, with screenWidth 1080 and padding 75 px, the view is 930 × 864,
     * and right-middle (1005, 507) maps to ((1005−75)/930·8191, (507−75)/864·8191) = (8191,
     * 4095.5). The corners map to 0 or 8191.
     */
    private List<ChoosePoint> buildDefaultPoints() {
        List<ChoosePoint> basePoints = new ArrayList();
        int padding = ViewUtils2.dp2px(this, 25.0F);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int currentViewWidth = screenWidth - (2 * padding);
        int currentViewHeight = screenWidth * 4 / 5;
        basePoints.add(new ChoosePoint(padding, (float) padding));
        basePoints.add(new ChoosePoint(currentViewWidth + padding, (float) padding));
        basePoints.add(new ChoosePoint(currentViewWidth + padding, currentViewHeight / 2 + padding));
        basePoints.add(new ChoosePoint(currentViewWidth + padding, currentViewHeight + padding));
        basePoints.add(new ChoosePoint(padding, currentViewHeight + padding));
        basePoints.add(new ChoosePoint(padding, currentViewHeight / 2 + padding));
        List<ChoosePoint> result = new ArrayList();

        // 将屏幕坐标换算为 0~8191 的设备坐标
        for (ChoosePoint point : basePoints) {
            result.add(new ChoosePoint((point.getX() - (float) padding) / (float) currentViewWidth * 8191.0F,
                    (point.getY() - (float) padding) / (float) currentViewHeight * 8191.0F));
        }
        return result;
    }

    /**
     * Serialises the points as a JSON array of [x, y] pairs, six pairs starting with [0.0, 0.0].
     * The same string goes into each region field whose ability code the channel reports.
     */
    private void saveDefaultRegion() {
        try {
            JSONArray array = new JSONArray();
            for (ChoosePoint point : buildDefaultPoints()) {
                JSONArray pointArray = new JSONArray();
                pointArray.put(point.getX());
                pointArray.put(point.getY());
                array.put(pointArray);
            }
            String pointStr = array.toString();
            LogUtils.debug("32752 AiSmartZoneActivity", "initDefaultPointList pointStr -> " + pointStr);

            AiDetectionInfo info = new AiDetectionInfo();
            Region region = new Region();
            // Each field is set only for its ability code; fields without one are left as the new
            // Region holds them.
            if (findChannel(channelId).hasAbilityInDevice("AHR")) {
                region.setHuman(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("ACR")) {
                region.setCar(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("AAR")) {
                region.setAnimal(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("ALOSER")) {
                region.setLose(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("ALEAVER")) {
                region.setLeave(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("ObjectPlacementRegion")) {
                region.setObjectPlacement(pointStr);
            }
            if (findChannel(channelId).hasAbilityInDevice("ObjectRemovalRegion")) {
                region.setObjectRemoval(pointStr);
            }
            info.setRegion(region);
            saveRegion(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the rows, reads the extras and shows each row according to the channel abilities.
     */
    private void init() {
        this.titleBar = findViewById(R.id.smartZoneTitle);
        regionLayout = findViewById(R.id.smartZoneRegion);
        humanLayout = findViewById(R.id.smartZoneHuman);
        carLayout = findViewById(R.id.smartZoneCar);
        animalLayout = findViewById(R.id.smartZoneAnimal);
        objectPlacementLayout = findViewById(R.id.smartZoneObjectPlacement);
        objectRemovalLayout = findViewById(R.id.smartZoneObjectRemoval);
        leaveLayout = findViewById(R.id.smartZoneLeave);
        loseLayout = findViewById(R.id.smartZoneLose);
        titleBar.initView(R.drawable.titleBack, 0, R.string.smartZoneTitle);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setVisibleBottom(View.GONE);
        regionLayout.setOnClickListener(this);
        humanLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        animalLayout.setOnClickListener(this);
        objectPlacementLayout.setOnClickListener(this);
        objectRemovalLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        loseLayout.setOnClickListener(this);
        deviceId = getIntent().getStringExtra("device_id");
        channelId = getIntent().getStringExtra("channel_id");
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (device == null) {
            return;
        }
        isFromImageRotate = getIntent().getBooleanExtra("isFromImageRotate", false);
        // Uses the same ability codes as saveDefaultRegion, except that the human row also admits
        // U471aa devices.
        humanLayout.setVisibility(hasHumanAbility(channelId) ? View.VISIBLE : View.GONE);
        carLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("ACR") ? View.VISIBLE : View.GONE);
        animalLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("AAR") ? View.VISIBLE : View.GONE);
        objectPlacementLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("ObjectPlacementRegion") ? View.VISIBLE : View.GONE);
        objectRemovalLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("ObjectRemovalRegion") ? View.VISIBLE : View.GONE);
        leaveLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("ALEAVER") ? View.VISIBLE : View.GONE);
        loseLayout.setVisibility(findChannel(channelId).hasAbilityInDevice("ALOSER") ? View.VISIBLE : View.GONE);
        if (isFromImageRotate) {
            // The dialog shown here is dismissed by saveRegion's onNext, or by its onError for a
            // BusinessException.
            showProgressDialog(R.layout.progress_loading);
            saveDefaultRegion();
        }
    }


    /**
     * On the executor thread it calls setAiDetectionConfig with a timeout argument of 15000.
     * Success sets code 1 and the provider's Boolean as data. A BusinessException in a known
     * category is passed on as a response with that code and no data, which shows the failure
     * text; an unknown category goes to onError, which shows the mapped error message.
     */
    public void saveRegion(final AiDetectionInfo info) {
        Observable.create(new Observable.OnSubscribe<BaseResponse2<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse2<Boolean>> subscriber) {
                BaseResponse2<Boolean> response = new BaseResponse2<>();
                try {
                    Boolean b = ServiceProviders.getSaasProvider().setAiDetectionConfig(deviceId, channelId, info, 15000);
                    response.setData(b);
                    response.setCode(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setCode(e.errorCode);
                    if (!ErrorCodeUtils.isKnownCategory(e.errorCode)) {
                        subscriber.onError(e);
                    } else {
                        subscriber.onNext(response);
                    }
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BusinessException) {
                            String prompt = ErrorMessageUtils.getErrorMessage((BusinessException) e);
                            showToastText(prompt);
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse2<Boolean> response) {
                        dismissProgressDialog();
                        // The toast depends only on data being true, not on the response code.
                        if (response.getData() != null && response.getData()) {
                            showToastText(getString(R.string.regionSaveSuccess));
                        } else {
                            showToastText(getString(R.string.regionSaveFailed));
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The region row opens the general remind-region editor, as does the human row on U471aa
        // devices; every other row passes its target key to openPreviewSetting.
        int id = v.getId();
        if (id == R.id.smartZoneRegion) {
            DeviceNavigator.openPreviewSettingRemindRegion(deviceId, channelId);
        } else if (id == R.id.smartZoneHuman) {
            if (!DeviceHelper.isU471aaDevice(device)) {
                DeviceNavigator.openPreviewSetting(deviceId, channelId, "human");
            } else {
                DeviceNavigator.openPreviewSettingRemindRegion(deviceId, channelId);
            }
        } else if (id == R.id.smartZoneCar) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "car");
        } else if (id == R.id.smartZoneAnimal) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "animal");
        } else if (id == R.id.smartZoneLeave) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "leave");
        } else if (id == R.id.smartZoneLose) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "lose");
        } else if (id == R.id.smartZoneObjectPlacement) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "objectPlacement");
        } else if (id == R.id.smartZoneObjectRemoval) {
            DeviceNavigator.openPreviewSetting(deviceId, channelId, "objectRemoval");
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        // Only the back button is handled; the right button was given no resource in init.
        if (index == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before super.onCreate and then runs init, which needs the bound views.
        setContentView(R.layout.activity_ai_smart_zone);
        super.onCreate(savedInstanceState);
        init();
    }
}
