/*
 * Lets a doorbell's Wi-Fi chimes be linked and each given a ringtone, then saved. The presenter
 * reports devices, current links and ringtone lists through showDevices, showDeviceStates and
 * showRings, which fill a ChimeAdapter. Tapping a chime opens the ring configuration screen, and
 * its result replaces that chime's selected ringtone in the adapter. Link or ringtone changes set
 * hasChanged, which enables Save and makes exit ask for confirmation; Save passes the adapter's
 * bindings to presenter.loadDevices. initView builds the adapter before initData sets the doorbell
 * id on it.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.p_doorbell.chime.ChimeAdapter;
import com.mm.android.devicemodule.devicemanager.p_doorbell.chime.ChimeDevice;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceChimeManagePresenter;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.contract2.DeviceRingContract;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoorbellWifiChimeActivity<T extends DeviceRingContract.DeviceRingPresenter>
        extends BaseManagerFragmentActivity<T>
        implements DeviceRingContract.DeviceRingView, CommonTitle.OnTitleClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;

    private ChimeAdapter chimeAdapter;

    private CommonTitle titleBar;

    private BasePopupWindow popWindow;

    private PopWindowFactory popWindowFactory;
    /**
     * True while any link or ringtone change is unsaved; shouldConfirmExit returns it.
     */
    private boolean hasChanged = false;
    /**
     * Set only by a ringtone change, so recomputing link changes does not lose it.
     */
    private boolean ringChanged = false;
    /**
     * Chime whose ring screen was opened last; onActivityResult applies the returned ringtone to
     * this key.
     */
    private String selectedDeviceSn = "";
    /**
     * Chime names linked when showDeviceStates ran, used as the baseline for link change
     * detection.
     */
    private final Set<String> selectedSns = new HashSet<>();
    private String deviceId = "";

    @Override
    public void showDevices(List<DHDevice> list) {
        // A null or empty list only swaps in the empty view; the adapter is left as it was.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        chimeAdapter.addDevices(list);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showRings(final String sn, final List<RingsInfo> rings) {
        // Posted with runOnUiThread so the adapter and views are touched on the UI thread whatever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first ring becomes the default only when the chime has no selection yet; an
                // existing choice is kept.
                if (!chimeAdapter.getSelectedRings().containsKey(sn) && rings != null && !rings.isEmpty()) {
                    chimeAdapter.getSelectedRings().put(sn, rings.get(0));
                }
                if (rings != null) {
                    RingsInfo checkedRing = chimeAdapter.getSelectedRings().get(sn);
                    if (checkedRing != null) {
                        // Marks only the ring whose index matches the selection, e.g. a selected
                        // index of 2 checks ring 2 and unchecks the rest.
                        for (RingsInfo ring : rings) {
                            ring.setChecked(ring.getIndex() == checkedRing.getIndex());
                        }
                    }
                }
                List<ChimeDevice> devices = chimeAdapter.getDevices();
                if (devices != null) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getDeviceId().equals(sn)) {
                            // Only a row currently laid out is redrawn; if it is off screen the
                            // holder is null and nothing is updated here.
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (viewHolder != null) {
                                chimeAdapter.updateRingtoneItem(sn, viewHolder, rings);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showDeviceStates(List<ChimeLinkedDoorbellBean> chimesBean,
                                 Map<String, Pair<Boolean, Boolean>> loadStates,
                                 Map<String, List<RingsInfo>> ringsBySn) {
        if (chimesBean == null) {
            return;
        }

        // Starts with the first ring of each sn in ringsBySn, which must be non-null; each linked
        // chime's own ringtone then overrides its entry.
        Map<String, RingsInfo> selectedRings = new HashMap<>(ringsBySn.size());
        for (Map.Entry<String, List<RingsInfo>> entry : ringsBySn.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                selectedRings.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        List<RelateChimeInfo> relateChimes = new ArrayList<>(chimesBean.size());
        for (ChimeLinkedDoorbellBean bean : chimesBean) {
            // The chime name serves as the chime's key both in the baseline set and in the
            // selected ring map.
            selectedSns.add(bean.getChimeName());
            RelateChimeInfo chimeInfo = new RelateChimeInfo();
            chimeInfo.setBellName(bean.getDoorbellName());
            chimeInfo.setBellSN(bean.getChimeName());
            chimeInfo.setDoorbellId(deviceId);
            relateChimes.add(chimeInfo);

            RingsInfo ringsInfo = new RingsInfo();
            ringsInfo.setRingsName(bean.getRingtoneName());
            if (bean.getRingtoneIndex() != null) {
                // A null index keeps RingsInfo's default and an empty one gives 0. Otherwise the
                // text is parsed, e.g. "3" gives 3, and non-numeric text throws
                // NumberFormatException.
                ringsInfo.setIndex(TextUtils.isEmpty(bean.getRingtoneIndex()) ? 0 : Integer.parseInt(bean.getRingtoneIndex()));
            }
            ringsInfo.setChecked(true);
            selectedRings.put(bean.getChimeName(), ringsInfo);
        }
        // The adapter keeps the same map object it is given, so onActivityResult's put below
        // changes the map passed in here.
        chimeAdapter.loadStates = loadStates;
        chimeAdapter.setSelectedRings(selectedRings);
        chimeAdapter.setRelateChimes(relateChimes);
    }

    @Override
    public void cancelProgressDialog() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    @Override
    public void initPresenter() {
        presenter = (T) new DeviceChimeManagePresenter<>(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<RingsInfo> rings = (List<RingsInfo>) data.getSerializableExtra("RINGSTONE_SETTING_VALUE");
        if (rings == null) {
            return;
        }
        // The second value records whether the returned list is empty, e.g. an empty list gives
        // (true, true).
        Pair<Boolean, Boolean> pair = new Pair<>(true, rings.isEmpty());
        // 更新"设置提示音"的加载loading状态
        chimeAdapter.loadStates.put(selectedDeviceSn, pair);

        RingsInfo selectedRing = null;
        // If several rings are checked, the last one in the list wins.
        for (RingsInfo info : rings) {
            if (info.isChecked()) {
                selectedRing = info;
            }
        }
        if (selectedRing == null) {
            return;
        }

        // 提示音index跟指定的dev sn绑定，存入Adapter的通用map
        Map<String, RingsInfo> map = chimeAdapter.getSelectedRings();
        // Defaults to 0 when the chime has no selection, so picking index 0 for such a chime does
        // not count as a change.
        int lastSelectedIndex = 0;
        if (map.get(selectedDeviceSn) != null) {
            lastSelectedIndex = map.get(selectedDeviceSn).getIndex();
        }
        // Only an existing key is replaced, so a chime missing from the map keeps no selection.
        // Replacing a value leaves the key set alone, so iteration continues safely.
        for (Map.Entry<String, RingsInfo> entry : map.entrySet()) {
            if (entry.getKey().equals(selectedDeviceSn)) {
                map.put(entry.getKey(), selectedRing);
                if (lastSelectedIndex != selectedRing.getIndex()) {
                    titleBar.setTitleEnabled(true, CommonTitle.ID_RIGHT);
                    hasChanged = true;
                    ringChanged = true;
                }
                break;
            }
        }
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommonTitleClick(int i) {
        if (i == CommonTitle.ID_LEFT) {
            onBackPressed();
        } else if (i == CommonTitle.ID_RIGHT) {
            // Save sends the adapter's current link bindings.
            presenter.loadDevices(chimeAdapter.getChimeBindings());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deferred through postToMainThread instead of being called inline in onCreate.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.refreshRings();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and both references dropped so the window is not kept past this
        // activity.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
            popWindowFactory = null;
        }
        if (presenter != null) {
            presenter.unInit();
        }
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is absent, and deviceId stays "" when there
            // is no intent.
            deviceId = getIntent().getStringExtra("device_id");
        }
        // The adapter is made in initView, before this runs; its links name this doorbell.
        chimeAdapter.doorbellSn = deviceId;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_doorbell_wifi_chime);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.chime_list);
        emptyView = (TextView) findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // bindings参数直接给null，不显示loading空布局
        chimeAdapter = new ChimeAdapter(this, null, (DeviceChimeManagePresenter) presenter, deviceId);
        chimeAdapter.setShowEmptyPlaceholder(false);
        chimeAdapter.setChimeListener(new ChimeAdapter.ChimeListener() {
            @Override
            public void onRelateChanged() {
                List<String> newBellSns = chimeAdapter.getBoundBellSns();
                // Starts from the ringtone change flag, so a ringtone change flagged in
                // onActivityResult is kept when links change.
                hasChanged = ringChanged;
                // 变更检测------长度不一样的话一定有过变更------同样长度，则判断原本的一个sn是否已经不在，是的话则变更; 不是的话，则没变更
                if (newBellSns.size() == selectedSns.size()) {
                    for (String bellSn : newBellSns) {
                        if (!selectedSns.contains(bellSn)) {
                            hasChanged = true;
                            break;
                        }
                    }
                } else {
                    hasChanged = true;
                }
                titleBar.setTitleEnabled(hasChanged, CommonTitle.ID_RIGHT);
            }

            @Override
            public void onDeviceClick(ChimeDevice device) {
                // Remembered so the returned result is applied to this chime. 226 is the request
                // code, which onActivityResult does not check.
                selectedDeviceSn = device.getDeviceId();
                DeviceNavigator.startRingConfig(DoorbellWifiChimeActivity.this,
                        device.getDeviceId(),
                        null,
                        true,
                        chimeAdapter.ringsBySn.get(device.getDeviceId()),
                        226);
            }
        });
        recyclerView.setAdapter(chimeAdapter);
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
        titleBar.setupTitle(R.drawable.device_detail_return, R.string.base_save, R.string.device_mgr_chime_link_chime_title);
        // Save stays disabled until a link or ringtone change enables it.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected boolean shouldConfirmExit() {
        return hasChanged;
    }

    @Override
    public void showProgressDialog() {
        // Any previous popup is closed first and the factory is made once and reused. If showing
        // fails, the error is printed and popWindow keeps its old, already dismissed value.
        if (popWindow != null) {
            popWindow.dismiss();
        }
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }

        try {
            popWindow = popWindowFactory.showDropDownPopup(this, titleBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
