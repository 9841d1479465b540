/*
 * Reads and saves the AI detection region of one device channel through the SaaS provider. The
 * constructor takes the context, serial number and channel from the view and looks up the Device
 * once. requestRegion and saveRegion each run one blocking provider call on
 * RxSubscriptionManager.executor and hand the result to view callbacks on the main thread. For the
 * save button, onClick turns the view's chosen points into a JSON string, places it in the human
 * or car slot of a Region and passes it to saveRegion. saveRegion's subscriber then closes the
 * progress dialog that onClick opened.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.DeviceSettingView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AiRegionPresenter extends BaseSubscriptionHandler {

    private static final String TAG = "SectionController";
    private DeviceSettingView view;
    private Context context;
    /**
     * requestRegion and saveRegion call device.getSN() without a null check, so the lookup in the
     * constructor must find a device for the serial number.
     */
    private Device device;
    private String deviceSn;
    /**
     * Filled from view.getChannelCount() and sent to the provider as a string, so 2 becomes "2".
     */
    private int channel;

    public AiRegionPresenter(DeviceSettingView view) {
        this.view = view;
        this.context = view.getContext();
        this.deviceSn = view.getDeviceSN();
        device = DeviceManager.getInstance().getDevice(deviceSn);
        this.channel = view.getChannelCount();

    }

    /**
     * Asks for a single region name, wrapped in a one-element list, so "human" is sent as
     * ["human"]. On success, the view receives that name together with the returned region.
     */
    public void requestRegion(final String region) {
        Observable.create(new Observable.OnSubscribe<BaseResponse<AiDetectionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<AiDetectionInfo>> subscriber) {
                try {
                    BaseResponse<AiDetectionInfo> response = new BaseResponse();
                    AiDetectionReqParams reqParams = new AiDetectionReqParams();
                    List<String> list = new ArrayList<>();
                    list.add(region);
                    reqParams.setRegion(list);
                    response.setData(ServiceProviders.getSaasProvider().getAiDetectionInfo(device.getSN(), String.valueOf(channel), reqParams, 15000));
                    // Result 1 marks the success response; the catch branch stores the
                    // BusinessException's code instead.
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch(BusinessException e) {
                    e.printStackTrace();
                    BaseResponse<AiDetectionInfo> response = new BaseResponse();
                    response.setResult(e.errorCode);
                    // A BusinessException reaches onError only when ErrorCodeUtils.isKnownCategory
                    // rejects its code.
                    if (!ErrorCodeUtils.isKnownCategory(e.errorCode)) subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<AiDetectionInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a BusinessException produces a toast, with text from ErrorMessageUtils; any
                // other throwable is dropped silently.
                if(e instanceof BusinessException) {
                    String msg = ErrorMessageUtils.getErrorMessage((BusinessException) e);
                    view.showToast(msg);
                }
            }

            @Override
            public void onNext(BaseResponse<AiDetectionInfo> response) {
                // Needs both the data and its region to be non-null. Otherwise the generic failure
                // toast is shown.
                if (response.getData() != null && response.getData().getRegion() != null) {
                    view.setRegion(region, response.getData().getRegion());
                } else {
                    view.showToast(context.getString(R.string.play_module_common_failed));
                }

            }
        });
    }

    /**
     * Sends the whole AiDetectionInfo for this device and channel. The Boolean that comes back
     * decides between the success toast and the failure toast.
     */
    public void saveRegion(final AiDetectionInfo info) {
        Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                try {
                    BaseResponse<Boolean> response = new BaseResponse();
                    response.setData(ServiceProviders.getSaasProvider().setAiDetectionConfig(device.getSN(), String.valueOf(channel), info, 15000));
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch(BusinessException e) {
                    e.printStackTrace();
                    BaseResponse<Boolean> response = new BaseResponse();
                    response.setResult(e.errorCode);
                    if (!ErrorCodeUtils.isKnownCategory(e.errorCode)) subscriber.onError(e);
                    else subscriber.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<Boolean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed here only for BusinessException. Codes of a known category
                // go to onNext instead.
                if(e instanceof BusinessException) {
                    String msg = ErrorMessageUtils.getErrorMessage((BusinessException) e);
                    view.showToast(msg);
                    view.hideProgressDialog();
                }
            }

            @Override
            public void onNext(BaseResponse<Boolean> response) {
                // The dialog is closed first on every result, because onClick opened it before
                // calling saveRegion.
                view.hideProgressDialog();
                // Only a non-null true counts as saved. Both false and null show the failure
                // toast.
                if (response.getData() != null && response.getData().booleanValue()) {
                    view.showToast(context.getString(R.string.common_msg_save_cfg_success));
                } else {
                    view.showToast(context.getString(R.string.play_module_common_failed));
                }
            }
        });
    }
    /**
     * Sends each known view id to one action and ignores every other id. The clear and save
     * actions first check for a mobile or Wi-Fi connection and, without one, show the ErrorCodes
     * message for 60005.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.motion_reset:
                view.onSaveComplete();
                break;
            case R.id.motion_clear:
                if (WifiUtils.isMobileOrWifiConnected(context)) {
                    view.refreshView();
                } else {
                    view.showToast(ErrorCodes.getErrorMessage(60005, context));
                }
                break;
            case R.id.motion_save:
                if (WifiUtils.isMobileOrWifiConnected(context)) {
                    // Opened before the request is built; saveRegion's subscriber closes it.
                    view.showProgressDialog();
                    try {
                        JSONArray dataArray = new JSONArray();
                        // Each ChoosePoint becomes one [x, y] pair in click order, so two points
                        // give a string of the form [[x1,y1],[x2,y2]]. An empty list gives "[]".
                        if (view.getChannelInfoList().size() > 0) {
                            for (ChoosePoint channelInfo : view.getChannelInfoList()) {
                                JSONArray pointCoord = new JSONArray();
                                pointCoord.put(channelInfo.getX());
                                pointCoord.put(channelInfo.getY());
                                dataArray.put(pointCoord);
                            }
                        }
                        String pointStr = dataArray.toString();

                        LogUtils.debug("32752", "save area pointStr -> " + pointStr);
                        AiDetectionInfo info = new AiDetectionInfo();
                        Region region = new Region();
                        // The type is compared case-insensitively. "human" fills the human field
                        // and "car" fills the car field. Any other type leaves both unset, and the
                        // empty Region is still saved.
                        if ("human".equalsIgnoreCase(view.getDetectionType())) {
                            region.setHuman(pointStr);
                        } else if ("car".equalsIgnoreCase(view.getDetectionType())) {
                            region.setCar(pointStr);
                        }
                        info.setRegion(region);
                        saveRegion(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.showToast(ErrorCodes.getErrorMessage(60005, context));
                }
                break;
            case R.id.channel_selected_container:  // 跳转到选择通道的页面
                // Opens page 0 with the view's own context.
                view.openPage(view.getContext(), 0);
                break;
            case R.id.title_left:
                view.viewFinish();
                break;
            default:
                break;
        }
    }
}
