/*
 * Lets the user name a recorded ring and upload it to a device. onCreate reads the device id,
 * channel id, recording url, relate type and codec flag from the arguments and looks up the cached
 * device. initTitle and initView build a title bar with a save button and a name field whose edits
 * turn that button on or off. Save hides the keyboard and builds an UploadRingRequest that
 * DeviceModelImpl uploads. uploadCallback reports the outcome and, on success, sets RESULT_OK on
 * the host activity and finishes it half a second later.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CustomRingRenameFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener{
    private CommonTitle titleBar;
    private TextView titleText;
    private EditText nameEdit;
    private final int maxNameLength = 20; //录音名称最多输入20个字符
    private String deviceId;
    private String channelId;
    private String url;
    private DHDevice.RelateType relateType;
    private DHDevice device;
    private DeviceManageModel presenter;
    /**
     * Read from SUPPORT_G711A, which is false when the key is absent. It picks wav over aac as the
     * upload type in submitRing.
     */
    private boolean supportG711a = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_ring_rename, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a host activity this returns before the arguments are read and before the
        // presenter is created.
        if (getActivity() == null) {
            return;
        }

        Bundle args = getArguments();
        if (args != null){
            if (args.containsKey("device_id")) {
                deviceId = args.getString("device_id");
            }
            if (args.containsKey("channel_id")) {
                channelId = args.getString("channel_id");
            }
            if (args.containsKey("url")) {
                url = args.getString("url");
            }
            // If "TYPE" is absent, relateType stays null, and getTitleRes falls back to the device
            // title.
            if (args.containsKey("TYPE")) {
                relateType = (DHDevice.RelateType)args.getSerializable("TYPE");
            }
            supportG711a = args.getBoolean("SUPPORT_G711A");
            // The cached device decides in submitRing whether the channel id is sent. It is looked
            // up only when arguments exist.
            device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
        }
        // The model is created even when no arguments were passed, so submitRing can still call it
        // with null ids.
        presenter = new DeviceModelImpl();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initTitle(View titleView) {
        titleBar = (CommonTitle) titleView.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, getTitleRes());
        // Save starts disabled. Only afterTextChanged turns it on, so a prefilled default name
        // leaves save disabled until the text is edited.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView(View parentView) {
        titleText = (TextView) parentView.findViewById(R.id.rename_title);
        // Only the reply type gets the reply tip. Null and every other type get the general tip.
        titleText.setText(relateType == DHDevice.RelateType.reply ? R.string.custom_ring_rename_reply_tip : R.string.custom_ring_rename_tip);
        nameEdit = (EditText) parentView.findViewById(R.id.name_edit);
        // The field is prefilled with a default name unless the ability check hides it.
        if (!DeviceAbilityUtils.hideDefaultRingName()) {
            nameEdit.setText(relateType == DHDevice.RelateType.reply ? R.string.custom_ring_default_reply_name : R.string.custom_ring_default_name);
        }
        // The filters run in order: the regex filter, whose pattern is a negated class of ASCII
        // letters, digits, hyphen, underscore, at sign, whitespace and the CJK unified range, then
        // a cap of 20 characters.
        nameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\s\\u4e00-\\u9fa5]"), new InputFilter.LengthFilter(maxNameLength)});
        nameEdit.requestFocus();
        // The cursor is placed after any prefilled text, so typing appends to the default name.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting the last character disables save, and typing one character enables it
                // again.
                titleBar.setTitleEnabled(nameEdit.getText().toString().length() > 0, CommonTitle.ID_RIGHT);
            }
        });
    }

    @Override
    protected boolean shouldConfirmExit() {
        return true;
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            case CommonTitle.ID_RIGHT:
                // The keyboard is hidden before the upload starts, whether or not the name check
                // then passes.
                ScreenUtils.hideSoftKeyboard(getActivity());
                submitRing();
                break;
        }
    }

    private boolean hasName() {
        // TextUtils.isEmpty is true only for an empty string, so a name made only of spaces
        // passes.
        return !TextUtils.isEmpty(nameEdit.getText().toString());
    }

    private void submitRing() {
        if (!hasName()) {
            toast(R.string.custom_ring_name_empty);
            return;
        }
        UploadRingRequest uploadRingRequest = new UploadRingRequest();
        uploadRingRequest.setName(nameEdit.getText().toString());
        // For example, with SUPPORT_G711A true the request is typed wav, and otherwise aac.
        uploadRingRequest.setType(supportG711a ? UploadRingRequest.RingType.wav : UploadRingRequest.RingType.aac);
        uploadRingRequest.setUrl(url);
        uploadRingRequest.setRelateType(relateType);

        // The loading dialog stays up until uploadCallback dismisses it.
        showProgressDialog(R.layout.dialog_loading);
        // The channel id is sent only for multi-channel devices. Single-channel devices get null.
        presenter.uploadRingtone(deviceId, DeviceHelper.isMultiChannelDevice(device) ? channelId : null, uploadRingRequest, uploadCallback);
    }


    /**
     * A msg.what of 1 means success. Any other value is treated as a failure and shows a toast.
     */
    private MessageHandler uploadCallback = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // A result that arrives after the fragment left its activity is dropped, because
            // toast, getString and setResult need the activity.
            if (!CustomRingRenameFragment.this.isAdded() || getActivity() == null) {
                return;
            }
            CustomRingRenameFragment.this.dissmissProgressDialog();
            if (msg.what == 1) {
                toast(getString(R.string.save_success));
                // The result is set on the host activity before it finishes, so its caller
                // receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                // Finish is delayed 500 ms after the toast. The activity is fetched again inside
                // run because the fragment may have been detached by then.
                nameEdit.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                }, 500);

            } else {
                // Code 3061 shows the message carried by the BusinessException in msg.obj. Every
                // other failure shows the generic save-failed text.
                if (msg.arg1 == 3061) {
                    toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    return;
                }
                toast(getString(R.string.save_failed));
            }
        }

    };

    /**
     * device or null gives the device title, accessory the accessory title, reply the reply
     * title, and any other type also the device title.
     */
    public int getTitleRes() {
        int titleRes = R.string.custom_ring_title_device;
        if (relateType != DHDevice.RelateType.device) {
            if (relateType == DHDevice.RelateType.accessory) {
                titleRes = R.string.custom_ring_title_accessory;
            } else if (relateType == DHDevice.RelateType.reply) {
                titleRes = R.string.custom_ring_title_reply;
            }
        }
        return titleRes;
    }
}
