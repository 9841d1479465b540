/*
 * Drives a single-switch channel setting screen: a DeviceChannelPresenter built from the intent
 * extras receives clicks on the PartialLoadView and calls back through DialogSettingView to show
 * loading, a confirmation dialog, the title and the info text. The PartialLoadView holds the
 * shared state: its enabled flag is cleared while loading, and its selected flag is written by
 * setCancelable and read back by isDialogShowing. The presenter can only be attached after the
 * layout is set, since it listens on a bound view.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.DeviceChannelPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DialogSettingView;
import app.ui.inject.BindView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PartialLoadView;

public class ChannelSingleFunctionActivity extends BaseActivity implements DialogSettingView {

    private DeviceChannelPresenter presenter;

    @BindView(R.id.device_settings_single_channel_title)
    CommonTitle title;

    @BindView(R.id.device_settings_single_channel_icon)
    PartialLoadView loadView;

    @BindView(R.id.device_settings_single_channel_tv)
    TextView infoText;

    /**
     * Showing the spinner also disables the view, so further clicks on it are blocked until
     * loading is hidden and it is enabled again.
     */
    @Override
    public void setDialogEnabled(boolean needed) {
        if (needed) {
            loadView.showLoading();
        } else {
            loadView.hideLoading();
        }
        loadView.setEnabled(!needed);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        loadView.setSelected(cancelable);
    }

    /**
     * Reports the selected flag last written by setCancelable, not the state of any dialog object.
     */
    @Override
    public boolean isDialogShowing() {
        return loadView.isSelected();
    }

    @Override
    public void onDialogDismiss() {
        showLoading(false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    /**
     * Builds and shows a confirmation dialog at once; only the confirm button forwards to the
     * given listener, while cancel has no listener and just dismisses.
     */
    @Override
    public void setDialogListener(LCAlertDialog.ButtonClickListener buttonClickListener) {
        new LCAlertDialog.Builder(this).setTitle(R.string.device_settings_video_flip).
                setMessage(R.string.device_settings_image_rotation_hint_content).setCancelButton(R.string.mobile_common_cancel,
                null).setConfirmButton(R.string.mobile_common_confirm,
                buttonClickListener).create().show(getSupportFragmentManager(), "");

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The content view is set before super.onCreate, so the views are already inflated when
        // the base class's onCreate runs.
        setContentView(R.layout.device_settings_single_function);
        super.onCreate(bundle);
        presenter = new DeviceChannelPresenter(this, this, getIntent().getExtras());
        loadView.setOnClickListener(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without the presenter having been assigned.
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showDialogItem(int imageID, String info) {
        // imageID fills the same initView slot that other screens use for their title string, with
        // the back icon on the left.
        title.initView(R.drawable.common_title_back, 0, imageID);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int i) {
                // Index 0 is the back icon; every other title index is ignored.
                switch (i) {
                    case 0:
                        viewFinish();
                        break;
                    default:
                        break;
                }
            }
        });
        // A null info is replaced by "" so setText always receives a string.
        if (info == null) {
            info = "";
        }
        infoText.setText(info);
    }
}
