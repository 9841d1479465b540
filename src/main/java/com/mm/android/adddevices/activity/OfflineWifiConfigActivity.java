/*
 * Runs the offline Wi-Fi reconfiguration flow for a device found in the device cache. onCreate
 * creates a WifiHelper, inflates the layout and looks up the device by the "devSN" extra. If the
 * device is found, it wires the title bar and starts a device check. On success, the check's
 * callback pushes a fragment and hands routing to AddDeviceNavigator; on failure, it shows a toast
 * and finishes. Child pages steer the title bar and exit dialogs through AddDeviceEvent payloads.
 * onDestroy clears AddDeviceCache and stops any running search, and restores the saved network
 * unless setKeepAlive(true) was called.
 */
package com.mm.android.adddevices.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import app.adddevices.event.AddDeviceEvent;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import app.device.config.DeviceCheckTask;
import app.device.config.DeviceTaskLauncher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.DeviceInitFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceResetFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DeviceSearchManager;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.DeviceAddProcess;
import com.mm.android.mobilecommon.dialog.LCAlertVerticalDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

@Route(path = "/adddevices/activity/OfflineWifiConfigActivity")
public class OfflineWifiConfigActivity extends BaseFragmentActivity implements DeviceCheckTask.DeviceCheckListener, CommonTitle.OnTitleClickListener, DeviceAddProcess {

    /**
     * Resolved from the "devSN" extra through the device cache. If there is no match it stays
     * null, and initDeviceView returns before wiring the title bar or starting the check.
     */
    private Device device;
    /**
     * When true, onDestroy leaves the network binding alone instead of releasing it and
     * reconnecting the saved network.
     */
    private boolean isKeepAlive = false;
    /**
     * Last left-button visibility given to setTitleVisibility. It starts at 0, which is
     * View.VISIBLE, and onKeyDown ignores the back key while it is View.GONE.
     */
    private int leftVisibility;
    private WifiHelper addDeviceHelper;
    private CommonTitle titleBar;

    /**
     * The result comes back through onCheckDeviceResult because this activity is passed as the
     * listener, and that callback hides the progress state set here.
     */
    private void checkOfflineDevice() {
        showProgressDialog2(R.string.checking_device, false);
        DeviceTaskLauncher.getInstance().checkDevice(device.getDeviceModel(), device.getSN(), this);
    }

    private void initDeviceView() {
        String deviceSN = getIntent().getStringExtra("devSN");

        device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDeviceBySn(deviceSN));
        if (device == null) {
            return;
        }

