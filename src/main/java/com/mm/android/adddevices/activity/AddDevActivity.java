/*
 * Hosts the add-device flow in one fragment container, picking the first screen from the launching
 * intent. Title-bar taps, the back key and bus events are routed by the type of the fragment on
 * top. Shared flow state lives in the AddDeviceCache singleton, which is saved with the instance
 * state, partly restored in onCreate and cleared in onDestroy unless keepAddCache was set. On a
 * real destroy, the Wi-Fi binding is released and the saved network reconnected unless an AP flow
 * was marked started, and any running device search is stopped.
 */
package com.mm.android.adddevices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.ralbera.R;
import app.adddevices.event.AddDeviceEvent;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseResultFragment;
import com.mm.android.adddevices.fragment.ChimeSetupFragment;
import com.mm.android.adddevices.fragment.DeviceCardsListFragment;
import com.mm.android.adddevices.fragment.DeviceInitFragment;
import com.mm.android.adddevices.fragment.DeviceSNFragment;
import com.mm.android.adddevices.fragment.DeviceUpdateFragment;
import com.mm.android.adddevices.fragment.DoorbellOldVideoFragment;
import com.mm.android.adddevices.fragment.DoorbellVideoFragment;
import com.mm.android.adddevices.fragment.HubApGuideFragment;
import com.mm.android.adddevices.fragment.HubApGuideTwoFragment;
import com.mm.android.adddevices.fragment.HubCameraGuideFragment;
import com.mm.android.adddevices.fragment.HubCameraSensorSelectFragment;
import com.mm.android.adddevices.fragment.HubSensorSelectorFragment;
import com.mm.android.adddevices.fragment.NewNetworkSelectorFragment;
import com.mm.android.adddevices.fragment.TimeZoneFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceResetFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceTestFailedFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellNotFlashingFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellPowerSelectFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DeviceSearchManager;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.DeviceAddProcess;
import com.mm.android.mobilecommon.dialog.LCAlertVerticalDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/adddevices/activity/AddDevActivity")
public class AddDevActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener,DeviceAddProcess {
    private CommonTitle titleBar;
    private int addDevMode;

    /**
     * Read from the intent; picks which refresh action event type 5 posts.
     */
    private boolean detailMode;

    /**
     * When true, onDestroy leaves the network binding alone. It is set for accessory AP launches,
     * by setApFlowStarted, and from saved state.
     */
    private boolean apFlowStarted = false;

    /**
     * From the intent; selects the accessory hub path at start and the standard exit dialog on the
     * time zone page.
     */
    private boolean isDeviceTypeAp = false;

    /**
     * Created on both start paths; onDestroy uses it to reconnect the saved network.
     */
    private WifiHelper deviceHelper;

    /**
     * Filled with pairing extras only for H8xx hubs; other hubs are handed it empty.
     */
    private Bundle hubParams;

    /**
     * Set by screens through setKeepAddCache so the shared cache survives this activity's destroy.
     */
    private boolean keepAddCache=false;

    public void initViews() {
    }

    public boolean getKeepAddCache() {
        return keepAddCache;
    }

    public void setKeepAddCache(boolean isKeepCache) {
        this.keepAddCache = isKeepCache;
    }

    public void setApFlowStarted(boolean apFlowStarted) {
        this.apFlowStarted = apFlowStarted;
    }

    public void updateTitleBar(int leftVisibility, int rightVisibility, int title) {
    }

