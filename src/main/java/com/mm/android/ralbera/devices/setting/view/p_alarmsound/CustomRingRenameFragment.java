/*
 * Names an uploaded recording and registers it with the device. onCreate reads the device id, the
 * ring URL and the relate type from the arguments, and the relate type then picks the title, the
 * field label and the pre-filled name. The title bar's save item sends an AAC upload request
 * through DeviceApiImpl. The reply arrives on uploadCallback, which closes the progress dialog and
 * either finishes the activity with RESULT_OK or shows an error toast.
 */
package com.mm.android.ralbera.devices.setting.view.p_alarmsound;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.devices.setting.base.BaseManagerFragment;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice.RelateType;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ByteLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CustomRingRenameFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener {
    private final int maxNameLength = 20;
    private CommonTitle titleBar;
    private EditText nameEdit;
    private TextView ringNameLabel;
    private String deviceId;
    private String ringUrl;
    private RelateType relateType;
    private DeviceDataApi ringPresenter;
    /**
     * The reply may arrive after the fragment is detached, so nothing runs unless it is still
     * added and has an activity. what equal to 1 means success: the result is set, and finishing
     * is posted half a second later through the edit view. Otherwise arg1 decides between the
     * server's business message and a generic retry text.
     */
    private MessageHandler uploadCallback = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            if (CustomRingRenameFragment.this.isAdded() && CustomRingRenameFragment.this.getActivity() != null) {
                CustomRingRenameFragment.this.dissmissProgressDialog();
                if (msg.what == 1) {
                    CustomRingRenameFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    nameEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = CustomRingRenameFragment.this.getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }, 500L);
                } else if (msg.arg1 == 3061) {
                    CustomRingRenameFragment.this.toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                } else {
                    CustomRingRenameFragment.this.toast(CustomRingRenameFragment.this.getString(R.string.device_common_operate_fail_try_again));
                }
            }
        }
    };

    /**
     * Only a zero-length name counts as missing; whitespace-only names pass.
     */
    private boolean hasName() {
        return !TextUtils.isEmpty(nameEdit.getText().toString());
    }

    @Override
    protected boolean needsExitConfirm() {
        return true;
    }

    /**
     * Defaults to the device ringtone title, so a null or unlisted relate type keeps that title;
     * accessory and reply choose their own.
     */
    public int getTypeTitleRes() {
        int curTitleRes = R.string.device_manager_device_ringstone;
        if (relateType != RelateType.device) {
            if (relateType == RelateType.accessory) {
                curTitleRes = R.string.device_manager_ap_ringstone;
            } else if (relateType == RelateType.reply) {
                curTitleRes = R.string.device_manager_voice_reply;
            }
        }
        return curTitleRes;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, R.string.common_save, getTypeTitleRes());
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        ringNameLabel = (TextView) view.findViewById(R.id.ring_name);
        ringNameLabel.setText(relateType == RelateType.reply ? R.string.device_manager_reply_name : R.string.device_manager_ring_name);
        nameEdit = (EditText) view.findViewById(R.id.ring_name_edt);
        nameEdit.setText(relateType == RelateType.reply ? R.string.device_manager_reply_name_hint : R.string.device_manager_ring_name_hint);
        // Typed input goes through a regex filter given a negated class of ASCII letters, digits,
        // hyphen, underscore, @, whitespace and CJK ideographs, then through a byte-length cap of
        // maxNameLength.
        nameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\s\\u4e00-\\u9fa5]"),
                new ByteLengthInputFilter(maxNameLength)});
        nameEdit.requestFocus();
        // The field is pre-filled from a string resource, so the cursor is put after that text.
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

    /**
     * Item 0 is back, 1 does nothing, and 2 is the save item set up in initTitle.
     */
    @Override
    public void onCommonTitleClick(int item) {
        switch (item) {
            case 0:
                onBackPressed();
                break;
            case 1:
                break;
            case 2:
                hideSoftKeyboard();
                submitRing();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses an empty name. The request always uses the AAC type and the url passed in by the
     * record screen. The progress layout follows the relate type, and the reply goes to
     * uploadCallback.
     */
    private void submitRing() {
        if (!hasName()) {
            toast(R.string.device_manager_device_ring_name_is_null);
            return;
        }
        UploadRingRequest request = new UploadRingRequest();
        request.setName(nameEdit.getText().toString());
        request.setType(UploadRingRequest.RingType.aac);
        request.setUrl(ringUrl);
        request.setRelateType(relateType);
        showProgressDialog(relateType == RelateType.reply ?
                R.layout.dialog_process_reply_progress :
                R.layout.dialog_process_ringtone_progress);
        ringPresenter.uploadRing(deviceId,request, uploadCallback);
    }

    /**
     * Each argument is read only when its key is present, so missing keys leave the field null.
     * The upload API is created last and is skipped when no activity is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("device_id")) {
                deviceId = args.getString("device_id");
            }
            if (args.containsKey("url")) {
                ringUrl = args.getString("url");
            }
            if (args.containsKey("TYPE")) {
                relateType = (RelateType) args.getSerializable("TYPE");
            }
        }
        ringPresenter = new DeviceApiImpl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_sound_rename, container, false);
    }
}
