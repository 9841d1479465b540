/*
 * Re-runs Wi-Fi setup for an existing device by reusing the add-device flow. onCreate resolves the
 * device from the serial in the intent, sets up the title, shows a wait dialog and queries
 * DeviceInfoFetcher. On success it flags AddDeviceCache for offline Wi-Fi configuration, pushes a
 * fragment onto the back stack in the add_device_setup container and hands it to
 * AddDeviceNavigator. Add-device events from the message bus then change the title buttons or end
 * the screen. onDestroy resets the shared add-device state: the helper state unless skipCleanup is
 * set, the cache in every case, and any running add-device task.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.adddevices.event.AddDevEvent;
import com.mm.android.ralbera.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.ralbera.devices.adddevices.helper.AddDevActivityHelper;
import com.mm.android.ralbera.devices.adddevices.helper.AddDeviceNavigator;
import com.mm.android.ralbera.devices.adddevices.helper.AddDevTaskManager;
import com.mm.android.ralbera.devices.adddevices.AddDeviceSetupFragment;
import com.mm.android.ralbera.devices.adddevices.setup.AddDevSetupFragment;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import core.base.lib.convert.wrapper.AccessoryGatewayFactory;
import core.base.lib.data.DeviceRepository;
import core.base.lib.device.add.info.DeviceInfoContract;
import core.base.lib.device.add.info.DeviceInfoFetcher;
import core.base.lib.ui.dialog.CommonAlertDialog;

@Route(path = "/app/activity/OfflineWifiConfigActivity")
public class OfflineWifiConfigActivity extends BaseFragmentActivity implements DeviceInfoContract.Callback, CommonTitle.OnTitleClickListener {
    private Device device;
    private String deviceSn;
    private AddDeviceInfo addDeviceInfo;
    private AddDevActivityHelper addDeviceHelper;
    /**
     * Holds the left title button visibility last applied by setTitleButtons. It starts at 0
     * (View.VISIBLE), so the back key works until an event hides that button.
     */
    private int leftVisibility;
    private CommonTitle titleBar;
    /**
     * When true, onDestroy leaves the helper's static state and the helper itself untouched; the
     * cache and the running task are still cleared.
     */
    private boolean skipCleanup = false;

    private void startDeviceConfig() {
        showLoading(R.string.common_msg_wait, false);
        // The result comes back through onDeviceInfoResult, because this activity is the callback.
        // The loading dialog opened here is not cancelable and is dismissed there.
        DeviceInfoFetcher.getInstance().queryDeviceInfo(this.device.getDeviceModel(), this.device.getSN(), this);
    }

    private void initTitleAndDevice() {
        this.deviceSn = getIntent().getStringExtra("devSN");
        this.device = AccessoryGatewayFactory.toDevice(DeviceRepository.getInstance().findDevice(this.deviceSn));
        // An unknown serial returns before the title is set up or any query runs, so titleBar
        // stays null and no loading is shown.
        if (this.device == null) {
            return;
        }
        this.titleBar = (CommonTitle) findViewById(R.id.offline_wifi_config_title);
        this.titleBar.initView(R.drawable.common_title_back, R.drawable.common_title_close, R.string.device_setting_wifi_config);
        this.titleBar.setVisibleBottom(View.GONE);
        this.titleBar.setOnTitleClickListener(this);
        startDeviceConfig();
    }

    private void showQuitConfirmDialog() {
        // The listener does not check which button was pressed, so any click that reaches it
        // finishes the activity.
        showConfirmDialog(this, getResources().getString(R.string.common_button_cancel), getResources().getString(R.string.common_button_know), getResources().getString(R.string.add_devices_setup_quit_dialog), new LCDialog.DialogClickListener() {
            @Override
            public void onClick(LCDialog dialog, int i) {
                OfflineWifiConfigActivity.this.finish();
            }
        });
    }

    private void showApExitDialog() {
        CommonAlertDialog.Builder commonAlertDialogBuilder = new CommonAlertDialog.Builder(this);
        commonAlertDialogBuilder.setTitle(R.string.add_device_ap_exit_title);
        commonAlertDialogBuilder.setCancelable(true);
        commonAlertDialogBuilder.setMessage(R.string.add_device_ap_exit_message);
        commonAlertDialogBuilder.setConfirmTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
        commonAlertDialogBuilder.setCancelTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
        // Only the exit button has a listener, and it finishes the activity; the continue button
        // is given none.
        commonAlertDialogBuilder.setCancelButton(R.string.add_devices_setup_continue_setup, null);
        commonAlertDialogBuilder.setConfirmButton(R.string.add_devices_setup_exit_setup, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog commonAlertDialog, int i, boolean z) {
                OfflineWifiConfigActivity.this.finish();
            }
        });
        commonAlertDialogBuilder.create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDeviceInfoResult(int code, AddDeviceInfo addDeviceInfo) {
        hideLoading();
        // Only code 20000 together with non-null info moves on; anything else shows a network
        // error toast and finishes. showSetupFragment runs as an argument before navigate, so the
        // cache flags are set and the fragment is committed before the navigator gets it.
        if (code == 20000 && addDeviceInfo != null) {
            this.addDeviceInfo = addDeviceInfo;
            AddDeviceNavigator.navigate(this, showSetupFragment(), this.addDeviceInfo, true);
            return;
        }
        showMessage(getResources().getString(R.string.common_network_exception));
        finish();
    }

    public void showLoading(int messageRes, boolean cancelable) {
        showProgressDialog(messageRes, cancelable);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Besides updating the title, this records the left visibility that onKeyDown checks.
     */
    public void setTitleButtons(int leftVisibility, int rightVisibility, int titleRes) {
        this.titleBar.setVisibility(View.VISIBLE);
        this.leftVisibility = leftVisibility;
        this.titleBar.setVisibleLeft(leftVisibility);
        this.titleBar.setVisibleRight(rightVisibility);
        this.titleBar.setTitleTextCenter(titleRes);
    }

    public void setSkipCleanup(boolean skipCleanup) {
        this.skipCleanup = skipCleanup;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // For id 0, an AddDevSetupFragment in the container steps back one page; any other
        // fragment, or none, asks whether to quit. Id 2 opens the exit dialog. All other ids are
        // ignored.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        if (id == 0) {
            if (fragment == null || !(fragment instanceof AddDevSetupFragment)) {
                showQuitConfirmDialog();
            } else {
                onBackPressed();
            }
        } else if (id == 2) {
            showApExitDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. If exactly one back-stack entry is left
        // afterwards, the activity finishes.
        super.onBackPressed();
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 1) {
            manager.F();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addDeviceHelper = new AddDevActivityHelper(this);
        setContentView(R.layout.activity_offline_wifi_config);
        initTitleAndDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the add-device helper's static state and releases this instance only when cleanup
        // has not been turned off.
        if (!(this.addDeviceHelper == null || this.skipCleanup)) {
            AddDevActivityHelper.resetState();
            this.addDeviceHelper.release();
        }
        // The cache and any running add-device task are cleared whether or not skipCleanup is set.
        AddDeviceCache.instance().clearCache();
        if (AddDevTaskManager.getInstance().isRunning()) {
            AddDevTaskManager.getInstance().cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        // This check uses AddDeviceSetupFragment, a different class from the AddDevSetupFragment
        // tested in onCommonTitleClick. For it, the back key opens the quit dialog and the event
        // is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && (fragment instanceof AddDeviceSetupFragment)) {
            showQuitConfirmDialog();
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_BACK || this.leftVisibility != View.GONE) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent instanceof AddDevEvent) {
            Bundle bundle = ((AddDevEvent) messageEvent).getBundle();
            // Event type 1 updates the title. Missing visibilities default to 0 (visible), and a
            // missing title defaults to the enter-code title. Type 2 finishes, type 3 exits to the
            // main screen, and other types are ignored. The variable i is reused for the left
            // visibility.
            int i = bundle.getInt("addDevEventType");
            if (i == 1) {
                i = bundle.getInt("addDevLeftVisibility", 0);
                int rightVisibility = bundle.getInt("addDevRightVisibility", 0);
                int titleRes = bundle.getInt("addDeviceTitle", R.string.add_devices_enter_code_setup);
                setTitleButtons(i, rightVisibility, titleRes);
            } else if (i == 2) {
                finish();
            } else if (i == 3) {
                exitToMain();
            }
        }
    }

    public Fragment showSetupFragment() {
        // The serial and the offline-configuration flag are written to the shared cache before the
        // fragment is added. onDestroy clears that cache again.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(this.device.getSN());
        AddDeviceCache.instance().setIsWifiOfflineConfiguration(true);
        Fragment fragment = new Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.a(R.id.add_device_setup, fragment);
        // Adding to the back stack creates the entry that onBackPressed counts.
        transaction.addToBackStack(null);
        transaction.b();
        return fragment;
    }
}
