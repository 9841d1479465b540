/*
 * Shows the AI smart-zone entries of one device (motion, people, vehicle) and opens the matching
 * zone editor when one is tapped. The device is looked up by the "devSN" extra, and the people and
 * vehicle entries appear only when it reports the "AHR" and "ACR" abilities. When started with
 * "isFromImageRotate", it builds a default six-point region spanning the whole frame in device
 * coordinates. It saves that region as the human and/or car zone through the SaaS provider on a
 * background executor. The outcome is reported as a toast on the main thread.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import app.api.config.ServiceProviders;
import app.ui.inject.BindView;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/app/activity/AiSmartZoneActivity")
public class AiSmartZoneActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.OnTitleClickListener {

    @BindView(R.id.smart_zone_title)
    CommonTitle title;

    @BindView(R.id.ai_motion_smart_zone)
    TextView motionZoneText;
    @BindView(R.id.ai_people_smart_zone)
    TextView peopleZoneText;
    @BindView(R.id.ai_vehicle_smart_zone)
    TextView vehicleZoneText;

    private Device device;
    private String devSn;
    private int channelId;
    private boolean fromImageRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so it already exists when the base
        // class's onCreate runs; init then uses the bound views.
        setContentView(R.layout.ai_smart_zone_old);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        title.initView(R.drawable.common_title_back, 0, R.string.device_settings_motion_detect);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        motionZoneText.setOnClickListener(this);
        peopleZoneText.setOnClickListener(this);
        vehicleZoneText.setOnClickListener(this);
        devSn = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(devSn);
        // Only channel 0 is ever addressed; saveAiDetection sends it as the string "0".
        channelId = 0;
        // With no device for this serial, ability checks and the default save are skipped, but the
        // three click listeners are already set and still navigate by devSn. saveAiDetection
        // dereferences device, so it is reached only past this check.
        if (device == null) {
            return;
        }
        fromImageRotate = getIntent().getBooleanExtra("isFromImageRotate", false);
        peopleZoneText.setVisibility(device.hasAbility("AHR") ? View.VISIBLE : View.GONE);
        vehicleZoneText.setVisibility(device.hasAbility("ACR") ? View.VISIBLE : View.GONE);
        // The default region is written only on this path; a normal launch just shows the entries.
        if (fromImageRotate) {
            showLoading(false);
            initDefaultPointList();
        }
    }

    /**
     * Serializes the default points as a JSON array of [x, y] pairs, which becomes the same string
     * for every zone type the device supports.
     */
    private void initDefaultPointList() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (ChoosePoint point : createDefaultPoints()) {
                JSONArray pointArray = new JSONArray();
                pointArray.put(point.getX());
                pointArray.put(point.getY());
                jsonArray.put(pointArray);
            }
            String pointStr = jsonArray.toString();
            LogUtils.debug("32752 AiSmartZoneActivity", "initDefaultPointList pointStr -> " + pointStr);
            AiDetectionInfo aiDetectionInfo = new AiDetectionInfo();
            Region region = new Region();
            // A device with neither ability still gets a save call, but with an empty Region.
            if (device.hasAbility("AHR")) {
                region.setHuman(pointStr);
            }
            if (device.hasAbility("ACR")) {
                region.setCar(pointStr);
            }
            aiDetectionInfo.setRegion(region);
            saveAiDetection(aiDetectionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a hexagon: the four corners of the preview area plus the midpoints of its left and
     * right edges, each inset by k. Example at 1080 px width with k = 45: selHeight = 864 and
     * selWidth = 990. The first point (45, 45) maps to (0, 0), and (1035, 477) maps to (8191,
     * 4095.5), because (477 - 45) / 864 * 8191 = 4095.5.
     */
    private List<ChoosePoint> createDefaultPoints() {
        List<ChoosePoint> listSelect = new ArrayList<ChoosePoint>();
        float k = ViewUtils2.dp2px(this, 15.0F);
        final int scalePix = getResources().getDisplayMetrics().widthPixels;
        // The preview height is taken as 4/5 of the screen width, not the real view height.
        final int selHeight = scalePix * 4 / 5;
        final int selWidth = scalePix - (int) (k * 2);
        listSelect.add(new ChoosePoint(k, k));
        listSelect.add(new ChoosePoint(selWidth + k, k));
        listSelect.add(new ChoosePoint(selWidth + k, selHeight / 2 + k));
        listSelect.add(new ChoosePoint(selWidth + k, selHeight + k));
        listSelect.add(new ChoosePoint(k, selHeight + k));
        listSelect.add(new ChoosePoint(k, selHeight / 2 + k));

        // Scale the screen coordinates to the 0..8191 range used by the device
        List<ChoosePoint> listControl = new ArrayList<ChoosePoint>();
        for (ChoosePoint point : listSelect) {
            listControl.add(new ChoosePoint((point.getX() - k) / selWidth * 8191.0F,
                    (point.getY() - k) / selHeight * 8191.0F));
        }
        return listControl;
    }

    /**
     * Runs the save on the executor and delivers the result on the main thread; result 1 marks
     * success. A BusinessException whose code is in a known category goes to onNext, not
     * onError.
     */
    public void saveAiDetection(final AiDetectionInfo info) {
        // The body of call runs on RxSubscriptionManager.executor; both subscriber callbacks run
        // on the main thread.
        Observable.create(
                new Observable.OnSubscribe<BaseResponse<Boolean>>() {
                    @Override
                    public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                        BaseResponse<Boolean> response = new BaseResponse<>();
                        try {
                            // The data field holds the Boolean the provider returns; on an
                            // exception it is never set and stays as the new BaseResponse left it.
                            response.setData(ServiceProviders.getSaasProvider().setAiDetectionConfig(
                                    device.getSN(),
                                    String.valueOf(channelId),
                                    info,
                                    15 * 1000)
                            );
                            // Result 1 is set only after the provider call returns without
                            // throwing.
                            response.setResult(1);
                            subscriber.onNext(response);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            response.setResult(e.errorCode);
                            // Codes outside a known category take the onError path; known ones
                            // reach onNext with the error code as result.
                            if (!ErrorCodeUtils.isKnownCategory(e.errorCode)) {
                                subscriber.onError(e);
                            } else {
                                subscriber.onNext(response);
                            }
                        }
                    }
                }
        ).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only BusinessException gets a toast and hides the progress dialog; any
                        // other Throwable leaves the screen unchanged.
                        if (e instanceof BusinessException) {
                            BusinessException exception = (BusinessException) e;
                            String msg = ErrorMessageUtils.getErrorMessage(exception);
                            showToast(msg);
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> baseResponse) {
                        hideProgressDialog();
                        // A known-category error arrives with no data, so it shows the
                        // reset_mannually message, just as a false return from the provider does.
                        if (baseResponse.getData() != null && baseResponse.getData()) {
                            showToast(getString(R.string.common_msg_save_cfg_success));
                        } else {
                            showToast(getString(R.string.reset_mannually));
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ai_motion_smart_zone) {
            CommonHelper.goToMotionSmartZone(this, devSn);
        } else if (id == R.id.ai_people_smart_zone) {
            CommonHelper.goToAiSmartZone(this, devSn, "human");
        } else if (id == R.id.ai_vehicle_smart_zone) {
            CommonHelper.goToAiSmartZone(this, devSn, "car");
        }
    }

    @Override
    public void onCommonTitleClick(int v) {
        // Only title index 0, the left back icon set in init, is handled; it closes the screen.
        if (v == 0) {
            finish();
        }
    }

}
