/*
 * Builds the settings page for one accessory (DHAp) held by ApInfoPresenter. initPresenter
 * restores that accessory from the fragment arguments and finishes the host activity if this
 * fails. Once the view is active and an accessory is present, initTopItems calls every row method.
 * Each one either inflates a row into its own layout slot with inflateItem, or returns early when
 * the accessory's online state, type, IO type, abilities or parent device rule the row out. Rows
 * are backed by small presenters, or by a SettingItemBuilder wrapped in NoOpPresenter.
 * initFirstItem hides the first bottom item, and the second becomes a delete or unbind button
 * chosen by isShared().
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.ApDeviceListActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.p_protectionsetting.ApPeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ApSignalPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceInfoPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceVersionItemController;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ApDoorStatusController;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoticeSettingItem;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ShareSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.ElectricInfoPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.ApInfoPresenter;
import com.mm.android.devicemodule.contract2.ApDetailContract;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;

/**
 * Turns the ApDetailView callbacks into row builders. The presenter field and inflateItem come
 * from BaseSettingFragment.
 */
public class ApSettingFragment<T extends ApDetailContract.ApDetailPresenter> extends BaseSettingFragment<T>
        implements ApDetailContract.ApDetailView {

    /**
     * Offers one warning-styled unbind entry; showBottomMenu adds cancel and shows the sheet.
     * Confirming the entry calls presenter.refreshAp().
     */
    private void showUnbindMenu() {
        int title = R.string.unbind_title;
        int message = R.string.unbind_message;

        ArrayList<CommonMenu4Lc> buttons = new ArrayList<>();
        CommonMenu4Lc unBind = new CommonMenu4Lc();
        unBind.setStringId(R.string.unbind);
        unBind.setTextAppearance(R.style.menu_text_warning);
        unBind.setDrawId(R.drawable.menu_item_background);
        buttons.add(unBind);

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                if (menu.getStringId() == R.string.unbind) {
                    //解绑
                    presenter.refreshAp();
                }
            }
        });

        showBottomMenu(title, message, buttons, bottomMenuDialog);
    }

    /**
     * Puts the cancel entry last, 10dp below the callers' entries, with its text size converted
     * from dp to pixels. A title or message of -1 is left out of the arguments. Both callers here
     * pass real string ids.
     */
    private void showBottomMenu(int title, int message, ArrayList<CommonMenu4Lc> buttons, BottomMenuDialog menuDialog) {
        //取消按钮
        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.cancel);
        cancel.setTextSize(ViewUtils2.dp2px(getActivity(), 16.0F));
        cancel.setColorId(R.color.cancel_text);
        cancel.setDrawId(R.drawable.menu_item_background);
        cancel.setMargins(0, ViewUtils2.dp2px(getActivity(), 10.0F), 0, 0);
        // This changes the caller's list, so each call needs a fresh list or cancel would appear
        // twice.
        buttons.add(cancel);

        Bundle bundle = new Bundle();
        if (title != -1) {
            bundle.putInt("TITLE", title);
        }
        if (message != -1) {
            bundle.putInt("MESSAGE", message);
        }
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttons);

        menuDialog.setArguments(bundle);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show(getChildFragmentManager(), menuDialog.getClass().getSimpleName());
    }

    /**
     * Same sheet layout as showUnbindMenu, used for shared accessories. Confirming the delete
     * entry calls presenter.saveAp().
     */
    private void showDeleteMenu() {
        int title = R.string.delete_title;
        int message = R.string.delete_message;

        ArrayList<CommonMenu4Lc> buttons = new ArrayList<>();
        CommonMenu4Lc delete = new CommonMenu4Lc();
        delete.setStringId(R.string.delete);
        delete.setTextAppearance(R.style.menu_text_warning);
        delete.setDrawId(R.drawable.menu_item_background);
        buttons.add(delete);

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                if (menu.getStringId() == R.string.delete) {
                    //删除
                    presenter.saveAp();
                }
            }
        });

        showBottomMenu(title, message, buttons, bottomMenuDialog);
    }

    @Override
    public void showApSettings() {
        ApSignalPresenter signalPresenter = new ApSignalPresenter<>(this, presenter.getAp());
        inflateItem(R.id.ap_signal_item, signalPresenter);
    }

    @Override
    public void showApError() {
        NoticeSettingItem noticeSettingItem = new NoticeSettingItem<>(this, presenter.getAp());
        inflateItem(R.id.notice_item, noticeSettingItem);
    }

    @Override
    public void showApName() {
    }

    @Override
    public void showApStatus() {
        ApDoorStatusController controller = new ApDoorStatusController<>(this, presenter.getAp());
        inflateItem(R.id.door_status_item, controller);
    }

    @Override
    public void showApList() {
        ShareSettingPresenter sharePresenter = new ShareSettingPresenter<>(this, presenter.getAp());
        inflateItem(R.id.share_item, sharePresenter);
    }

    @Override
    public void showApLoading() {
        // The arm-status row needs every condition to hold: the accessory is online and is not an
        // AlarmBell or RemoteControl, its IO type is "in", its parent device has SceneMode, and
        // senior mode is on.
        boolean isUserConfig = (!DeviceHelper.isApOffline(presenter.getAp()))
                && (!presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()))
                && (!presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.RemoteControl.name()))
                && (DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType()))
                && (presenter.getAp().getDhDevice() != null && presenter.getAp().getDhDevice().hasAbility("SceneMode"))
                && DeviceAbilityUtils.isSeniorMode();
        if (!isUserConfig) {
            return;
        }
        // OnlyArmed wins and always shows only_armed. Otherwise an apEnable of "off" in any case
        // shows disarmed, and any other value, null included, shows armed.
        String statusString = presenter.getAp().hasAbility("OnlyArmed")
                ? getString(R.string.only_armed)
                : (DHAp.ApEnable.off.name().equalsIgnoreCase(presenter.getAp().getApEnable())
                ? getString(R.string.disarmed)
                : getString(R.string.armed));

        boolean sharedStatus = presenter.getAp().isShared();
        // For parents matching isAgwDevice or isL871Device the row is never disabled, even when
        // the accessory is shared.
        if (DeviceAbilityUtils.isAgwDevice(presenter.getAp().getDhDevice()) || DeviceHelper.isL871Device(presenter.getAp().getDhDevice())) {
            sharedStatus = false;
        }
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.arm_status))
                .setDisabled(sharedStatus)
                .setArrowVisible(false)
                .setName(statusString);
        // With no target activity and no arrow, the row only displays the status.
        NoOpPresenter linkPresenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.arm_status_item, linkPresenter);
    }

    @Override
    public void showApDialog() {
    }

    @Override
    public void showApEmpty() {
        DeviceInfoPresenter infoPresenter = new DeviceInfoPresenter<>(this, presenter.getAp());
        inflateItem(R.id.device_info_item, infoPresenter);
    }

    @Override
    public void hideApList() {
    }

    @Override
    public void showApSaved() {
        DeviceVersionItemController versionController = new DeviceVersionItemController<>(this, presenter.getAp());
        inflateItem(R.id.device_version_item, versionController);
    }

    @Override
    public void showApWarning() {
        ElectricInfoPresenter electricInfoPresenter = new ElectricInfoPresenter<>(this, presenter.getAp());
        inflateItem(R.id.electric_info_item, electricInfoPresenter);
    }

    @Override
    public void showApTip() {
        // Guard period is offered only to an online input accessory that lacks NoAccessories and
        // OnlyArmed and is none of the six listed types. Its parent device must be absent, or have
        // no SceneMode and not match isAxDevice. Because the type checks call equalsIgnoreCase on
        // the constant and the parent checks short-circuit on null, a null type or a missing
        // parent still lets the row through.
        boolean isUserConfig = (!DeviceHelper.isApOffline(presenter.getAp()))
                && (!presenter.getAp().hasAbility("NoAccessories"))
                && (!presenter.getAp().hasAbility("OnlyArmed"))
                && (!DHAp.ApType.SmartLock.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (!DHAp.ApType.AlarmBell.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (!DHAp.ApType.WaterDetector.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (!DHAp.ApType.SmokeDetector.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (!DHAp.ApType.UrgencyButton.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (!DHAp.ApType.GasSensor.name().equalsIgnoreCase(presenter.getAp().getApType()))
                && (DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType()))
                && (presenter.getAp().getDhDevice() == null || !presenter.getAp().getDhDevice().hasAbility("SceneMode"))
                && (presenter.getAp().getDhDevice() == null || !DeviceAbilityUtils.isAxDevice(presenter.getAp().getDhDevice()));
        if (!isUserConfig) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getAp().getDeviceId());
        bundle.putString("ap_id", presenter.getAp().getApId());
        // For a shared accessory, ApPeriodListActivity reads this flag in initView and disables
        // its guard switch.
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", presenter.getAp().isShared());

        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.guard_period))
                .setTargetActivity(ApPeriodListActivity.class)
                .setExtras(bundle);
        NoOpPresenter onceItemPresenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.guard_period_item, onceItemPresenter);
    }

    @Override
    public void showApDetail() {
        // Needs an online accessory with LinkageSiren and IO type "in". Shared accessories still
        // get the row, but disabled.
        boolean isUserConfig = (!DeviceHelper.isApOffline(presenter.getAp()))
                && (presenter.getAp().hasAbility("LinkageSiren"))
                && (DHAp.IoType.in.name().equalsIgnoreCase(presenter.getAp().getIoType()));
        if (!isUserConfig) {
            return;
        }

        boolean sharedStatus = presenter.getAp().isShared();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DHAP_INFO", presenter.getAp());
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_LINKAGE_SCOUT_SIREN");
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(R.string.linkage_siren))
                .setDisabled(sharedStatus)
                .setTargetActivity(CommonSubPageActivity.class)
                .setExtras(bundle);
        NoOpPresenter onceItemPresenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.linkage_siren_item, onceItemPresenter);
    }

    @Override
    public void hideApDetail() {
        // Only offline accessories and AlarmBell types skip the linkage row.
        boolean isUserConfig = !(DeviceHelper.isApOffline(presenter.getAp())
                || presenter.getAp().getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()));
        if (!isUserConfig) {
            return;
        }

        // By default the row is disabled unless seniorConfigure is enabled for the accessory. For
        // Agw or L871 parents, the parent's isShare() decides instead. For example, an accessory
        // without seniorConfigure under an Agw parent whose isShare() is false stays enabled.
        boolean isNotSenior = !DeviceAbilityUtils.isApFunctionEnabled(presenter.getAp(), DHDevice.Function.seniorConfigure.name());
        boolean sharedStatus = isNotSenior;
        if (DeviceAbilityUtils.isAgwDevice(presenter.getAp().getDhDevice()) || DeviceHelper.isL871Device(presenter.getAp().getDhDevice())) {
            sharedStatus = presenter.getAp().getDhDevice().isShare();
        }

        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getAp().getDeviceId());
        bundle.putString("ap_id", presenter.getAp().getApId());
        // isAxApModel sets both the is_repeater extra and the title: repeater_device_list when
        // true, linkage_setting otherwise.
        bundle.putBoolean("is_repeater", DeviceHelper.isAxApModel(presenter.getAp().getApModel()));
        SettingItemBuilder itemBuilder = new SettingItemBuilder();
        itemBuilder.setTitle(getString(DeviceHelper.isAxApModel(presenter.getAp().getApModel())
                ? R.string.repeater_device_list
                : R.string.linkage_setting))
                .setSubTitle(getString(R.string.linkage_setting_tip))
                .setDisabled(sharedStatus)
                .setTargetActivity(LinkageListActivity.class)
                .setExtras(bundle);
        // WirelessRepeater and EXT accessories open ApDeviceListActivity with an empty subtitle.
        // The title, extras and disabled state set above are kept.
        if (DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(presenter.getAp().getApType())
                || DHAp.ApType.EXT.name().equalsIgnoreCase(presenter.getAp().getApType())) {
            itemBuilder.setTargetActivity(ApDeviceListActivity.class).setSubTitle("");
        }
        NoOpPresenter onceItemPresenter = new NoOpPresenter<>(this, itemBuilder);
        inflateItem(R.id.linkage_item, onceItemPresenter);
    }

    @Override
    protected void initTopItems() {
        // Builds nothing if the view is inactive or restoreState left no accessory.
        if (!isViewActive() || presenter.getAp() == null) {
            return;
        }

        // Every row method runs, and each decides for itself whether to inflate its slot.
        showApEmpty();
        showApSaved();
        showApTip();
        showApError();
        showApStatus();
        showApWarning();
        showApLoading();
        hideApList();
        showApName();
        showApDialog();
        showApList();
        showApDetail();
        hideApDetail();
    }

    @Override
    protected void initFirstItem(View itemView) {
        itemView.setVisibility(View.GONE);
    }


    @Override
    protected void initSecondItem(View itemView) {
        if (presenter.getAp() == null) {
            return;
        }
        // For status share, the delete_share button is made visible and enabled, but hidden for
        // Agw or L871 parents. auth and shareAndAuth hide it. Any other status leaves the view's
        // text and visibility as they were.
        if (DHAp.ShareStatus.share.name().equalsIgnoreCase(presenter.getAp().getShareStatus())) {
            ((TextView) itemView).setText(R.string.delete_share);
            ViewUtils2.setViewsEnabled(true, itemView);
            itemView.setVisibility(View.VISIBLE);
            if (DeviceAbilityUtils.isAgwDevice(presenter.getAp().getDhDevice()) || DeviceHelper.isL871Device(presenter.getAp().getDhDevice())) {
                itemView.setVisibility(View.GONE);
            }
        } else if (DHAp.ShareStatus.auth.name().equalsIgnoreCase(presenter.getAp().getShareStatus())
                || DHAp.ShareStatus.shareAndAuth.name().equalsIgnoreCase(presenter.getAp().getShareStatus())) {
            itemView.setVisibility(View.GONE);
        }
        // A final override hides the button when the parent reports "offline". It also hides it
        // when the status is not share and the parent is an Ax device other than H8xx, or an L871.
        // For example, a non-shared accessory on an online L871 parent is hidden here.
        if (presenter.getAp().getDhDevice() != null
                && ("offline".equalsIgnoreCase(presenter.getAp().getDhDevice().getStatus())
                || (!DHAp.ShareStatus.share.name().equalsIgnoreCase(presenter.getAp().getShareStatus())
                && ((DeviceAbilityUtils.isAxDevice(presenter.getAp().getDhDevice()) && !DeviceHelper.isH8xxDevice(presenter.getAp().getDhDevice())) || DeviceHelper.isL871Device(presenter.getAp().getDhDevice()))))) {
            itemView.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden. A tap picks the delete menu for
        // shared accessories and the unbind menu otherwise.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProviders.getStatisticsProvider().reportEvent("E16_device_deviceDetail_deleteDevice", "E16_device_deviceDetail_deleteDevice");
                //解绑或者删除
                if (presenter.getAp().isShared()) {
                    showDeleteMenu();
                } else {
                    showUnbindMenu();
                }
            }
        });
    }

    @Override
    protected void initThirdItem(View itemView) {
    }

    @Override
    public void initPresenter() {
        presenter = (T) new ApInfoPresenter<>(this);
        // If restoreState fails, the host activity is finished. When the fragment is detached and
        // getActivity() is null, nothing else happens.
        if ((!presenter.restoreState(getArguments())) && getActivity() != null) {
            getActivity().finish();
        }
    }

}