    /**
     * Left title taps and most back-key presses land here. The listed step screens pop back with
     * onBackPressed, and the two sensor selectors and the card list close the whole activity. Any
     * other screen asks for confirmation through the exit dialog.
     */
    private void handleBack(Fragment topFragment) {
        if (topFragment instanceof DeviceResetFragment) {
            onBackPressed();
        } else if (topFragment instanceof NewNetworkSelectorFragment) {
            onBackPressed();
        } else if (topFragment instanceof HubApGuideTwoFragment) {
            onBackPressed();
        } else if (topFragment instanceof DeviceTestFailedFragment) {
            onBackPressed();
        } else if (topFragment instanceof DoorbellNotFlashingFragment) {
            onBackPressed();
        } else if (topFragment instanceof DeviceSNFragment) {
            onBackPressed();
        } else if (topFragment instanceof DoorbellVideoFragment) {
            onBackPressed();
        } else if (topFragment instanceof DoorbellOldVideoFragment) {
            onBackPressed();
        } else if (topFragment instanceof HubCameraGuideFragment) {
            onBackPressed();
        }
        else if (topFragment instanceof  DoorbellPowerSelectFragment) {
            onBackPressed();
        }
        else if (topFragment instanceof HubSensorSelectorFragment) {
            finish();
        }
        else if (topFragment instanceof HubCameraSensorSelectFragment) {
            finish();
        }else if (topFragment instanceof DeviceCardsListFragment) {
            finish();
        } else if (topFragment instanceof HubApGuideFragment) {
            onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * Picks the first screen. A device extra goes straight to that device's card list. An
     * accessory AP launch loads the gateway from the device cache by uuid and opens a sensor
     * selector. Everything else, including a missing bundle, opens the card list with no device.
     */
    private void initFromIntent() {
        deviceHelper = new WifiHelper(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Clearing runs before anything else reads the cache, so a flow launched with this
            // flag starts from empty state.
            if (bundle.getBoolean("CLEAN_ADD_CACHE",false)) {
                AddDeviceCache.instance().clearCache();
            }
            Device device = (Device) bundle.getSerializable("device");
            isDeviceTypeAp = bundle.getBoolean("is_device_type_ap", false);
            String uuid = bundle.getString("device_param", "");
            detailMode = bundle.getBoolean("is_device_detail_param", false);
            if (device != null) {
                AddDeviceNavigator.showDeviceCardsList(this, device);
                // Returns early so the fallback card list at the end is not pushed as well.
                return;
            }
            // 配件设备AP初始化时，下面字段需要初始化
            if (isDeviceTypeAp) {
                apFlowStarted = true;
                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(uuid);
                AddDeviceCache.instance().setAccessoryGateway(DeviceMapper.toDevice(dhDevice));
                AddDeviceCache.instance().setDeviceSnapshot(dhDevice.clone());
                hubParams = new Bundle();
                // H8xx hubs record channel count, serial and AP count, then open the camera sensor
                // selector with pairing extras. Other hubs record only AP count and serial and
                // open the plain sensor selector.
                if (DeviceHelper.isH8xxDevice(dhDevice)) {
                    AddDeviceCache.instance().getDeviceInfo().setChannelNum(dhDevice.getChannels().size());
                    AddDeviceCache.instance().getDeviceInfo().setDeviceSN(dhDevice.getDeviceId());
                    hubParams.putBoolean("hub_pair_param", true);
                    hubParams.putString("device_param", uuid);
                    hubParams.putString("hub_type_param", dhDevice.getDeviceModelName());
                    AddDeviceCache.instance().getDeviceInfo().setApNum(dhDevice.getAps().size());
                    AddDeviceNavigator.showHubCameraSensorSelect(this, hubParams);
                } else {
                    AddDeviceCache.instance().getDeviceInfo().setApNum(dhDevice.getAps().size());
                    AddDeviceCache.instance().getDeviceInfo().setDeviceSN(dhDevice.getDeviceId());
                    AddDeviceNavigator.showHubSensorSelector(this, hubParams);
                }
                return;
            }
        }
        AddDeviceNavigator.showDeviceCardsList(this, null);
    }

    private boolean isModelSupported() {
       return DeviceHelper.isSpecialModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel());
    }

    private boolean isSerialSupported() {
       return AddDeviceNavigator.isL871t8OrL871t4Model(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial());
    }

    /**
     * The top button has no listener and only closes the dialog; only the bottom button finishes
     * the activity.
     */
    private void showExitDialog() {
        new LCAlertVerticalDialog.Builder(this)
                .setTitle(R.string.exit_add_title)
                .setTitleBold(true)
                .setMessage(R.string.exit_add_message)
                .setBottomButtonColor(R.color.dialog_button_color)
                .setTopButtonColor(R.color.dialog_button_color)
                .setTopButton(R.string.exit_add_cancel, null)
                .setBottomButton(R.string.exit_add_confirm, new LCAlertVerticalDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertVerticalDialog dialog, int which, boolean isChecked) {
                        finish();
                    }
                }).create().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 149 with an OK result opens the bind screen for the returned device, and a null
        // device extra does nothing. Every other result is forwarded to the fragment in the
        // container.
        if (requestCode == 149 && resultCode == Activity.RESULT_OK && data != null) {
            Device device = (Device) data.getSerializableExtra("device");
            if (device != null)
                AddDeviceNavigator.showBindDeviceInActivity(this, device, false);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Left taps run the back handling. Right taps finish on result screens, confirm exit on the
     * time zone page, move on from chime setup to the time zone page and let the update screen run
     * its own back. They show the exit dialog everywhere else.
     */
    @Override
    public void onCommonTitleClick(int viewId) {
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (viewId == CommonTitle.ID_LEFT) {
            handleBack(topFragment);
        } else if (viewId == CommonTitle.ID_RIGHT) {
            if (topFragment instanceof BaseResultFragment) {
                finish();
            } else if (topFragment instanceof TimeZoneFragment ) {
                // Special serials, special models and accessory AP flows get the standard exit
                // dialog. Other devices get the time-zone dialog, whose buttons are swapped so
                // that the top one finishes.
                if (isSerialSupported() || isModelSupported() || isDeviceTypeAp) {
                    showExitDialog();
                } else {
                    new LCAlertVerticalDialog.Builder(this)
                            .setTitle(R.string.timezone_exit_title)
                            .setTitleBold(true)
                            .setMessage(R.string.timezone_exit_message)
                            .setBottomButtonColor(R.color.dialog_button_color)
                            .setTopButtonColor(R.color.dialog_button_color)
                            .setTopButton(R.string.timezone_exit_confirm, new LCAlertVerticalDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(LCAlertVerticalDialog dialog, int which, boolean isChecked) {
                                    finish();
                                }
                            })
                            .setBottomButton(R.string.timezone_exit_cancel, null)
                            .create().show(getSupportFragmentManager(), null);
                }
            } else if(topFragment instanceof ChimeSetupFragment){
                AddDeviceNavigator.showTimeZone(topFragment);
            } else if (topFragment instanceof DeviceUpdateFragment) {
                ((DeviceUpdateFragment) topFragment).onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_dev);
        super.onCreate(savedInstanceState);
        // On restore only the gateway, device info and offline flag are copied back, and no
        // navigation runs. The Wi-Fi helper and the AP flag come back for onDestroy's teardown.
        if (null == savedInstanceState) {
            initFromIntent();
        } else {
            deviceHelper = new WifiHelper(this);
            apFlowStarted = savedInstanceState.getBoolean("apFlowStarted", false);
            AddDeviceCache addDeviceCache = (AddDeviceCache) savedInstanceState.getSerializable("addDeviceCache");
            if (addDeviceCache != null) {
                AddDeviceCache.instance().setAccessoryGateway(addDeviceCache.getAccessoryGateway());
                AddDeviceCache.instance().setDeviceInfo(addDeviceCache.getDeviceInfo());
                AddDeviceCache.instance().setIsWifiOfflineConfiguration(addDeviceCache.getIsWifiOfflineConfiguration());
            }
        }
        initViews();
        titleBar = (CommonTitle) findViewById(R.id.content_header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates this page in the same flow, so the teardown waits for
        // the real finish.
        if (isChangingConfigurations()) {
            return;
        }
        // The cache is singleton state shared beyond this activity, so it is wiped here unless a
        // screen asked to keep it.
        if (!keepAddCache) {
            AddDeviceCache.instance().clearCache();
        }
        // Outside an AP flow, the app's network binding is released and the phone is reconnected
        // to its saved Wi-Fi.
        if (deviceHelper != null && !apFlowStarted) {
            WifiHelper.releaseNetworkBinding(this);
            deviceHelper.connectSavedNetwork();
        }
        // A search left running would outlive the flow that started it, so it is stopped here.
        if (DeviceSearchManager.getInstance().isSearching()) {
            DeviceSearchManager.getInstance().stopSearch();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The init and time zone pages show the exit dialog and report the key as not handled.
            // The update page swallows back, and every other page goes through handleBack.
            if (topFragment instanceof DeviceInitFragment || topFragment instanceof TimeZoneFragment) {
                showExitDialog();
                return false;
            } else if (topFragment instanceof DeviceUpdateFragment) {
                return true;
            } else {
                handleBack(topFragment);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(final EventPayload payload) {
        super.onMessageEvent(payload);
        if (payload instanceof AddDeviceEvent) {
            EventPayload addDeviceEvent = (AddDeviceEvent) payload;
            Bundle bundle = addDeviceEvent.getData();
            // A bundle carrying the hub-position-camera flag is handled first and never reaches
            // the event-type switch.
            if (bundle.getBoolean("ADD_DEVICE_HUB_POSITION_CAMERA", false)) {
                boolean isHubCancel = bundle.getBoolean("ADD_DEVICE_HUB_POSITION_CANCEL", false);
                // The cancel flag closes this flow; otherwise the bundle, marked for hub pairing,
                // opens the doorbell video screen.
                if (isHubCancel) {
                    finish();
                } else {
                    bundle.putBoolean("hub_pair_param", true);
                    AddDeviceNavigator.showDoorbellVideoInActivity(this, bundle);
                }
                return;
            }

            // A missing type reads as 0 and falls to default, doing nothing.
            int eventType = bundle.getInt("addDevEventType");
            switch (eventType) {
                case 1:
                    // Fallbacks are left button visible, right button gone and the standard
                    // add-device title.
                    updateTitleBar(bundle.getInt("addDevLeftVisibility", View.VISIBLE), bundle.getInt("addDevRightVisibility", View.GONE), bundle.getInt("addDeviceTitle", R.string.add_device_title));
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    onRefresh();
                    break;
                case 5: {
                    // the detail page and the device list listen for different refresh actions
                    if (detailMode) {
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE));
                    } else {
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST));
                    }
                    break;
                }
                // Types 6 and 7 replay the left and right title taps, so screens can trigger the
                // same back and exit handling.
                case 6:
                    onCommonTitleClick(CommonTitle.ID_LEFT);
                    break;
                case 7:
                    onCommonTitleClick(CommonTitle.ID_RIGHT);
                    break;
                case 8:
                    // A missing device extra passes null, which opens the card list without a
                    // device, as in initFromIntent's fallback.
                    AddDeviceNavigator.showDeviceCardsList(this, (Device) addDeviceEvent.getData().getSerializable("device"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved together with the AP flag, so a recreated activity keeps both the flow data
            // and the Wi-Fi teardown decision.
            outState.putSerializable("addDeviceCache", AddDeviceCache.instance());
            outState.putBoolean("apFlowStarted", apFlowStarted);
        }
        super.onSaveInstanceState(outState);
    }
}
