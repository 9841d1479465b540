/*
 * Shows two switch rows, AI human detection and AI car detection, for one channel passed in as a
 * serialized argument. It keeps each switch in step with the device through the device-net
 * service. initData fetches the service and the channel, then builds each row the same way. A
 * SettingItemBuilder feeds a NoOpPresenter whose loadData queries the switch state and whose
 * onToggle asks to flip it, and a MessageCallback field receives both replies. Each row has a pair
 * of boolean fields that tells the callback which request a reply answers. Both rows are found
 * under rootView, so onCreateView must have run first, and onDestroyView undoes the service,
 * bindings and handlers.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.NoOpPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemBuilder;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceNet;

import java.lang.ref.WeakReference;

/**
 * Implements the title click listener for the back button and ProgressContract.View2, whose
 * viewFinish is left empty.
 */
public class DeviceSettingSubPageAIHumanCarFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, ProgressContract.View2 {

    /**
     * Device-net service taken in initData. Both rows send their status queries and toggles
     * through it, and onDestroyView releases it and sets it to null.
     */
    IDHDeviceNet deviceNet;
    /**
     * Channel read from the arguments in initData; its device and channel ids address every
     * request.
     */
    DHChannel channel;
    // Tell the handlers whether a result belongs to a status query ("Disabling") or a switch toggle ("Enabling")
    boolean aiHumanDisabling = false;
    boolean aiHumanEnabling = false;
    /**
     * Same pair of flags for the car row. At most one of each pair is true at a time, because each
     * request sets one and clears the other and the handler clears the one it served.
     */
    boolean aiCarDisabling =false;
    boolean aiCarEnabling = false;
    CommonTitle titleBar;
    protected View rootView;

    /**
     * Null-checks first, because a handler field stays null when initData returned early or the
     * channel was null.
     */
    private void releaseHandler(MessageHandler handler)
    {
         if (handler != null)
         {
             handler.release();
         }
    }

    /**
     * Reply handlers for the two rows. The presenters read these fields at call time, not when the
     * presenters are created, so each field must be set before its row's loadData runs.
     */
    MessageHandler aiHumanHandler;
    MessageHandler aiCarHandler;
    /**
     * Handed to each MessageCallback in place of a strong reference to the fragment.
     */
    WeakReference weakSelf = new WeakReference<>(this);