        titleBar = (CommonTitle) findViewById(R.id.offline_wifi_title);
        titleBar.setTitleResources(R.drawable.title_left_icon, R.drawable.title_right_icon, R.string.offline_wifi_config);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setOnTitleClickListener(this);
        checkOfflineDevice();
    }

    /**
     * Only the confirm action is handled, and it just finishes; network and cache cleanup then
     * happen in onDestroy.
     */
    private void showExitConfirmDialog() {
        showConfirmDialog(OfflineWifiConfigActivity.this,
                getResources().getString(R.string.exit_config_title),
                getResources().getString(R.string.exit_config_message),
                getResources().getString(R.string.exit_config_confirm),
                new LCDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(LCDialog dialog, int which) {
                        finish();
                    }
                });
    }

    private void showCancelDialog() {
        // The top (stay) button has a null listener, while the bottom (leave) button finishes the
        // activity.
        new LCAlertVerticalDialog.Builder(OfflineWifiConfigActivity.this)
                .setTitle(R.string.cancel_add_title)
                .setTitleBold(true)
                .setMessage(R.string.cancel_add_message)
                .setBottomButtonColor(R.color.dialog_button_color)
                .setTopButtonColor(R.color.dialog_button_color)
                .setTopButton(R.string.cancel_add_stay, null)
                .setBottomButton(R.string.cancel_add_leave, new LCAlertVerticalDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertVerticalDialog dialog, int which, boolean checked) {
                        finish();
                    }
                })
                .create().show(getSupportFragmentManager(), null);
    }

    /**
     * Also re-shows the title bar, which onCheckDeviceResult hides after a successful check.
     */
    public void setTitleVisibility(int left, int right, int title) {
        titleBar.setVisibility(View.VISIBLE);
        leftVisibility = left;
        titleBar.setVisibleLeft(left);
        titleBar.setVisibleRight(right);
        titleBar.setTitleTextCenter(title);
    }

    public void setKeepAlive(boolean keepAlive) {
        isKeepAlive = keepAlive;
    }

    public void showProgressDialog2(int messageId, boolean isLoading) {
        setOptionState(messageId, isLoading);
    }

    /**
     * Stores the SN and the offline-configuration flag in AddDeviceCache, which onDestroy clears.
     * It then adds an empty Fragment to fragment_container on the back stack and returns it for
     * AddDeviceNavigator. The commit is asynchronous, so the fragment is not attached yet when
     * this returns.
     */
    public Fragment replaceWithFragment() {
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(device.getSN());
        AddDeviceCache.instance().setIsWifiOfflineConfiguration(true);
        Fragment fragment = new Fragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
        return fragment;
    }

    public void hideProDialog() {
        hideProgressDialog();
    }

    /**
     * super pops the top entry first. If exactly one entry is left after that, for example after
     * backing out of the second page, it is popped too and the activity finishes instead of
     * showing that bottom fragment alone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() == 1) {
            supportFragmentManager.popBackStack();
            finish();
        }
    }

    @Override
    public void onCheckDeviceResult(final int result, final AddDeviceInfo addDeviceInfo) {
        hideProDialog();
        // Success is only code 20000 with non-null info; the title bar is then hidden until an
        // event of type 1 calls setTitleVisibility. Any other outcome shows a toast and finishes.
        if (result == 20000 && addDeviceInfo != null) {
            AddDeviceNavigator.routeByDeviceInfo(this, replaceWithFragment(), addDeviceInfo, true);
            titleBar.setVisibility(View.GONE);
        } else {
            showToastInfo(getResources().getString(R.string.check_device_failed));
            finish();
        }
    }

    @Override
    public void onCommonTitleClick(int which) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        switch (which) {
            case CommonTitle.ID_LEFT:
                // On DeviceResetFragment the left button steps back like the back key; on any
                // other page it asks before exiting.
                if (currentFragment instanceof DeviceResetFragment) {
                    onBackPressed();
                } else {
                    showExitConfirmDialog();
                }
                break;
            case CommonTitle.ID_RIGHT:
                showCancelDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the device lookup, so onDestroy restores networking even when the device
        // is not found.
        addDeviceHelper = new WifiHelper(this);

        setContentView(R.layout.activity_offline_wifi_config);
        initDeviceView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The network restore is skipped once setKeepAlive(true) was called, while clearing the
        // cache and stopping a running search always happen.
        if (addDeviceHelper != null && !isKeepAlive) {
            WifiHelper.releaseNetworkBinding(this);
            addDeviceHelper.connectSavedNetwork();
        }
        AddDeviceCache.instance().clearCache();
        if (DeviceSearchManager.getInstance().isSearching()) {
            DeviceSearchManager.getInstance().stopSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both back-key branches return false without calling super.onKeyDown, so the base key
        // handling is bypassed for back in these cases. Over DeviceInitFragment, the exit dialog
        // is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && (fragment instanceof DeviceInitFragment)) {
            showExitConfirmDialog();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && leftVisibility == View.GONE) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessageEvent(EventPayload payload) {
        super.onMessageEvent(payload);
        if (payload instanceof AddDeviceEvent) {
            Bundle data = ((AddDeviceEvent) payload).getBundle();
            // A missing key reads as 0, which matches no branch. Type 1 restyles the title from
            // bundle values, defaulting to visible buttons and the default title. Type 2 finishes,
            // 3 refreshes, and 6 and 7 act like left and right title taps.
            int eventType = data.getInt("addDevEventType");
            if (eventType == 1) {
                setTitleVisibility(data.getInt("addDevLeftVisibility", View.VISIBLE),
                        data.getInt("addDevRightVisibility", View.VISIBLE),
                        data.getInt("addDeviceTitle", R.string.add_device_default_title));
            } else if (eventType == 2) {
                finish();
            } else if (eventType == 3) {
                onRefresh();
            } else if (eventType == 6) {
                onCommonTitleClick(CommonTitle.ID_LEFT);
            } else if (eventType == 7) {
                onCommonTitleClick(CommonTitle.ID_RIGHT);
            }
        }
    }

    public void showToastInfo(String tips) {
        showToast(tips);
    }
}
