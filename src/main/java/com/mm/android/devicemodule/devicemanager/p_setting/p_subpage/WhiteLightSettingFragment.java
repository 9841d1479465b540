/*
 * Provides a settings screen for one device channel's white light, with three parts: a linkage
 * switch, an optional mode picker (long or flicker), and a four-step brightness selector that is
 * saved from the title bar. initView starts the switch query and, when the channel qualifies, the
 * mode query. After 100 ms it starts the brightness query. Each request replies on its own
 * MessageHandler, which updates the matching view. brightness holds the user's choice and
 * savedBrightness the last value read or saved; while they differ, the save button is enabled and
 * shouldConfirmExit returns true.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.views.GearView;
import com.mm.android.devicemodule.devicemanager.views.GearViewIndicator;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhiteLightSettingFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener, CommonItem.ItemSwitchClickListener {

    private CommonTitle titleBar;
    protected CommonItem switchItem;
    protected CommonItem modeItem;
    protected ProgressBar progressBar;
    private GearView gearView;
    private TextView emptyView;
    private DHChannel channel;
    /**
     * Gear choice in steps of 25 (25, 50, 75 or 100) once a gear is tapped or the device value is
     * loaded; this is the value saveBrightness sends.
     */
    private int brightness;
    /**
     * Last brightness read from the device or confirmed saved; compared with brightness to enable
     * saving and to decide shouldConfirmExit.
     */
    private int savedBrightness;

    /**
     * Created in onCreate and released in onDestroy; it reads and writes the brightness value.
     */
    protected DeviceManageModel gearPresenter;
    protected MessageHandler queryHandler;
    protected MessageHandler switchHandler;
    protected MessageHandler modeHandler;
    protected MessageHandler setModeHandler;
    /**
     * Rebuilt on every showModePicker call; the confirm listener reads the current selection from
     * it.
     */
    SingleWheelPickerDialog wheelPicker;
    /**
     * Index into modeNames and modeValues, -1 until a mode is loaded or chosen; getModeName and
     * getModeValue update it, and it preselects the picker.
     */
    private int selectedIndex = -1;
    private final String[] modeNames = new String[]{ResProvider.INSTANCE.getString(R.string.white_light_mode_long), ResProvider.INSTANCE.getString(R.string.white_light_mode_flicker)};
    /**
     * Parallel to modeNames: index 0 sends "long", index 1 sends "flicker".
     */
    private final String[] modeValues = new String[]{"long", "flicker"};

    @Override
    protected void initData() {

    }

    @Override
    protected View initTitle(View view) {
        titleBar = view.findViewById(R.id.title);
        titleBar.initView(R.drawable.title_back, R.string.white_light_setting_title, R.string.save_text);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        switchItem = view.findViewById(R.id.linkage_white_light_item);
        switchItem.setTitle(R.string.linkage_white_light_title);
        switchItem.setSubVisible(false);
        switchItem.setOnSwitchClickListener(this);
        modeItem = view.findViewById(R.id.white_light_mode_item);
        // Both queries use the items found just above, so these calls must stay after the
        // findViewById lines.
        loadSwitchState();
        updateModeItemVisibility();
        gearView = view.findViewById(R.id.gear_view);
        emptyView = view.findViewById(R.id.retry_text);
        gearView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        //初始化档位集合
        List<String> gearList = new ArrayList<>();
        // Four gears labelled 1 to 4; gear position p maps to brightness (p + 1) * 25.
        gearList.add("1");
        gearList.add("2");
        gearList.add("3");
        gearList.add("4");
        gearView.setGearNames(gearList);
        gearView.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        //事件处理
        emptyView.setOnClickListener(this);
        // Save starts disabled because no brightness differs from the saved one yet.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);

        gearView.setOnItemClickListener(new GearViewIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Example: position 2 gives 75; if savedBrightness is also 75, the save button is
                // disabled again.
                brightness = (pos + 1) * 25;
                titleBar.setTitleEnabled(brightness != savedBrightness,CommonTitle.ID_RIGHT);
            }
        });
        modeItem.setOnClickListener(this);

        //延迟加载查询亮度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task may run after the view is gone, and loadBrightness touches view
                // fields, so it is skipped then.
                if (isViewActive()) {
                    loadBrightness();
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry_text) {
            loadBrightness();
        } else if(id == R.id.white_light_mode_item) {
            showModePicker(selectedIndex);
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        int id = v.getId();
        if (id == R.id.linkage_white_light_item) {
            // Requests the opposite of the shown state; the switch itself only changes when the
            // reply handler runs.
            setLinkageWhiteLight(!switchItem.isSwitchSelected());
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                if (getActivity() != null) {
                    onBackPressed();
                }
                break;
            case CommonTitle.ID_RIGHT:
                saveBrightness();
                break;
        }
    }

    /**
     * The channel travels in the arguments under "DHCHANNEL_INFO", which onCreate reads back.
     */
    public static WhiteLightSettingFragment newInstance(DHChannel channel) {
        WhiteLightSettingFragment fragment = new WhiteLightSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DHCHANNEL_INFO")) {
            channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        }
        // Without a channel the host activity is finished and no presenter is created.
        if (channel == null && getActivity() != null) {
            getActivity().finish();
            return;
        }
        gearPresenter = new DeviceModelImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_white_light_setting, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each handler made with the view is cancelled and its queued messages removed, so no
        // reply reaches a destroyed view.
        if (switchHandler != null) {
            switchHandler.cancel();
            switchHandler.removeCallbacksAndMessages(null);
            switchHandler = null;
        }
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }
        if (modeHandler != null) {
            modeHandler.cancel();
            modeHandler.removeCallbacksAndMessages(null);
            modeHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gearPresenter != null) {
            gearPresenter.unInit();
            gearPresenter = null;
        }
        if (gearHandler != null) {
            gearHandler.cancel();
            gearHandler.removeCallbacksAndMessages(null);
            gearHandler = null;
        }
        if (setGearHandler != null) {
            setGearHandler.cancel();
            setGearHandler.removeCallbacksAndMessages(null);
            setGearHandler = null;
        }
    }

    @Override
    protected boolean shouldConfirmExit() {
        return brightness != savedBrightness;
    }

    /**
     * Reply to loadBrightness: what 1 carries a list of DeviceFeature, and the first entry's value
     * becomes both brightness and savedBrightness.
     */
    private MessageHandler gearHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // Replies can arrive after the fragment is detached; views are not touched then.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (msg.what == 1) {
                List<DeviceFeature> gearList = (List<DeviceFeature>) msg.obj;
                if (gearList.size() > 0) {
                    savedBrightness = brightness = gearList.get(0).getValue();
                    gearView.setVisibility(View.VISIBLE);
                    // Example: a value of 75 gives level 3, which checks position 2; a value of
                    // 100 gives level 4, which checks position 3.
                    int level = brightnessToLevel(brightness);
                    gearView.setCheckedPosition(level - 1);
                    return;
                }
            }
            // A failure reply or an empty list shows the retry text instead of the gears.
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Sends brightness under the bright gear name; setGearHandler closes the progress dialog.
     */
    private void saveBrightness() {
        showProgressDialog();
        gearPresenter.setDeviceStringValue(channel.getDeviceId(), channel.getChannelId(), InterfaceConstant.GearType.bright.name(), brightness, setGearHandler);
    }

    private MessageHandler setGearHandler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            cancelProgressDialog();
            if (msg.what == 1) {
                // msg.obj is the Boolean result; savedBrightness is updated before finishing, so
                // shouldConfirmExit reports no change.
                if ((Boolean) msg.obj) {
                    savedBrightness = brightness;
                    toast(R.string.set_success);
                    getActivity().finish();
                } else {
                    toast(R.string.set_failed);
                }
            } else {
                toast(R.string.set_failed);
            }
        }
    };

    /**
     * Replaces queryHandler on each call; a what 1 reply carries the switch state as a Boolean.
     */
    public void loadSwitchState() {
        switchItem.setLoadingVisible(true);
        queryHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                switchItem.setLoadingVisible(false);
                if (msg.what == 1) {
                    boolean isSwitch = (Boolean) msg.obj;
                    switchItem.setSwitchSelected(isSwitch);
                } else {
                    // On failure the item shows the load-failed text and a toast repeats it.
                    switchItem.setNoArrowName(R.string.load_failed);
                    toast(R.string.load_failed);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.linkageWhiteLight.name(), queryHandler);
    }

    /**
     * A pending switch request is cancelled first so its late reply cannot override this one. On
     * success the switch shows on; on a false result or error it reverts to !on, and an error
     * reply's obj is read as a BusinessException.
     */
    public void setLinkageWhiteLight(final boolean on) {
        if (switchHandler != null) {
            switchHandler.cancel();
            switchHandler.removeCallbacksAndMessages(null);
            switchHandler = null;
        }
        switchItem.setLoadingVisible(true);
        switchHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                switchItem.setLoadingVisible(false);
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        switchItem.setSwitchSelected(on);
                    } else {
                        switchItem.setSwitchSelected(!on);
                        toast(R.string.set_failed);
                    }
                } else {
                    switchItem.setSwitchSelected(!on);
                    toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.linkageWhiteLight.name(), on, switchHandler);
    }

    /**
     * Hides the gears and the retry text and shows the spinner; gearHandler hides the spinner and
     * shows one of the two.
     */
    private void loadBrightness() {
        if (channel == null) {
            return;
        }
        gearView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        List<String> gearNameList = new ArrayList<>();
        gearNameList.add(InterfaceConstant.GearType.bright.name());
        gearPresenter.getDeviceChannelInfo(channel.getDeviceId(), gearNameList, channel.getChannelId(), gearHandler);
    }

    /**
     * Computes brightness / 100 * 4 and truncates it. Example: 50 gives 2.0, so 2; 60 gives 2.4,
     * so 2; values below 25 give 0.
     */
    private int brightnessToLevel(int brightness) {
        return (int) ((double) brightness / 100d * 4);
    }

    /**
     * A reply of "long", in any letter case, selects index 0; any other string selects index 1.
     * getModeName stores that index as it builds the label.
     */
    private void loadWhiteLightMode() {
        modeItem.setLoadingVisible(true);
        modeHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                modeItem.setLoadingVisible(false);
                if (msg.what == 1) {
                    String mode = (String) msg.obj;
                    if (mode.equalsIgnoreCase("long")) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex = 1;
                    }
                    modeItem.setName(getModeName(selectedIndex));
                } else {
                    modeItem.setNoArrowName(R.string.load_failed);
                }
            }
        };
        ServiceProviders.getDeviceProvider().getModeState(channel.getDeviceId(), channel.getChannelId(), UniDeviceInfo.ModeState.whiteLight.name(), modeHandler);
    }

    /**
     * getModeValue stores index in selectedIndex when the request is sent, so the picker reopens
     * on it whatever the reply is; the label only changes on a true result.
     */
    private void setWhiteLightMode(final int index) {
        modeItem.setLoadingVisible(true);
        setModeHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                modeItem.setLoadingVisible(false);
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        modeItem.setName(getModeName(index));
                    } else {
                        toast(R.string.mode_set_failed);
                    }
                } else {
                    toast(R.string.mode_set_failed);
                }
            }
        };
        ServiceProviders.getDeviceProvider().setModeState(channel.getDeviceId(), channel.getChannelId(), UniDeviceInfo.ModeState.whiteLight.name(), getModeValue(index), setModeHandler);
    }

    /**
     * Confirm checks the network and fast double clicks before sending; its local selectedIndex
     * shadows the field.
     */
    private void showModePicker(int defIndex) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(modeNames));
        wheelPicker = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.white_light_mode_title), "", list, defIndex);
        wheelPicker.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the dialog stays open so the user can retry.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showToastInfo(R.string.network_unavailable);
                    return;
                }
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                int selectedIndex = wheelPicker.getSelectedIndex();
                setWhiteLightMode(selectedIndex);
                wheelPicker.dismiss();
            }
        });
        wheelPicker.setCustomButtonText(true);
        wheelPicker.show(getActivity().getSupportFragmentManager(), "AiDetectionCoolDownSelectDialog");
    }

    private void updateModeItemVisibility() {
        // Because && binds tighter than ||, the WLM check applies only to the F461aqc tests; a
        // W482cad device or model shows the item on its own. The mode is queried only when the
        // item is shown.
        if (DeviceAbilityUtils.isWlmChannel(channel) && (DeviceHelper.isF461aqcDevice(channel.getDhDevice()) || DeviceHelper.isF461aqcModel(channel.getChannelDevModel()))
                || DeviceHelper.isW482cadDevice(channel.getDhDevice()) || DeviceHelper.isW482cadModel(channel.getChannelDevModel())) {
            modeItem.setVisibility(View.VISIBLE);
            loadWhiteLightMode();
        } else {
            modeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Also records index as selectedIndex; index must be 0 or 1 to fit modeNames.
     */
    private String getModeName(int index) {
        selectedIndex = index;
        return modeNames[selectedIndex];
    }

    /**
     * Same side effect as getModeName; the returned string is what setModeState sends to the
     * device.
     */
    private String getModeValue(int index) {
        selectedIndex = index;
        return modeValues[selectedIndex];
    }
}
