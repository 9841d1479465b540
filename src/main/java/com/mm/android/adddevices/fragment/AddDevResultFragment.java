/*
 * Shows the outcome of adding a device. newInstance stores a result code and a bound user in the
 * arguments, and the AddDeviceResultPresenter built from those arguments becomes the result
 * button's click listener. initUI chooses the message, the button label and the device picture
 * from the code and from the cached device in AddDeviceCache. viewFinish decides where to go next,
 * depending on whether the add ran in SoftAP config mode. The remaining DeviceInitView methods map
 * onto the base fragment's progress dialog.
 */
package com.mm.android.adddevices.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.adddevices.addinterface.DeviceInitView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDeviceResultPresenter;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;
import app.device.mapper.DeviceMapper;
import app.api.config.ServiceProviders;
import androidx.annotation.NonNull;

/**
 * Builds on BaseResultFragment, which supplies the title, progress dialog and onCreateChildView
 * hooks used below.
 */
public class AddDevResultFragment extends BaseResultFragment implements DeviceInitView {
    private ImageView mDeviceImage;
    private TextView mResultBtn;
    private TextView mResultView;
    private TextView mHubCameraFailedTitle;
    private TextView mHubCameraFailed1;
    private TextView mHubCameraFailed2;
    private TextView mHubCameraFailed3;
    /**
     * Created in init, so it stays null until onActivityCreated; viewFinish checks for that.
     */
    private AddDeviceResultPresenter controller;

    /**
     * Runs from onActivityCreated, after onCreateChildView has found mResultBtn, so the listener
     * has a view to attach to.
     */
    private void init() {
        controller = new AddDeviceResultPresenter(getActivity(), this, getArguments());
        mResultBtn.setOnClickListener(controller);
    }

    private void initView(View view) {
        mDeviceImage = (ImageView) view.findViewById(R.id.result_device_image);
        mResultBtn = (TextView) view.findViewById(R.id.result_button);
        mResultView = (TextView) view.findViewById(R.id.result_text);
        mHubCameraFailed1 = (TextView) view.findViewById(R.id.hub_camera_failed_1);
        mHubCameraFailedTitle = (TextView) view.findViewById(R.id.hub_camera_failed_title);
        mHubCameraFailed2 = (TextView) view.findViewById(R.id.hub_camera_failed_2);
        mHubCameraFailed3 = (TextView) view.findViewById(R.id.hub_camera_failed_3);
    }

