/*
 * Handles a tools broadcast that switches the server address the app launches against. For the
 * address-config action it reads the new address and request mode from the extras and resets the
 * stored login info. When the address is non-empty, it saves the address, the mode, and a
 * launch-pad value found by matching the address against known hosts. It then reloads server
 * configuration, clears caches and devices, uninitialises the SDK login and restarts the app.
 * Other actions are ignored.
 */
package com.mm.android.ralbera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.logic.db.DeviceManager;
import app.api.config.ServiceProviders;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.android.ralbera.config.ServerConfigLoader;

/**
 * 工具箱广播接收器
 */
public class RalberaToolsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "RALBERA_TOOLS_ACTION_ADDRESS_CONFIG":
                Bundle utpBundle = intent.getExtras();
                String utpAddress = utpBundle.getString("utp_address");
                // Bundle.getInt gives 0 when this extra is absent.
                int serverRequestMode = utpBundle.getInt("server_request_mode");
                // Runs before the address check, so login info is set to null even when
                // utp_address is empty and nothing else follows.
                ServiceProviders.getAppProvider().setLoginInfo(null, null);
                if (!TextUtils.isEmpty(utpAddress)) {
                    PrefsStore.getInstance(context).putBoolean("isStartEasy4ipFromTool", true);
                    PrefsStore.getInstance(context).putString("easy4ipLaunchServerAddress", utpAddress);
                    PrefsStore.getInstance(context).putInt("serverRequestMode", serverRequestMode);

                    // Hosts are compared ignoring case, and any unlisted address is stored as
                    // CUSTOM. The enum ordinal is what gets saved, so reordering AppLaunchPad
                    // changes the meaning of stored values.
                    if (utpAddress.equalsIgnoreCase("app.service.example")) {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal());
                    } else if (utpAddress.equalsIgnoreCase("app-testing.service.example")) {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING.ordinal());
                    } else if (utpAddress.equalsIgnoreCase("app-dev.service.example")) {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.DEBUG.ordinal());
                    } else if (utpAddress.equalsIgnoreCase("app-testing-sz.cloud.example")) {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING_SZ.ordinal());
                    } else if (utpAddress.equalsIgnoreCase("app-testing-sg.cloud.example")) {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING_SG.ordinal());
                    } else {
                        PrefsStore.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.CUSTOM.ordinal());
                    }

                    // Runs only after every preference is written; the restart comes last, after
                    // caches, devices and SDK login are torn down.
                    ServerConfigLoader.loadConfig(context);
                    CommonHelper.clearCache();
                    DeviceManager.getInstance().clearDevices();
                    LCSDK_Login.getInstance().uninit();
                    CommonHelper.restartApp(context, "",false);
                }
                break;
            default:
                break;
        }
    }

}
