/*
 * Edits which channels receive home or away geofence notifications. The channelOperateType extra
 * chooses the title, the hint and notificationType ("home" for the in type, otherwise "away"). A
 * LogoutPresenter loads the data and reports back through LoginResultView: onResult replaces
 * geofenceInfo, and showDeviceList merges the devices into channel rows. Toggling a row changes
 * the matching user's authorized flag and records its history in channelStates, which drives the
 * Save button through hasChangedSettings. Save and onActionConfirmed send geofenceInfo, and
 * onError reports how the save went.
 */
package com.mm.android.ralbera.me.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.me.settings.adapter.GeofenceChannelAdapter;
import com.mm.android.ralbera.me.settings.helper.DeviceChannelHelper;
import com.mm.android.ralbera.me.settings.logincontract.LoginResultView;
import com.mm.android.ralbera.me.settings.presenter.LogoutPresenter;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class GeofenceNotificationSettingActivity extends BaseActivity implements LoginResultView {

    @BindView(R.id.common_channel_list_title)
    CommonTitle titleBar;
    @BindView(R.id.tv_hint)
    TextView hintText;
    @BindView(R.id.common_channel_list_lv)
    ListView channelList;
    /**
     * Not bound by annotation; it is looked up in initView.
     */
    View noDeviceHint;

    private LogoutPresenter geofencePresenter;
    private GeofenceChannelAdapter channelAdapter;
    /**
     * This default is always replaced in initData.
     */
    private String notificationType = "home";
    private String operateType;
    private ShareInfoList geofenceInfo;
    private List<Device> deviceList;
    // per channel position: original state followed by every toggled state
    private HashMap<Integer, List<Boolean>> channelStates = new HashMap<>();


    private void initData() {
        // With no extra, operateType is null. "geofenceInOprate".equalsIgnoreCase(null) is false,
        // so notificationType becomes "away".
        operateType = getIntent().getStringExtra("channelOperateType");
        notificationType = "geofenceInOprate".equalsIgnoreCase(operateType)
                ? "home" : "away";

        // Starts from a default cache and is replaced when onResult succeeds.
        geofenceInfo = DeviceChannelHelper.createDefaultCache();
        deviceList = new ArrayList<>();
        geofencePresenter = new LogoutPresenter(this);
        // The results arrive later through the LoginResultView callbacks.
        geofencePresenter.loadUserInfo();
    }

    private void initTitle() {
        // With no operate type, the title keeps its layout defaults and no title click listener is
        // set.
        if (!TextUtils.isEmpty(operateType)) {
            if ("geofenceOutOprate".equalsIgnoreCase(operateType)) {
                titleBar.initView(R.drawable.common_title_back, R.string.common_save,
                        R.string.me_tab_geofence_notification_setting_out_title);
                hintText.setText(R.string.account_geofence_notification_setting_out_hint);
            }


            if ("geofenceInOprate".equalsIgnoreCase(operateType)) {
                titleBar.initView(R.drawable.common_title_back, R.string.common_save,
                        R.string.me_tab_geofence_notification_setting_in_title);
                hintText.setText(R.string.account_geofence_notification_setting_in_hint);
            }

            titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
                @Override
                public void onCommonTitleClick(int id) {
                    if (id == CommonTitle.ID_LEFT) {
                        onBackPressed();
                    }

                    if (id == CommonTitle.ID_RIGHT) {
                        // The whole geofenceInfo is sent, together with the current notification
                        // type.
                        geofencePresenter.saveGeofenceConfig(geofenceInfo, notificationType);
                    }
                }
            });
        }
    }

    private void initView() {
        noDeviceHint = findViewById(R.id.tv_no_device_hint);
        channelAdapter = new GeofenceChannelAdapter(this, operateType);
        channelList.setAdapter(channelAdapter);
        channelAdapter.setOnChannelCheckedListener(new GeofenceChannelAdapter.OnChannelCheckedListener() {
            @Override
            public void onChannelChecked(int allPosition, boolean isChecked) {
                // allPosition indexes the users list of the ShareInfo2 whose deviceName equals
                // notificationType.
                List<ShareInfoList.ShareInfo2> shareInfo2List = geofenceInfo.getShareInfos();
                if (null == shareInfo2List || shareInfo2List.size() == 0) {
                    return;
                }

                for (int i = 0; i < shareInfo2List.size(); i++) {
                    ShareInfoList.ShareInfo2 shareInfo2 = shareInfo2List.get(i);
                    // Only the first entry whose name matches and that has a user at allPosition
                    // is changed. If none matches, nothing is recorded and the Save state is left
                    // as it was.
                    if (null != shareInfo2 && shareInfo2.getDeviceName().equalsIgnoreCase(notificationType)
                            && null != shareInfo2.getUsers() && shareInfo2.getUsers().size() > allPosition) {
                        ShareInfoList.ShareInfo2.ShareUser user = (ShareInfoList.ShareInfo2.ShareUser) shareInfo2.getUsers().get(allPosition);
                        List<Boolean> channelStateList = channelStates.get(allPosition);
                        // The first toggle stores the old value before the new one. For example,
                        // an authorized user who is unchecked gives [true, false], and checking
                        // again gives [true, false, true], whose first and last values match, so
                        // that position no longer counts as changed.
                        if (null == channelStateList) {
                            channelStateList = new ArrayList<>();
                            channelStateList.add(user.isAuthorized());
                        }
                        channelStateList.add(isChecked);
                        channelStates.put(allPosition, channelStateList);

                        // The model is updated in place, so saving sends the toggled value.
                        user.setAuthorized(isChecked);
                        titleBar.setButtonEnabled(hasChangedSettings(), CommonTitle.ID_RIGHT);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Returns true if DeviceChannelHelper reports a difference, or if any recorded position ends
     * on a value different from where it started.
     */
    private boolean hasChangedSettings() {
        if (DeviceChannelHelper.isDifference()) {
            return true;
        }

        for (Map.Entry<Integer, List<Boolean>> entry : channelStates.entrySet()) {
            List<Boolean> stateList = entry.getValue();
            // A history with only one entry also counts as a change.
            if (stateList.size() == 1) {
                return true;
            } else if (stateList.size() > 1) {
                if (stateList.get(0) != stateList.get(stateList.size() - 1)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.geofence_notification_setting);
        super.onCreate(savedInstanceState);
        // initData must run first because initTitle and initView use operateType, the presenter
        // and geofenceInfo.
        initData();
        initTitle();
        initView();
    }

    @Override
    public void onActionConfirmed() {
        // Does the same as the right title button.
        geofencePresenter.saveGeofenceConfig(geofenceInfo, notificationType);
    }

    @Override
    public void onRefresh() {
        hideProgressDialog();
    }

    @Override
    public void onLoadSuccess() {
        showLoading(false);
    }

    @Override
    public void showDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
        // Combines the devices with the stored settings for the current type, passing an empty
        // string as the last argument. The result becomes the adapter rows.
        List<ShareInfoList.ShareInfo2.ShareUser> channelList = DeviceChannelHelper.mergeItems(deviceList, geofenceInfo, notificationType, "");
        channelAdapter.setChannels(channelList);

        // With no rows, the hint is hidden and the no-device text is shown; otherwise the reverse.
        boolean show = null == channelList || channelList.isEmpty();
        WidgetExtensionKt.showByFlag(hintText, !show);
        WidgetExtensionKt.showByFlag(noDeviceHint, show);
        // The Save state is recomputed after each reload.
        titleBar.setButtonEnabled(hasChangedSettings(), CommonTitle.ID_RIGHT);
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onResult(boolean success, ShareInfoList info, BusinessException e) {
        if (success) {
            // geofenceInfo is replaced only on success, and loading stops on both outcomes.
            geofenceInfo = info;
        } else {
            showToast(ErrorMessageUtils.getErrorDescription(e));
        }
        geofencePresenter.stopLoading();
    }

    @Override
    public void onError(boolean success, BusinessException e) {
        // This callback carries the save outcome. On success it disables Save and clears the
        // history, so later toggles are compared with the saved values.
        if (success) {
            showToast(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
            titleBar.setButtonEnabled(false, CommonTitle.ID_RIGHT);
            channelStates.clear();
        } else {
            showToast(ErrorMessageUtils.getErrorDescription(e));
        }
    }

    @Override
    public void onBackPressed() {
        // Passes whether Save is enabled as the unsaved-changes flag, and finishes the page when
        // leaving is confirmed.
        PageHelperKt.goBack(GeofenceNotificationSettingActivity.this, R.string.common_cancel, R.string.mobile_common_confirm,
                titleBar.isButtonEnabled(CommonTitle.ID_RIGHT),
                () -> onCancelConfirmed());
    }

    /**
     * Returns Unit because goBack takes a Kotlin function returning Unit; the value actually
     * returned is null.
     */
    private Unit onCancelConfirmed() {
        finish();
        return null;
    }

    @Override
    public void showToastInfo(String text) {

    }

    @Override
    public void showToastInfo(String text, int length) {

    }

    @Override
    public void onCountChanged(boolean success, int index) {

    }

    @Override
    public void viewFinish() {
        finish();
    }

}
