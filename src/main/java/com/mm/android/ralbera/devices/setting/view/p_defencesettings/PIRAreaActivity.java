/*
 * Screen for editing a motion-sensor detection area: a grid of selectable zones plus a vertical
 * range slider, saved through the presenter built in initPresenter. initViews seeds the zones as
 * unselected and requests channel data 100 ms later; the presenter answers through showSelection
 * and onStatesLoaded, which fill the zones, slider, percent label and cover text. Slider moves and
 * loaded states enable the save button and set dataChanged, which drives the quit confirmation.
 * Save sends the slider progress and the zone states read back from the area view.
 */
package com.mm.android.ralbera.devices.setting.view.p_defencesettings;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.ralbera.devices.setting.base.BaseManagerFragmentActivity;
import com.mm.android.ralbera.contract.ChannelContract;
import com.mm.android.ralbera.devicealarm.PirAreaPresenter;
import com.mm.android.ralbera.share.views.PIRAreaView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;

public class PIRAreaActivity<T extends ChannelContract.ChannelPresenter> extends BaseManagerFragmentActivity<T>
                                                        implements ChannelContract.ChannelView,
                                                                SeekBar.OnSeekBarChangeListener,
                                                                PIRAreaView.PIRAreaListener,
                                                                View.OnClickListener {
    /**
     * Gates onClick; setSelectAll sets it, so when false neither save nor back reacts.
     */
    protected boolean clickEnabled = true;

    // PIR 根据型号确定的区域个数，包括shap 和 non-shape
    private static final int AREA_COUNT_SMALL = 3;
    private static final int AREA_COUNT_LARGE = 5;

    View saveButton;

    TextView progressText;
    TextView coverText;
    PIRAreaView areaView;
    VerticalSeekBar rangeSeekBar;


    private boolean firstProgress = true; // 进度条默认会触发一次监听

    /**
     * Key is the zone index from 0, value is whether the zone is selected.
     */
    private SparseBooleanArray areaStates;
    private boolean dataChanged = false;


    private void requestDataDelayed() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ChannelContract.ChannelPresenter) l0).loadChannels();
            }
        }, 100);
    }

    private void initAreaStates() {
        // Picks the zone count: 3 when the presenter reports all selected, else 5.
        int areaCount = ((ChannelContract.ChannelPresenter) l0).isAllSelected() ? AREA_COUNT_SMALL : AREA_COUNT_LARGE;
        areaStates = new SparseBooleanArray();
        for (int i = 0; i < areaCount; i++) {
            areaStates.put(i, false);
        }
        // Done before any data arrives so areaStates is never null when showSelection clears it.
        areaView.setStates(areaStates);
    }

    @Override
    public void onStatesLoaded(SparseBooleanArray selectStates, boolean hasNullAlarmData) {
        // 刚打开界面， 还没有获取到数据时不可保存
        if (null != saveButton) {
            ViewUtils2.setViewsEnabledWithAnimation(true, saveButton);
            // Also makes needsQuitConfirm return true, even without a user edit.
            dataChanged = true;
        }
        if(hasNullAlarmData)
        {
            rangeSeekBar.setProgress(100);
            progressText.setText("100%");
            progressText.setVisibility(View.VISIBLE);
        }
        // The cover text shows only while no zone is selected, e.g. states {0:false,1:false} leave
        // it visible.
        coverText.setVisibility(selectStates.indexOfValue(true) != -1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void showSelection(SparseBooleanArray selection, int range) {
        // 没有数据时保持默认状态
        if (selection.size() == 0) {
            return;
        }

        // Rebuilds with keys 0..size-1, reading selection by key i, so a missing key reads as
        // false. Example: {0:true,1:false,2:true} with range 60 selects zones 0 and 2, sets the
        // slider to 60 and shows "60%" with the cover hidden.
        areaStates.clear();
        for (int i = 0; i < selection.size(); i++) {
            areaStates.put(i, selection.get(i)) ;
        }

        boolean isSelectLocation = (selection.indexOfValue(true) != -1);
        areaView.setStates(areaStates);

        // 初始确定选中状态, 根据进度条信息初始化
        areaView.setRadius(range);

        // This fires onProgressChanged; if it is the slider's first callback, save stays disabled.
        rangeSeekBar.setProgress(range);
        areaView.setMotionAreaRadius(range);
        progressText.setText(range + "%");
        progressText.setVisibility(View.VISIBLE);

        coverText.setVisibility(isSelectLocation ? View.GONE : View.VISIBLE);
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        l0 = new PirAreaPresenter<>(this);
    }

    @Override
    protected void handleIntent() {
        ((ChannelContract.ChannelPresenter) l0).onNewIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pir_area);
    }

    @Override
    public void setSelectAll(boolean isClickEnabled) {
        clickEnabled = isClickEnabled;
    }


    @Override
    protected void initViews() {
        super.initViews();
        areaView = (PIRAreaView)findViewById(R.id.pir_area_view);
        rangeSeekBar = (VerticalSeekBar) findViewById(R.id.pir_area_range);
        progressText = (TextView)findViewById(R.id.pir_current_progress);
        coverText = (TextView) findViewById(R.id.cover_tv);

        coverText.setOnClickListener(this);
        rangeSeekBar.setOnSeekBarChangeListener(this);
        areaView.setListener(this);

        initAreaStates();
        requestDataDelayed();
    }

    @Override
    protected View createProgressView() {
        findViewById(R.id.pir_area_setting_back_btn).setOnClickListener(this);
        saveButton = findViewById(R.id.pir_area_setting_save_btn);
        saveButton.setOnClickListener(this);
        // Save starts disabled until loaded states or a slider change enable it.
        ViewUtils2.setViewsEnabledWithAnimation(false, saveButton);
        TextView titleView = (TextView) findViewById(R.id.pir_area_title);
        // Falls back to an empty title when the presenter has no device.
        titleView.setText(((ChannelContract.ChannelPresenter) l0).getDevice() == null ? ""
                : ((ChannelContract.ChannelPresenter) l0).getDevice().getDeviceName());
        return null;
    }

    @Override
    protected boolean needsQuitConfirm() {
        return dataChanged;
    }

    @Override
    public void onClick(View view) {
        if (!clickEnabled) {
            return;
        }

        if (view.getId() == R.id.pir_area_setting_save_btn) {
            // Takes the states from the view, since taps there are not mirrored into areaStates.
            areaStates = areaView.getStates();
            ((ChannelContract.ChannelPresenter) l0).saveSelection(rangeSeekBar.getProgress(), areaStates);
        } else if (view.getId() == R.id.pir_area_setting_back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the first callback so the slider's initial report does not enable save or mark
        // data changed.
        if (!firstProgress && null != saveButton) {
            ViewUtils2.setViewsEnabledWithAnimation(true, saveButton);
            dataChanged = true;
        }
        firstProgress = false;


        areaView.setMotionAreaRadius(progress);
        progressText.setText(progress + "%");
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