    /**
     * The keys "addDevResult" and "devBoundUser" are the arguments the presenter receives in init.
     */
    public static AddDevResultFragment newInstance(int result, String boundUser) {
        AddDevResultFragment fragment = new AddDevResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("addDevResult", result);
        bundle.putString("devBoundUser", boundUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setupTitle(View.GONE, View.VISIBLE, R.string.add_result_title);
    }

    /**
     * Each listed code gets its own text and button. 20000 shows the success text with a done
     * button. 40116 and 40108 hide the button. 69218 and 9999 offer reconfigure. -5555 shows the
     * failure text with the code in parentheses and a retry button. The picture set first is
     * replaced only in the 9999 branch and in the SoftAP case of the final branch.
     */
    @Override
    public void initUI(int resultCode, String bindUser) {
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenAdding(AddDeviceCache.instance().getDeviceInfo(), AddDeviceCache.instance().getDeviceDT()));
        if (resultCode == 20000) {
            mResultView.setText(getResources().getString(R.string.add_device_success));
            // Passing 0 for all four sides removes any compound drawable from the result text.
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mResultBtn.setText(getResources().getString(R.string.done));
        } else if (resultCode == 40116) {
            mResultView.setText(getResources().getString(R.string.add_failed_no_retry_tip));
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mResultBtn.setVisibility(View.GONE);
        } else if (resultCode == 40108) {
            // If formatting with the bound user throws, the plain bound tip is shown instead.
            String deviceBindTip = getResources().getString(R.string.device_bound_user_format);
            try {
                deviceBindTip = String.format(deviceBindTip, bindUser);
            } catch (Exception e) {
                deviceBindTip = getResources().getString(R.string.device_bound_tip);
            }
            mResultView.setText(deviceBindTip);
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mResultBtn.setVisibility(View.GONE);
        } else if (resultCode == 69218) {
            mResultView.setText(getResources().getString(R.string.add_failed_reconfigure_tip));
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mResultBtn.setText(getResources().getString(R.string.reconfigure));
            getCommonTitle().setupTitle(View.GONE, View.VISIBLE, R.string.add_result_title);
        } else if (resultCode == -5555) {
            // Builds the failure text followed directly by "(-5555)".
            mResultView.setText(ByteCodecUtils.concatStrings(getResources().getString(R.string.add_device_failed), "(", String.valueOf(-5555), ")"));
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mResultBtn.setText(getActivity().getString(R.string.retry));
        } else if (resultCode == 9999) {
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getCommonTitle().setupTitle(View.GONE, View.VISIBLE, R.string.add_result_title);
            mResultView.setText(R.string.add_failed_check_device_tip);
            mResultView.setTypeface(Typeface.DEFAULT_BOLD);

            // The checks run in order and the first match picks the picture. Some models are
            // tested by serial number, some by model name and some by both. A device that matches
            // none gets the default picture.
            if (AddDeviceNavigator.isAy41trOrBg1Model(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                mDeviceImage.setImageResource(R.drawable.ay41tr_bg1_device);
            } else if (AddDeviceNavigator.isH871t6Model(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                // For this model the single message is hidden and replaced by the hub-camera title
                // and three extra text lines.
                mResultView.setVisibility(View.GONE);
                mDeviceImage.setImageResource(R.drawable.h871t6_device);
                mHubCameraFailedTitle.setVisibility(View.VISIBLE);
                mHubCameraFailed1.setVisibility(View.VISIBLE);
                mHubCameraFailed2.setVisibility(View.VISIBLE);
                mHubCameraFailed3.setVisibility(View.VISIBLE);
            } else if (AddDeviceNavigator.isDoorbellModel(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial()) || DeviceHelper.isHubDeviceModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.doorbell_device);
            } else if (AddDeviceNavigator.isB451ajOrDb6iModel(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial()) || DeviceHelper.isB451ajModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.b451aj_device);
            } else if (DeviceHelper.isB241ajcModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.b241ajc_device);
            } else if (DeviceHelper.isB463ajModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.b463aj_device);
            } else if (AddDeviceNavigator.isIpcC26eiOrW281aacOrW282caModel(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial()) || DeviceHelper.isW28Model(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.w28_device);
            } else if (AddDeviceNavigator.isAcchm1Model(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.acchm1_device);
            } else if (AddDeviceNavigator.isAcchm2Model(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.acchm2_device);
            } else if (AddDeviceNavigator.isW462aqcOrW461aqcModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.w462aqc_device);
            } else if (AddDeviceNavigator.isW461ascModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.w461asc_device);
            } else if (DeviceHelper.isF461aqcModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.f461aqc_device);
            } else if (DeviceHelper.isW482cadModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.w482cad_device);
            } else if (DeviceHelper.isF431Model(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.f431_device);
            } else if (DeviceHelper.isW881aaModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mDeviceImage.setImageResource(R.drawable.w881aa_device);
            } else {
                mDeviceImage.setImageResource(R.drawable.default_device);
            }
            mResultBtn.setText(getActivity().getString(R.string.reconfigure));
        } else {
            // SoftAP config mode resets the picture to the default and offers reconfigure instead
            // of retry, matching the SoftAP path in viewFinish.
            if (AddDeviceCache.instance().isSoftAPConfig()) {
                getCommonTitle().setupTitle(View.GONE, View.VISIBLE, R.string.add_result_title);
                mDeviceImage.setImageResource(R.drawable.default_device);
                mResultBtn.setText(getActivity().getString(R.string.reconfigure));
            } else {
                mResultBtn.setText(getActivity().getString(R.string.retry));
            }
            mResultView.setText(getResources().getString(R.string.add_device_failed));
            mResultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_dev_result, container, false);
        initView(view);
        return view;
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog("", true);
    }

    @Override
    public void showToastInfo(String info) {

    }

    @Override
    public void showToastInfo(String info, int code) {

    }

    @Override
    public void viewFinish() {
        if (AddDeviceCache.instance().isSoftAPConfig()) {
            String snCode = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
            if (controller != null && controller.getAddResult() == 69218) {
                AddDeviceNavigator.showDoorbellOpenHot(this, 8, snCode, false);
            } else {
                Device device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDeviceBySn(snCode));
                AddDeviceNavigator.showBindDevice(this,
                        device == null ? AddDeviceCache.instance().getAccessoryGateway() : device, false);
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
