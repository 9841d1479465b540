/*
 * Shows the ringtones a device can use and lets the user save one. The activity reads the device
 * serial and bell list from the launching intent and builds a RingSettingPresenter from them. That
 * presenter then serves as listener for the title bar, the save button and each list row, and is
 * asked to load the rings. It answers through showRings, setRingEnabled, setRingSelected and the
 * dialog and toast callbacks. The modified flag, set by setRingEnabled, decides whether leaving
 * the screen first asks to save or just closes.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.adapter.RingsAdapter;
import com.mm.android.ralbera.devices.setting.presenter.RingSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.RingtoneSelectView;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class RingConfigActivity extends BaseActivity implements RingtoneSelectView {
    @BindView(R.id.device_settings_ring_config_title)
    private CommonTitle title;
    @BindView(R.id.doorbell_ring_config_list)
    private ListView configList;

    private String deviceSn;
    private boolean modified = false;

    private RingSettingPresenter presenter;
    private List<String> bells;
    private List<RingsInfo> rings;
    private RingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ring_config);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // 获取设备id
        deviceSn = getIntent().getExtras().getString("devSN");
        // A missing or empty serial ends setup here, so no presenter, title listeners, adapter or
        // ring load are created.
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }

        bells = getIntent().getStringArrayListExtra("bellList");
        // A missing bell list becomes an empty one, so the presenter is never given null.
        if (bells == null) {
            bells = new ArrayList<>();
        }

        // 初始化presenter
        presenter = new RingSettingPresenter(this, deviceSn, bells);

        // 标题栏初始化
        title.setTitleTextCenter(getResources().getString(R.string.doorbell_ring_config));
        title.setRightIcon(R.string.common_save);
        title.setOnTitleClickListener(presenter);
        title.setRightListener(presenter);

        // 设置适配器
        rings = new ArrayList<>();
        // The adapter is built around the rings list object itself, so new data only appears if
        // that same list is changed before notifyDataSetChanged.
        adapter = new RingsAdapter(R.layout.device_settings_rings_item, rings, this, presenter);
        configList.setAdapter(adapter);

        // 加载铃声列表
        presenter.loadRings();
    }

    @Override
    public void showRings(List<RingsInfo> rings) {
        if (rings == null) {
            this.rings = new ArrayList<>();
        } else {
            // Clearing and refilling in place keeps the list object the adapter was built with.
            this.rings.clear();
        }

        this.rings.addAll(rings);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRingEnabled(boolean enabled) {
        // The save button's enabled state is also the unsaved-changes flag that onRingChanged
        // reads.
        title.setRightEnable(enabled);
        modified = enabled;
    }

    @Override
    public void setRingSelected(int state, Integer position) {
        showToast(state, position);
    }

    @Override
    public void onRingChanged() {
        // With unsaved changes, a cancel/save confirmation is shown with the presenter as its
        // callback; otherwise the screen closes at once.
        if (modified) {
            showConfirmDialogWithCallback(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.common_save), getResources().getString(R.string.common_save_confirm), presenter);
        } else {
            viewFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same save check as the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onRingChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showProDialog(String title) {
        // The title text is not used; only the shared loading indicator is shown.
        showLoading(false);
    }

    @Override
    public void showToastInfo(int resID) {
        showToastRes(resID);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }
}