    /**
     * Builds the car row in this order: visibility from the channel's AiCar ability, switch
     * enablement from sharing rules, then the presenter, its reply handler, the binding and a
     * first status query.
     */
    private void initAiCarSetting(DHChannel channel) {

        if (channel == null)
            return;

        // A shared device allows the switch only when the channel also has the seniorConfigure
        // share function; an unshared device always allows it. Example: shared without
        // seniorConfigure gives false.
        boolean enable = true;
        if (DeviceHelper.hasSharedChannel(channel.getDhDevice()))
            if (DeviceHelper.hasSharedChannel(channel.getDhDevice())
                    && channel.hasShareFuncion(DHDevice.Function.seniorConfigure)) {
                enable = true;
            } else {
                enable = false;
            }

        // Without the AiCar ability the row is hidden and loadData returns without sending
        // anything.
        boolean hasAiCar = false;
        if (channel != null && channel.hasAbilityInDevice("AiCar")) {
            hasAiCar = true;
        }

        boolean switchEanble = enable;
        // Final copy so the anonymous presenter below can read it.
        final boolean isHas = hasAiCar;

        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        settingItemBuilder
                .setTitle(getString(R.string.ai_car_detection))
                .setSubTitle(getString(R.string.ai_car_detection_desc))
                .setSwitchEnable(switchEanble)
                .setVisible(hasAiCar);

        BaseSettingPresenter presenter = new NoOpPresenter(this, settingItemBuilder) {
            @Override
            public void loadData() {
                if(!isHas) {
                    return;
                }
                // Drops anything still queued on the handler from an earlier request before the
                // query goes out under the query flag.
                if (aiCarHandler != null) {
                    aiCarHandler.removeCallbacksAndMessages(null);
                }
                // Marks the next reply as a status query for handleResult.
                aiCarDisabling = true;
                aiCarEnabling = false;
                deviceNet.getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.aiCar.name(), aiCarHandler);
            }

            @Override
            public void onToggle(View view) {
                // Marks the next reply as a toggle. The shown switch does not change until that
                // reply succeeds.
                aiCarEnabling=true;
                aiCarDisabling = false;

                if(aiCarHandler != null){
                    aiCarHandler.removeCallbacksAndMessages(null);
                }
                // Requests the opposite of the shown state. Example: the switch is off, so true is
                // sent; a what == 1 reply carrying true then flips the switch on.
                deviceNet.setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.aiCar.name(), !viewModel.isSwitchOn(), aiCarHandler);
            }
        };

        // Empties the queue of whatever handler this field held before, since the field is about
        // to point to a new one.
        if (aiCarHandler != null) {
            aiCarHandler.removeCallbacksAndMessages(null);
        }

        // Must be assigned before presenter.loadData below, because loadData passes the
        // aiCarHandler field to the service and would otherwise pass null or an older handler.
        aiCarHandler = new MessageCallback(weakSelf) {
            @Override
            protected void handleResult(Message message) {
                // Replies that arrive after the view is gone are dropped.
                if (!isViewActive()) {
                    return;
                }
                // Query reply: what 1 carries the switch state as a Boolean. Any other code shows
                // the load-failed text and disables the switch.
                if (aiCarDisabling) {
                    if (message.what == 1) {
                        boolean shown = (boolean) message.obj;
                        presenter.getViewModel().setSwitchOn(shown);
                    } else {
                        presenter.getViewModel().setErrorText(getContextInfo().getString(R.string.load_status_failed));
                        presenter.getViewModel().setSwitchEnable(false);
                    }
                    aiCarDisabling = false;
                } else if (aiCarEnabling) {
                    if (message.what == 1) {
                        boolean supportted = (boolean) message.obj;
                        if (supportted) {
                            presenter.getViewModel().setSwitchOn(!presenter.getViewModel().isSwitchOn());
                        } else {
                            showToastInfo(R.string.operation_failed);
                        }
                    } else {
                        BusinessException exception = (BusinessException) message.obj;
                        showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                    }
                    aiCarEnabling = false;
                }
            }

            @Override
            protected void onStart() {
                // The loading indicator spans each request: it is shown on start and hidden on
                // finish.
                presenter.showLoading();
            }

            @Override
            public void onFinish() {
                presenter.hideLoading();
            }
        };


        ((DeviceSettingItemBinding)DataBindingUtil.bind(rootView.findViewById(R.id.ai_car_item))).setIncludedItem(presenter);
        // First status query, sent only after the handler and the binding exist.
        presenter.loadData();
    }

    /**
     * Builds the human row the same way as the car row, keyed on the AiHuman ability and the
     * aiHuman switch.
     */
    private void initAiHumanSetting(DHChannel channel) {
        if (channel == null)
            return;

        // Same rule as the car row, written as one expression. Example: shared with
        // seniorConfigure gives true && (false || false), which is false, so enable is true.
        boolean enable = DeviceHelper.hasSharedChannel(channel.getDhDevice())
                && (!DeviceHelper.hasSharedChannel(channel.getDhDevice())
                    || !channel.hasShareFuncion(DHDevice.Function.seniorConfigure)) ? false : true;

        boolean hasAiHuman = false;
        if (channel != null && channel.hasAbilityInDevice("AiHuman")) {
            hasAiHuman = true;
        }

        boolean switchEanble = enable;
        final boolean hasAiHumanF = hasAiHuman;

        SettingItemBuilder settingItemBuilder = new SettingItemBuilder();
        settingItemBuilder
                .setTitle(getString(R.string.ai_human_detection))
                .setSubTitle(getString(R.string.ai_human_detection_desc))
                .setSwitchEnable(switchEanble)
                .setVisible(hasAiHuman);

        BaseSettingPresenter presenter = new NoOpPresenter(this, settingItemBuilder) {
            @Override
            public void loadData() {
                if(!hasAiHumanF) {
                    return;
                }
                if (aiHumanHandler != null) {
                    aiHumanHandler.removeCallbacksAndMessages(null);
                }
                aiHumanDisabling = true;
                aiHumanEnabling = false;
                deviceNet.getChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.aiHuman.name(), aiHumanHandler);
            }

            @Override
            public void onToggle(View view) {
                if (aiHumanHandler != null) {
                    aiHumanHandler.removeCallbacksAndMessages(null);
                }
                aiHumanEnabling = true;
                aiHumanDisabling = false;
                // Opposite of the shown state, as in the car row.
                boolean checked = !viewModel.isSwitchOn();
                deviceNet.setChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.aiHuman.name(), checked, aiHumanHandler);
            }
        };

        if (aiHumanHandler != null) {
            aiHumanHandler.removeCallbacksAndMessages(null);
        }

        // Assigned before loadData below for the same reason as aiCarHandler.
        aiHumanHandler = new MessageCallback(weakSelf) {
            @Override
            protected void handleResult(Message message) {
                if (!isViewActive()) {
                    return;
                }
                if (aiHumanDisabling) {
                    if (message.what == 1) {
                        boolean shown = (boolean) message.obj;
                        presenter.getViewModel().setSwitchOn(shown);
                    } else {
                        presenter.getViewModel().setErrorText(getContextInfo().getString(R.string.load_status_failed));
                        presenter.getViewModel().setSwitchEnable(false);
                    }
                    aiHumanDisabling = false;
                } else if (aiHumanEnabling) {
                    if (message.what == 1) {
                        boolean supportted = (boolean) message.obj;
                        if (supportted) {
                            presenter.getViewModel().setSwitchOn(!presenter.getViewModel().isSwitchOn());
                        } else {
                            showToastInfo(R.string.operation_failed);
                        }
                    } else {
                        BusinessException exception = (BusinessException) message.obj;
                        showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                    }
                    aiHumanEnabling = false;
                }
            }

            @Override
            protected void onStart() {
                presenter.showLoading();
            }

            @Override
            public void onFinish() {
                presenter.hideLoading();
            }
        };

        ((DeviceSettingItemBinding)DataBindingUtil.bind(rootView.findViewById(R.id.ai_human_item))).setIncludedItem(presenter);

        presenter.loadData();
    }

    /**
     * Stores the channel under DHCHANNEL_INFO, the key initData reads back, so the two strings
     * must match.
     */
    public static Fragment newInstance(DHChannel channel)
    {
        Fragment newedFragment = new DeviceSettingSubPageAIHumanCarFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("DHCHANNEL_INFO", channel);
        newedFragment.setArguments(arguments);
        return newedFragment;
    }

    @Override
    protected void initData() {
        // Without arguments nothing is set up: deviceNet stays null and neither row is bound,
        // which onDestroyView tolerates.
        if (getArguments() == null)
        {
            return;
        }

        deviceNet = ServiceProviders.getDhDeviceNetProvider();

        channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        // The human row is built and queried first, then the car row. The two share only deviceNet
        // and weakSelf.
        initAiHumanSetting(channel);
        initAiCarSetting(channel);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected View initTitle(View view) {
        // Back arrow on the left and no right icon; left clicks go to onCommonTitleClick.
        titleBar = view.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.ai_detection_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int viewId) {
        // Only the left (back) button acts, passing to the host activity's back handling; other
        // ids are ignored.
        switch (viewId) {
            case CommonTitle.ID_LEFT:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because both init methods and onDestroyView find the row views through
        // it.
        rootView = inflater.inflate(R.layout.fragment_ai_human_car_setting, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released and then nulled, so a later call finds null and skips it.
        if (deviceNet != null) {
            deviceNet.release();
            deviceNet = null;
        }
        // The items are bound only when initData set them up.
        DeviceSettingItemBinding humanBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.ai_human_item));
        if (humanBinding != null) {
            humanBinding.unbind();
        }
        DeviceSettingItemBinding carBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.ai_car_item));
        if (carBinding != null) {
            carBinding.unbind();
        }

        // Handlers are released last, and either may still be null.
        releaseHandler(this.aiHumanHandler);
        releaseHandler(this.aiCarHandler);
    }

    @Override
    public void viewFinish() {

    }


}
