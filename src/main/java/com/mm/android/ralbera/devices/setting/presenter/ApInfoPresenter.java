/*
 * Presents the AP info screen. The constructor looks up the ApInfo for the AP and device serials
 * once. Clicks on the title, the serial image and the name row then go either to the
 * DeviceRebootView or to a device-code popup.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.DeviceRebootView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;

public class ApInfoPresenter extends BaseSubscriptionHandler {

    private Context context;
    private String apSn;
    private String devSn;

    private ApInfo apInfo;
    private DeviceRebootView settingView;

    /**
     * The third argument is stored as apSn and the fourth as devSn. apInfo is read only here, and
     * no later call refreshes it.
     */
    public ApInfoPresenter(Context context, DeviceRebootView view, String deviceSn, String devSn) {
        this.context = context;
        this.settingView = view;
        this.apSn = deviceSn;
        this.devSn = devSn;
        this.apInfo = ApInfoManager.getInstance().findInfo(this.apSn, devSn);
    }

    /**
     * Does nothing when the constructor found no ApInfo. Otherwise it builds a Device that carries
     * only devSn for the code popup. The context is cast to Activity, so the presenter must be
     * built with an Activity.
     */
    public void showDeviceCode(int id) {

        if (apInfo != null) {
            Device d = new Device();
            d.setSN(devSn);

            PopWindowFactory factory = new PopWindowFactory();
            factory.createPopWindow((Activity) context, true,
                    AppConstant.PopWindowType.DevCodePop, d);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left:
                settingView.viewFinish();
                break;
            case R.id.device_settings_ap_info_serial_sn_img:
                showDeviceCode(204);
                break;
            case R.id.device_settings_ap_info_name_ll:
                // Passes 201 unchanged to the view.
                settingView.showRebootCountdown(201);
                break;
            default:
                break;
        }
    }
}
