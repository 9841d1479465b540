/*
 * Lets the user pick a ring for a device. The presenter receives the launching intent and loads
 * the rings. It pushes them back through showRings, which records the checked ring as both the
 * original and the selected index. Taps in the list update selectedIndex and either switch the
 * playing ring or change the volume through the presenter. Save stays enabled only while the
 * selection differs from the original. Devices of the acchm2 model get no save button and on back
 * return the whole ring list as the result.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.adapter.RingtoneAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChimeSettingPresenter;
import com.mm.android.devicemodule.contract2.RingsContract;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RingConfigActivity<T extends RingsContract.RingsPresenter> extends BaseManagerFragmentActivity<T> implements RingsContract.RingsView, CommonTitle.OnTitleClickListener, RingtoneAdapter.OnRingtoneSelectedListener {

    ListView listView;
    RingtoneAdapter adapter;
    List<RingsInfo> ringsInfos;
    /**
     * Ring index checked when the list was last shown, and the one tapped since. Both stay -1
     * until a list with a checked ring arrives, and any difference between them counts as an
     * unsaved change.
     */
    int originalIndex = -1;
    int selectedIndex = -1;
    CommonTitle titleBar;
    private boolean isDoorbellDevice;

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ring_config);
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.ring_list);
        ringsInfos = new ArrayList<>();
        adapter = new RingtoneAdapter(R.layout.item_ring, ringsInfos, this, this);
        listView.setAdapter(adapter);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.stopRing();
            }
        });
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // The device is looked up by the device_id extra. When the cache has no such device it is
        // treated as not a doorbell, so the save button is shown.
        String channId = getIntent().getStringExtra("device_id");
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(channId);
        boolean isDoorbell = false;
        if (device != null) {
            isDoorbell = DeviceHelper.isAcchm2Model(device.getDeviceModel());
        }
        isDoorbellDevice = isDoorbell;
        // A right item of 0 leaves doorbell devices without a save button. The title depends on
        // whether the presenter reports a ring playing at this moment.
        titleBar.setupTitle(R.drawable.title_back,
                isDoorbellDevice ? 0 : R.string.save,
                presenter.isRingPlaying() ? R.string.ring_playing_title : R.string.ring_setting_title);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    // title item 2 is the right-hand save button
    private void setSaveEnabled(boolean enabled) {
        titleBar.setItemEnabled(enabled, CommonTitle.ID_RIGHT);
    }

    private void restoreCheckedRing(List<RingsInfo> list) {
        // Only the first checked entry counts; if none is checked, both indices keep their earlier
        // values.
        for (RingsInfo info : list) {
            if (info.isChecked()) {
                originalIndex = info.getIndex();
                selectedIndex = originalIndex;
                break;
            }
        }

        // Right after a match both indices are equal, so a freshly loaded list starts with save
        // disabled.
        setSaveEnabled(originalIndex != selectedIndex);
    }

    @Override
    protected boolean shouldConfirmExit() {
        return originalIndex != selectedIndex;
    }

    @Override
    public void viewFinish() {
        Intent resultIntent = new Intent();
        // ringsInfos is created as an ArrayList, which is Serializable, so the cast holds; the
        // caller gets the full list rather than only the selected ring.
        resultIntent.putExtra("RINGSTONE_SETTING_VALUE", (Serializable) ringsInfos);
        resultIntent.putExtra("RINGSTONE_SETTING_DOORBELL", getIntent().getStringExtra("channel_id"));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCommonTitleClick(int vId) {
        if (vId == CommonTitle.ID_LEFT) {
            onBackPressed();
        } else if(vId == CommonTitle.ID_RIGHT){
            presenter.deleteRing(selectedIndex);
        }
    }

    @Override
    public void showRings(List<RingsInfo> list) {
        restoreCheckedRing(list);
        if (ringsInfos == null) {
            ringsInfos = new ArrayList<>();
        } else {
            // The list is cleared and refilled in place because the adapter was built around this
            // same instance and notifyDataSetChanged redraws from it.
            ringsInfos.clear();
        }
        ringsInfos.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new ChimeSettingPresenter<>(this);
    }

    @Override
    public void onBackPressed() {
        // Doorbell devices skip the base back handling and return their ring list at once through
        // viewFinish.
        if(isDoorbellDevice){
            viewFinish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRingtoneSelected(RingsInfo info) {
        //点击当前已经选中项 直接返回
        if (ViewUtils2.isFastDoubleClick() && selectedIndex == info.getIndex()) {
            // A quick repeat tap on the ring already selected is ignored; a slow tap, or a tap on
            // another ring, goes through.
            return;
        }
        selectedIndex = info.getIndex();
        setSaveEnabled(originalIndex != selectedIndex);
        // While a ring plays, the index switches the played ring; otherwise, if the presenter has
        // a ring, the index is passed to setRingVolume.
        if (presenter.isRingPlaying()) {
            presenter.selectRing(info.getIndex());
        } else if (presenter.hasRing()) {
            presenter.setRingVolume(info.getIndex());
        }
    }
}
