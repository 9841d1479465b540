/*
 * Shows a cloud storage safety notice whose title and text clicks go to a CloudStoragePresenter.
 * Through the DeviceTimeView callback syncDeviceTime it opens ModifyDevPwdActivity, passing on the
 * device serial and password-change type it was started with.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.CloudStoragePresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceTimeView;
import app.ui.inject.BindView;
import com.mm.android.lorex.R;

public class CloudStorageSafetyActivity extends BaseFragmentActivity implements DeviceTimeView {

    @BindView(R.id.cloud_storage_title)
    private CommonTitle title;

    @BindView(R.id.cloud_storage_safety)
    private TextView safetyText;

    private CloudStoragePresenter presenter;

    private String devSN;

    /**
     * -1 when the starting intent carries no type; forwarded unchanged to the password screen.
     */
    private int modifyPasswordType;

    private void initData() {
        devSN = getIntent().getStringExtra("devSN");
        modifyPasswordType = getIntent().getIntExtra("modifyPasswordType", -1);

        presenter = new CloudStoragePresenter(this);
    }

    private void initListeners() {
        title.setOnTitleClickListener(presenter);
        safetyText.setOnClickListener(presenter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.device_settings_cloudstorage_safety);
        super.onCreate(bundle);
        // initData must run first, because initListeners attaches the presenter that initData
        // creates.
        initData();
        initListeners();
    }

    @Override
    public void viewFinish() {
        finish();
    }

    /**
     * Despite the contract's name, this only forwards both extras to the password screen.
     */
    @Override
    public void syncDeviceTime() {
        Intent intent = new Intent(this, ModifyDevPwdActivity.class);
        intent.putExtra("devSN", devSN);
        intent.putExtra("modifyPasswordType", modifyPasswordType);
        startActivity(intent);
    }
}
