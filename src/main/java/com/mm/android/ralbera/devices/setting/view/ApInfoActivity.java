/*
 * Shows the name, model and serial of one AP, found through ApInfoManager from the "devSN" and
 * "apSN" extras. All title, name-row and serial-image clicks go to ApInfoPresenter. When the
 * presenter calls showRebootCountdown with 201, it opens the rename screen for a result and shows
 * the new name on return.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.ApInfoPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceRebootView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import app.ui.inject.BindView;

public class ApInfoActivity extends BaseActivity implements DeviceRebootView {

    @BindView(R.id.device_settings_ap_info_title)
    private CommonTitle title;
    @BindView(R.id.device_settings_ap_info_name_ll)
    private LinearLayout nameLayout;
    @BindView(R.id.device_settings_ap_info_name)
    private TextView nameText;
    @BindView(R.id.device_settings_ap_info_type)
    private TextView typeText;
    @BindView(R.id.device_settings_ap_info_serial_sn)
    private TextView serialSnText;
    @BindView(R.id.device_settings_ap_info_serial_sn_img)
    private ImageView serialSnImg;

    private String devSn;
    private String apSn;
    private ApInfo apInfo;
    private ApInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ap_info);
        super.onCreate(savedInstanceState);
        // loadIntentData must run first: bindApInfo reads apInfo and registers presenter, and both
        // are set only there.
        loadIntentData();
        bindApInfo();
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        // Missing extras or an unknown AP leave apInfo and presenter null. The fields then stay
        // blank and the listeners below are set to null.
        if (TextUtils.isEmpty(devSn) || TextUtils.isEmpty(apSn)) return;
        apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
        if (apInfo == null) return;
        // The presenter exists only when apInfo was found, so its callbacks can rely on apInfo
        // being set.
        presenter = new ApInfoPresenter(this, this, devSn, apSn);
    }

    private void bindApInfo() {
        if (apInfo != null) {
            title.setTitleTextCenter(apInfo.getApName());
            nameText.setText(apInfo.getApName());
            serialSnText.setText(apInfo.getApSn());
            typeText.setText(apInfo.getApModel());
        }
        title.setOnTitleClickListener(presenter);
        nameLayout.setOnClickListener(presenter);
        serialSnImg.setOnClickListener(presenter);
    }

    @Override
    public void showRebootCountdown(int code) {
        // 201 is used both as the code from the presenter and as the request code matched in
        // onActivityResult.
        if (201 == code) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", devSn);
            bundle.putString("apSN", apSn);
            bundle.putString("deviceType", "ApDevice");
            CommonHelper.startActivityWithBundleForResult(this, ModifyDevChannelNameActivity.class, bundle, 201);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The name is applied only for RESULT_OK with data. It updates both the label and the
        // in-memory ApInfo that this screen holds.
        if (requestCode == 201 && resultCode == RESULT_OK && intent != null) {
            String newName = intent.getStringExtra("devName");
            nameText.setText(newName);
            apInfo.setApName(newName);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
