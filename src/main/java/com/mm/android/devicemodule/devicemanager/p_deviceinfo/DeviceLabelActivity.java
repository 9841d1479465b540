/*
 * A device label card holding a QR image, name, serial number, type, optional remark and optional
 * description, all read from a DeviceQrPresenter that receives the activity intent in initData.
 * The save button captures the card's drawing layout as a bitmap and writes it through
 * ScopedStorageManager under the presenter's file name plus ".jpg", then shows a success or
 * failure toast. The back button finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceQrPresenter;
import com.mm.android.devicemodule.contract2.QrCodeContract;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;

public class DeviceLabelActivity<T extends QrCodeContract.QrCodePresenter> extends BaseManagerActivity<T> implements
        QrCodeContract.QrCodeView, View.OnClickListener {
    LinearLayout drawLayout;
    ImageView backButton;
    TextView titleView;
    ImageView qrImageView;
    TextView nameView;
    TextView remarkView;
    Group remarkGroup;
    TextView snView;
    TextView typeView;
    TextView descView;
    Group descGroup;
    ImageView arrowView;

    LinearLayout saveButton;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The base presenter from super is replaced by DeviceQrPresenter through an unchecked
        // cast.
        presenter = (T) new DeviceQrPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.qrcode_back) {
            this.finish();
        } else if (vId == R.id.save_layout) {
            // Only drawLayout is captured, so anything outside it (title, save button) is left out
            // of the image.
            boolean res = ScopedStorageManager.saveBitmap(captureView(drawLayout), presenter.getQrFileName() + ".jpg");
            if (res) {
                showToastRes(R.string.qrcode_save_success);
            } else {
                showToastRes(R.string.qrcode_save_fail);
            }
        }
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_label);
    }

    @Override
    protected void initView() {
        super.initView();
        qrImageView = findViewById(R.id.qrImage);
        nameView = findViewById(R.id.deviceName);
        remarkView = findViewById(R.id.remark);
        snView = findViewById(R.id.snText);
        descView = findViewById(R.id.desc);
        remarkGroup = findViewById(R.id.grp_visible);
        typeView = findViewById(R.id.tv_type);
        descGroup = findViewById(R.id.desc_group_visible);
        arrowView = findViewById(R.id.arrow);

        qrImageView.setImageBitmap(presenter.getQrBitmap());
        nameView.setText(presenter.getQrContent());
        snView.setText(presenter.getDeviceSN());
        // App type 1 selects the camera label; any other value selects the alternative string.
        typeView.setText(ServiceProviders.getAppProvider().getAppType() == 1 ? R.string.device_manager_camera : R.string.devicemgr_AtmService_episcy);
        // An explicit title always shows the remark. Without one, the remark shows the
        // synchronized-sharing text only if the code is enabled and either visible or saved.
        // Example: empty title, not visible, saved, enabled shows it; the same with enabled false
        // hides it.
        if (TextUtils.isEmpty(presenter.getQrTitle())) {
            if (presenter.isQrVisible() || presenter.isQrSaved()) {
                if (presenter.isQrEnabled()) {
                    remarkGroup.setVisibility(View.VISIBLE);
                    remarkView.setText(R.string.devicemgr_deviceInformation_SynchronizedSharing);
                } else {
                    remarkGroup.setVisibility(View.GONE);
                }
            } else {
                remarkGroup.setVisibility(View.GONE);
            }
        } else {
            remarkGroup.setVisibility(View.VISIBLE);
            remarkView.setText(presenter.getQrTitle());
        }
        String desc = presenter.getQrHint();
        // TextUtils.isEmpty treats null and "" alike, so either hides the description group.
        if (TextUtils.isEmpty(desc)) {
            descGroup.setVisibility(View.GONE);
        } else {
            descGroup.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
        saveButton = findViewById(R.id.save_layout);
        saveButton.setOnClickListener(this);

        drawLayout = findViewById(R.id.qrcode_draw_layout);

        saveButton.setBackgroundResource(R.drawable.qrcode_save_drawable);
        // Must follow the remark logic above, since the arrow direction reads the group's
        // resulting visibility.
        arrowView.setImageResource(remarkGroup.getVisibility() == View.VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    @Override
    protected View createTitleView() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.qrcode_back);
        backButton.setOnClickListener(this);
        return titleView;
    }

    public Bitmap captureView(View view) {
        // The drawing cache is turned on only for the capture and switched off again right after
        // the bitmap is created.
        view.setDrawingCacheEnabled(true);
        Bitmap result = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return result;
    }
}
