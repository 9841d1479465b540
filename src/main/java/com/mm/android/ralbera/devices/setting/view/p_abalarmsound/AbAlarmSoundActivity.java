/*
 * Screen with an alarm sound on/off switch row and a sound volume row that opens
 * SoundVolumeActivity. AlarmSoundPresenter, created in initPresenter, receives the launching
 * intent in initData and drives both rows through the view callbacks. Tapping the switch asks the
 * presenter for the opposite of the shown state. showSwitchState with sync set shows or hides the
 * volume row. The volume text travels out to SoundVolumeActivity and back through the
 * "SOUND_VOLUME" extra, and soundVolume keeps the latest value between launches. initView calls
 * presenter methods, so it relies on initPresenter having run first.
 */
package com.mm.android.ralbera.devices.setting.view.p_abalarmsound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.contract.SettingContract;
import com.mm.android.ralbera.devicealarm.AlarmSoundPresenter;
import com.mm.android.ralbera.devices.setting.base.BaseManagerFragmentActivity;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class AbAlarmSoundActivity<T extends SettingContract.SettingPresenter> extends BaseManagerFragmentActivity<T>
        implements SettingContract.SettingView, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener, View.OnClickListener {

    private CommonItem alarmSwitchItem;
    private CommonItem soundVolumeItem;
    /**
     * Last volume text set through showError or returned by SoundVolumeActivity; null until then,
     * and sent as the "SOUND_VOLUME" extra on the next launch.
     */
    private String soundVolume;
    /**
     * Request code that ties onActivityResult to the volume screen launched in onClick.
     */
    private static final int REQUEST_SOUND_VOLUME = 0x2711;

    @Override
    protected View createProgressView() {
        // Title bar with a back icon, no right-hand button (0) and the alarm sound caption; it
        // doubles as the progress view.
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initTitle(R.drawable.mobile_common_title_back, 0, R.string.device_manager_ab_alarm_sound);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ab_alarm_sound);
    }

    @Override
    public void showSwitchLoading() {
        alarmSwitchItem.setLoadingVisible(true);
    }

    @Override
    public void hideVolumeLoading() {
        soundVolumeItem.setLoadingVisible(false);
    }

    @Override
    public void onRefresh() {
        alarmSwitchItem.setLoadingVisible(false);
    }

    @Override
    public void onSave() {
        // Replaces the volume row's name with the load failed text rather than a volume value.
        soundVolumeItem.setName(R.string.device_manager_load_failed);
    }

    @Override
    public void onCancel() {
        soundVolumeItem.setLoadingVisible(true);
    }

    @Override
    public void onReboot() {
        // Shows the volume row; showSwitchState calls this when the alarm is enabled and the
        // presenter allows saving.
        soundVolumeItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // Hides the volume row; initView calls this so the row starts hidden until showSwitchState
        // reveals it.
        soundVolumeItem.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        alarmSwitchItem.setNoArrowName(R.string.device_manager_load_failed);
    }

    @Override
    public void showSwitchState(boolean state, boolean sync) {
        // The switch always mirrors state, but the rows change only when sync is true. Enabled
        // with isSaveEnabled shows the volume row and reloads settings, and disabled hides the
        // row. For example, state=true with sync=false only flips the switch.
        this.alarmSwitchItem.setSwitchSelected(state);
        if (sync) {
            if (state) {
                if (presenter.isSaveEnabled()) {
                    onReboot();
                    presenter.loadSettings();
                }
            } else {
                onRetry();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Keeps the raw text for the next launch and formats it into the row label through
        // device_manager_sound_volume_size.
        soundVolume = error;
        soundVolumeItem.setName(getResources().getString(R.string.device_manager_sound_volume_size, error));
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AlarmSoundPresenter<>(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOUND_VOLUME && resultCode == RESULT_OK) {
            // Read only on RESULT_OK; SoundVolumeActivity.showTitle sets that result with the
            // chosen level text under this same key.
            showError(data.getStringExtra("SOUND_VOLUME"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sound_volume){
            // Reuses this activity's own extras, so nothing opens when it was started without
            // extras. The key is overwritten with the current soundVolume before launching.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Intent intent = new Intent(AbAlarmSoundActivity.this, SoundVolumeActivity.class);
                bundle.putString("SOUND_VOLUME", soundVolume);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SOUND_VOLUME);
            }
        }
    }

    @Override
    public void onCommonSwitchClick(View v) {
        if (v.getId() == R.id.ab_alarm_sound_switch) {
            // Requests the inverse of what the switch currently displays; the presenter decides
            // what happens next.
            presenter.setEnabled(!alarmSwitchItem.isSwitchSelected());
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        alarmSwitchItem = (CommonItem) findViewById(R.id.ab_alarm_sound_switch);
        soundVolumeItem = (CommonItem) findViewById(R.id.sound_volume);

        alarmSwitchItem.setTitle(R.string.device_manager_ab_alarm_sound);
        alarmSwitchItem.setSubVisible(false);
        alarmSwitchItem.setSwitchVisible(true);
        alarmSwitchItem.setBottomLineVisible(false);
        alarmSwitchItem.setOnSwitchClickListener(this);

        soundVolumeItem.setTitle(R.string.device_manager_sound_volume);
        soundVolumeItem.setBottomLineVisible(false);
        soundVolumeItem.setOnClickListener(this);
        onRetry();

        // Both rows are disabled if presenter.isLoading() is true right after release(); the title
        // stays enabled regardless.
        presenter.release();
        alarmSwitchItem.setSwitchEnable(!presenter.isLoading());
        soundVolumeItem.setItemEnable(!presenter.isLoading());
        soundVolumeItem.setTitleEnable(true);
    }

}
