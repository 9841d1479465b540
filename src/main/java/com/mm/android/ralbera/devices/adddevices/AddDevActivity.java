/*
 * Hosts the add-device flow. On a fresh start it reads intent extras to pick an entry route
 * through AddDeviceNavigator: a given device, the device-type chooser, AP or hub accessory
 * pairing, or the default entry page. On recreation it skips that routing and restores pairBundle
 * and parts of the shared AddDeviceCache singleton from saved state. Title-bar clicks, the back
 * key and AddDevEvent messages are dispatched by the fragment currently in R.id.add_device_setup.
 * onDestroy clears the cache and releases the helper unless setKeepCache or setKeepHelperAlive (or
 * the AP branch) asked to keep them, and it cancels any running AddDevTaskManager task.
 */
package com.mm.android.ralbera.devices.adddevices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.MessageEvent;
import com.mm.android.ralbera.devices.adddevices.event.AddDevEvent;
import com.mm.android.ralbera.devices.adddevices.accessoryflow.AccessoryStepFragment;
import com.mm.android.ralbera.devices.adddevices.accessoryflow.AccessoryHubPairFragment;
import com.mm.android.ralbera.devices.adddevices.accessoryflow.AccessoryApPairFragment;
import com.mm.android.ralbera.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.ralbera.devices.adddevices.helper.AddDeviceNavigator;
import com.mm.android.ralbera.devices.adddevices.helper.AddDevActivityHelper;
import com.mm.android.ralbera.devices.adddevices.helper.AddDevTaskManager;
import com.mm.android.ralbera.devices.adddevices.fragment.AddDevResultFragment;
import com.mm.android.ralbera.devices.adddevices.fragment.AddDevSearchFragment;
import com.mm.android.ralbera.devices.adddevices.fragment.AddDevSetupFragment;
import com.mm.android.ralbera.devices.DeviceListFragment;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.helper.DeviceAuthHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import common.lib.base.annotation.inject.ViewId;
import common.lib.base.device.accessory.AccessoryGatewayFactory;
import common.lib.base.widget.dialog.CommonAlertDialog;
import common.lib.base.data.DeviceRepository;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/activity/AddDevActivity")
public class AddDevActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    /**
     * Created only in initFromIntent, so after recreation from saved state it stays null and
     * onDestroy skips releasing it.
     */
    private AddDevActivityHelper addDevHelper;

    /**
     * Null unless the AP branch of initFromIntent built it or a saved state carried one; its
     * hub_pair_param flag separates the hub pairing route from the plain accessory route.
     */
    private Bundle pairBundle;

    /**
     * 为 true 时，页面销毁时不释放 addDevHelper
     */
    private boolean keepHelperAlive = false;

    /** 是否为 AP 类型设备 */
    private boolean isDeviceTypeAp = false;

    /**
     * While false, onDestroy clears the AddDeviceCache singleton; fragments can keep the cache for
     * a following screen through setKeepCache(true).
     */
    private boolean keepCache = false;

    /**
     * Chooses the event posted for AddDevEvent type 5: DEVICE_DETAIL_UPDATE when true,
     * DEVICE_LIST_UPDATE otherwise.
     */
    private boolean isDeviceDetailParam;

    @ViewId(value = R.id.add_device_title)
    private CommonTitle titleBar;

    /**
     * Last left-icon visibility passed to setupTitleBar, read by onKeyDown.
     */
    private int leftVisibility;

    private void initFromIntent() {
        // Built before any branch so every fresh start has a helper for onDestroy to release.
        addDevHelper = new AddDevActivityHelper(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Clearing happens before any branch below writes device data into the singleton.
            if (bundle.getBoolean("CLEAN_ADD_CACHE", false)) {
                // 清空缓存
                AddDeviceCache.instance().clearCache();
            }
            Device addDevItem = (Device)bundle.getSerializable("device");
            isDeviceTypeAp =  bundle.getBoolean("is_device_type_ap", false);
            String deviceId = bundle.getString("device_param", "");
            isDeviceDetailParam = bundle.getBoolean("is_device_detail_param", false);
            // Precedence: a "device" extra wins over ChooseDeviceType, which wins over the AP
            // flag; the default entry page is used when none applies.
            if (addDevItem != null) {
                AddDeviceNavigator.startAddDevice(this,addDevItem);
            } else if (bundle.getBoolean("ChooseDeviceType")) {
                AddDeviceNavigator.showChooseDeviceType(this);
            } else {

                if (isDeviceTypeAp) {
                    // The pairing flow needs the helper after this activity is destroyed, so
                    // onDestroy must not release it.
                    keepHelperAlive = true;
                    // The snapshot is looked up by the device_param id; the gateway is built from
                    // it and its clone() result is stored in the cache.
                    DHDevice deviceSnapshot = DeviceRepository.getInstance().getDevice(deviceId);
                    AddDeviceCache.instance().setAccessoryGateway(AccessoryGatewayFactory.create(deviceSnapshot));
                    AddDeviceCache.instance().setDeviceSnapshot(deviceSnapshot.clone());
                    pairBundle = new Bundle();
                    // Hub devices record channel count, AP count and id, and flag pairBundle with
                    // hub_pair_param, id and model name before the hub pair flow. Other devices
                    // record AP count and id and start the accessory flow with an empty bundle.
                    if (DeviceAuthHelper.isHubDevice(deviceSnapshot)) {
                        AddDeviceCache.instance().getDeviceInfo().setChannelNum(deviceSnapshot.getChannels().size());
                        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(deviceSnapshot.getDeviceId());
                        pairBundle.putBoolean("hub_pair_param", true);
                        pairBundle.putString("device_param", deviceId);
                        pairBundle.putString("hub_type_param", deviceSnapshot.getDeviceModelName());
                        if (deviceSnapshot.getChannels()!=null)
                            deviceSnapshot.getChannels().isEmpty();
                        AddDeviceCache.instance().getDeviceInfo().setApNum(deviceSnapshot.getAps().size());
                        AddDeviceNavigator.startHubPairFlow(this, pairBundle);
                    } else {
                        AddDeviceCache.instance().getDeviceInfo().setApNum(deviceSnapshot.getAps().size());
                        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(deviceSnapshot.getDeviceId());
                        AddDeviceNavigator.startAccessoryPairFlow(this, pairBundle);
                    }
                    // Returning here skips the default entry page below.
                    return;
                }
                AddDeviceNavigator.showAddDeviceEntry(this);
            }
        } else {
            AddDeviceNavigator.showAddDeviceEntry(this);
        }
    }

    private boolean isHubModel() {
        return AddDeviceNavigator.isHubModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel());
    }

    private boolean isSerialSupported() {
        return AddDeviceNavigator.isSupportedSerial(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial());
    }

    /**
     * Only the positive "exit setup" button has a listener, and it finishes the activity; the
     * "continue setup" button has none.
     */
    private void showExitDialog() {
        CommonAlertDialog.CommonAlertDialogBuilder builderHide = new CommonAlertDialog.CommonAlertDialogBuilder(this);

        builderHide.setTitle(R.string.add_device_ap_exit_title);
        builderHide.setCancelable(true);
        builderHide.setMessage(R.string.add_device_ap_exit_message);
        builderHide.setConfirmTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
        builderHide.setCancelTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
        builderHide.setNegativeButton(R.string.add_devices_setup_continue_setup, null);
        builderHide.setPositiveButton(R.string.add_devices_setup_exit_setup, new CommonAlertDialog.CommonAlertDialogListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which, boolean isChecked) {
                finish();
            }
        });

        builderHide.create().show(getSupportFragmentManager(), null);
    }

    /**
     * Checks run in order. Flow-step fragments and the accessory fragments use onBackPressed or
     * restart a pairing flow, the device list finishes, and anything else, including a null
     * fragment, falls through to the chooser or exit-dialog check at the end.
     */
    private void handleBackForFragment(Fragment fragment) {
        if (fragment != null && (fragment instanceof AddDevSetupFragment || fragment instanceof AddDevPrepareFragment ||
                fragment instanceof AccessoryStepFragment || fragment instanceof AddDevSearchFragment ||
                fragment instanceof AddDevResultFragment || fragment instanceof AddDevConnectFragment ||
                fragment instanceof AddDevConfigFragment || fragment instanceof AddDevBindFragment)) {
            onBackPressed();
            return;
        }

        if (fragment != null && fragment instanceof DeviceListFragment) {
            finish();
            return;
        }

        // pairBundle is assigned in the AP branch of initFromIntent and kept across recreation.
        if (fragment instanceof AccessoryApPairFragment) {
            // A non-hub pairing restarts the accessory flow with the same bundle instead of
            // stepping back.
            if (!pairBundle.getBoolean("hub_pair_param", false))
                AddDeviceNavigator.startAccessoryPairFlow(this, pairBundle);
            else onBackPressed();
            return;
        }

        if (fragment instanceof AccessoryHubPairFragment) {
            // Example: hub_pair_param true and model "H871T6" fails the second test, so
            // onBackPressed runs instead of restarting the hub flow.
            if (pairBundle.getBoolean("hub_pair_param", false) && !AddDeviceCache.instance().getDeviceInfo().getDeviceModel().equals("H871T6"))
                AddDeviceNavigator.startHubPairFlow(this, pairBundle);
            else onBackPressed();
            return;
        }

        if (getIntent() != null && getIntent().getBooleanExtra("ChooseDeviceType", false)) {
            onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * Left visibility is saved for onKeyDown. The close icon image is only applied when the right
     * side is visible and the current fragment is not a complete or summary page, for which the
     * method returns first.
     */
    public void setupTitleBar(int visibleLeft, int visibleRight, int title) {

        titleBar.setVisibility(View.VISIBLE);
        leftVisibility = visibleLeft;
        titleBar.setVisibleLeft(visibleLeft);
        titleBar.setVisibleRight(visibleRight);
        titleBar.setTitleTextCenter(title);
        titleBar.refreshView();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        if (fragment instanceof AddDevCompleteFragment || fragment instanceof AddDevSummaryFragment)
            return;
        if (visibleRight == View.VISIBLE) {
            titleBar.setTitleRight(R.drawable.common_title_close);
        }
    }

    public void setKeepCache(boolean keepCache) {
        this.keepCache = keepCache;
    }

    public void setKeepHelperAlive(boolean keepHelperAlive) {
        this.keepHelperAlive = keepHelperAlive;
    }

    /**
     * Step 0 goes through the same routing as the back key; step 2 chooses a close action by
     * fragment, and other values are ignored.
     */
    @Override
    public void onTitleStepChanged(int currentStep) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        switch (currentStep) {
            case 0:
                handleBackForFragment(fragment);
                break;
            case 2:
                if (fragment instanceof AddDevStartFragment && !(fragment instanceof AddDevBaseFragment)) {
                    // 点击右侧关闭图标，直接退出
                    finish();
                } else if (fragment instanceof AddDevTimeZoneFragment && !isSerialSupported() && !isHubModel()) {
                    // 时区设置页退出前确认
                    if (!isDeviceTypeAp) {
                        // Unlike showExitDialog, here the negative button finishes the activity
                        // and the positive "set" button has no listener.
                        CommonAlertDialog.CommonAlertDialogBuilder builderHide = new CommonAlertDialog.CommonAlertDialogBuilder(this);
                        builderHide.setTitle(R.string.add_devices_time_zone_quit_title);
                        builderHide.setCancelable(true);
                        builderHide.setMessage(R.string.add_devices_time_zone_quit_message);
                        builderHide.setConfirmTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
                        builderHide.setCancelTextColor(R.color.user_module_lc_alert_dialog_confirm_button_text_color);
                        builderHide.setNegativeButton(R.string.add_devices_time_zone_quit_cancel, new CommonAlertDialog.CommonAlertDialogListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which, boolean isChecked) {
                                finish();
                            }
                        });
                        builderHide.setPositiveButton(R.string.add_devices_time_zone_quit_set, null);

                        builderHide.create().show(getSupportFragmentManager(), null);
                        break;
                    }
                } else if (fragment instanceof AddDevCompleteFragment || fragment instanceof AddDevSummaryFragment) {
                    // Closing a result page is handed to the navigator with the fragment itself.
                    AddDeviceNavigator.handleResultClose(fragment);
                    break;
                } else if (fragment instanceof DeviceUpdateFragment) {
                    ((DeviceUpdateFragment) fragment).onCloseClicked();
                    break;
                }
                // Reached by any fragment without its own break above, including the time-zone
                // page when the device is an AP device or when the serial or hub check passes.
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only an OK result carrying a non-null "device" extra restarts the flow with that
            // device; any other request code or result is ignored.
            case 149:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Device device = (Device) data.getSerializableExtra("device");
                        if (device != null) {
                            AddDeviceNavigator.restartAddDevice(this, device, false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_add_layout);
        super.onCreate(savedInstanceState);
        // A fresh start routes from the intent; a recreation copies only the gateway, device info
        // and offline-configuration flag from the saved cache into the singleton. initTitleBar
        // runs in both cases.
        if (savedInstanceState == null) {
            initFromIntent();
        } else {
            pairBundle = savedInstanceState.getBundle("pairBundle");
            AddDeviceCache addDeviceCache = (AddDeviceCache) savedInstanceState.getSerializable("addDeviceCache");
            if (addDeviceCache != null) {
                AddDeviceCache.instance().setAccessoryGateway(addDeviceCache.getAccessoryGateway());
                AddDeviceCache.instance().setDeviceInfo(addDeviceCache.getDeviceInfo());
                AddDeviceCache.instance().setIsWifiOfflineConfiguration(addDeviceCache.getIsWifiOfflineConfiguration());
            }
        }
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // The three cleanups are independent: the cache, the helper and the task manager are each
        // checked on their own.
        super.onDestroy();
        if (!keepCache) {
            AddDeviceCache.instance().clearCache();
        }
        if (addDevHelper != null && !keepHelperAlive) {
            // The static instance is cleared before the helper is released.
            AddDevActivityHelper.clearInstance();
            addDevHelper.release();
        }

        if (AddDevTaskManager.getInstance().isRunning()) {
            AddDevTaskManager.getInstance().cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        // Back on a setup or time-zone page shows the exit dialog and returns false. A
        // DeviceUpdateFragment consumes back without action, and any other fragment is routed
        // through handleBackForFragment and consumed. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && fragment instanceof AddDeviceSetupFragment
                    || fragment instanceof AddDevTimeZoneFragment) {
                showExitDialog();
                return false;
            } else if (fragment instanceof DeviceUpdateFragment) {
                return true;
            } else {
                handleBackForFragment(fragment);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && leftVisibility == View.GONE) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Hub-position events either finish the activity on cancel or, after flagging
        // hub_pair_param, open the hub position camera with the event's own bundle.
        if (event instanceof AddDevEvent) {
            Bundle args = ((AddDevEvent) event).getBundle();
            if (args.getBoolean("ADD_DEVICE_HUB_POSITION_CAMERA", false)) {
                if (args.getBoolean("ADD_DEVICE_HUB_POSITION_CANCEL", false)) {
                    finish();
                } else {
                    args.putBoolean("hub_pair_param", true);
                    AddDeviceNavigator.startHubPositionCamera(this, args);
                }
            } else {
                // A missing type reads as 0 from the Bundle and matches no branch. Example: type 1
                // with only addDevRightVisibility=VISIBLE gives setupTitleBar(VISIBLE, VISIBLE,
                // enter-code title).
                int eventType = args.getInt("addDevEventType");
                if (eventType == 1) {
                    setupTitleBar(args.getInt("addDevLeftVisibility", View.VISIBLE), args.getInt("addDevRightVisibility", View.GONE), args.getInt("addDeviceTitle", R.string.add_devices_enter_code_setup));
                } else if (eventType == 2) {
                    finish();
                } else if (eventType == 3) {
                    finishCurrentPage();
                } else if (eventType == 4) {
                    titleBar.setVisibility(View.GONE);
                } else if (eventType == 5) {
                    if (isDeviceDetailParam)
                        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.DEVICE_DETAIL_UPDATE));
                    else
                        EventBus.getDefault().post(new DeviceEvent(DeviceEvent.DEVICE_LIST_UPDATE));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The whole cache singleton is saved, but onCreate restores only three of its parts.
        if (outState != null) {
            outState.putSerializable("addDeviceCache", AddDeviceCache.instance());
            outState.putBundle("pairBundle", pairBundle);
        }
        super.onSaveInstanceState(outState);
    }

    public void initTitleBar() {
        // Default bar: back icon, close icon, accessory title, and this activity as click
        // listener; setupTitleBar later replaces the visibility and title.
        titleBar.initView(R.drawable.nav_icon_back, R.drawable.common_title_close, R.string.add_device_accessory);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
    }
}
