/*
 * Edits a device's motion-detection areas and range on a ring view. init looks up the device by
 * the devSN extra and builds an all-false state for each area, three or five as CommonHelper
 * decides. It then hands the title bar and seek bar to a ChannelConfigPresenter and asks it to
 * load sensitivity. setChannelMute applies loaded states and a radius to the ring and seek bar,
 * and onVolumeChanged reads the ring's states back and saves them with the seek bar progress.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.ChannelConfigPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.VolumeControlView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.VerticalSeekBar;
import com.mm.android.ralbera.share.views.motionareaview.MotionAreaRingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import app.ui.inject.BindView;

public class VTOMotionActivity extends BaseActivity implements VolumeControlView, MotionAreaRingView.OnStateChangeListener {
    @BindView(R.id.vto_motion_title)
    private CommonTitle titleBar;
    @BindView(R.id.motion_range)
    private VerticalSeekBar rangeSeekBar;
    @BindView(R.id.motion_view)
    private MotionAreaRingView motionAreaView;
    private ChannelConfigPresenter presenter;
    private Device device;
    private String deviceSn;
    /**
     * Holds one Boolean per area index and is shared with motionAreaView; it is replaced by the
     * view's own array when saving.
     */
    private SparseArray<Boolean> motionStates;

    @RequiresApi(api = 16)
    private void init() {
        Bundle extras = getIntent().getExtras();
        deviceSn = extras.getString("devSN");
        device = DeviceManager.instance().getDeviceBySn(deviceSn);
        presenter = new ChannelConfigPresenter(this, this, device);
        motionStates = new SparseArray<>();
        // Seeds all-false defaults so the ring has states to draw before any load completes.
        int stateCount = CommonHelper.hasThreeMotionAreas(device) ? 3 : 5;
        for (int i = 0; i < stateCount; i++) {
            motionStates.put(i, false);
        }
        motionAreaView.setStates(motionStates);
        titleBar.setOnTitleClickListener(presenter);
        titleBar.setRightListener(presenter);
        // Tints only the seek bar thumb; SRC_ATOP keeps the thumb's shape and alpha.
        rangeSeekBar.getThumb().setColorFilter(Color.parseColor("#25397e"), PorterDuff.Mode.SRC_ATOP);
        rangeSeekBar.setOnSeekBarChangeListener(presenter);
        presenter.loadSensitivity();
        motionAreaView.setListener(this);
    }

    @Override
    public void onStatesLoaded(SparseArray<Boolean> states) {
        // When states exist but none is true, the range is reset to 0; an empty array changes
        // nothing.
        if (states.size() > 0 && states.indexOfValue(true) == -1) {
            rangeSeekBar.setProgress(0);
        }
    }

    @Override
    public void setChannelMute(SparseArray<Boolean> momentValue, int radius) {
        if (momentValue.size() == 0) {
            showToast(R.string.common_msg_get_cfg_failed);
            return;
        }
        if (CommonHelper.hasFiveMotionAreas(device)) {
            for (int i = 0; i < 5; i++) {
                motionStates.put(i, i < momentValue.size() ? momentValue.get(i) : Boolean.FALSE);
            }
        } else {
            for (int i = 0; i < momentValue.size(); i++) {
                motionStates.put(i, momentValue.get(i));
            }
        }
        motionAreaView.setStates(motionStates);
        // The radius goes to the ring, the seek bar and the drawn range, so all three agree.
        motionAreaView.setRadius(radius);
        rangeSeekBar.setProgress(radius);
        motionAreaView.updateRange(radius);
    }

    @Override
    public void onVolumeChanged() {
        motionStates = motionAreaView.getStates();
        presenter.saveSensitivity(motionStates, rangeSeekBar.getProgress());
    }

    @Override
    public void showProgressDialog() {
        showLoading(false);
    }

    @Override
    @RequiresApi(api = 16)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_vto_motion);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Redraws the ring's range for the given progress; saving happens only in onVolumeChanged.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        motionAreaView.updateRange(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void viewFinish() {
        finish();
    }
}
