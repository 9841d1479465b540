/*
 * Lists ringtones from a ReplyRingtonePresenter. The user can pick one and save it with the
 * title's right button, add custom ringtones by recording, or delete them with a swipe action.
 * initView shows an empty list at once and asks the presenter to load the real list 100 ms later;
 * showRingtoneConfig builds the adapter on the first call and refreshes it afterwards. Saving
 * sends the chosen index and name to the presenter, which answers through showRingtoneName; that
 * puts RINGTONE_NAME into the result for the caller. Picking a ring marks the page as changed, and
 * shouldConfirmExit reports this.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ReplyRingtonePresenter;
import com.mm.android.devicemodule.contract2.RingtoneContract;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public class CustomRingConfigActivity<T extends RingtoneContract.RingtonePresenter> extends BaseManagerFragmentActivity<T> implements RingtoneContract.RingtoneView, CommonTitle.OnTitleClickListener, SwipeListAdapter.OnChildClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private final int requestCode = 10002;

    private ListView ringListView;
    private TextView addRingView;

    private CommonTitle ringTitle;
    private RingtoneListAdapter ringAdapter;

    /**
     * Set by the first pick and never cleared; shouldConfirmExit returns it.
     */
    private boolean ringChanged;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        this.presenter = (T) new ReplyRingtonePresenter<>(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002: {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadRingtones();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_custom_ringtone) {
            if (canAddCustomRing()) {
                openRecordActivity(10002);
            } else {
                showToastInfo(presenter.getVolume());
            }
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT: {
                onBackPressed();
                break;
            }
            case CommonTitle.ID_RIGHT: {
                saveSelectedRing();
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EventBean.EventType sceneType = EventBean.EventType.dd_device_diy_ringTone;
        EventReporter.reportTimed(sceneType.type, sceneType.object, sceneType.name);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ringAdapter.closeOpenItem()) {
            return;
        }
        ringChanged = true;
        ringTitle.setTitleEnabled(true, CommonTitle.ID_RIGHT);

        RingstoneConfig.RingBean item = ringAdapter.getItem(position);
        ringAdapter.setSelectedIndex(item.getIndex());
        ringAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_custom_ring_config);
    }

    @Override
    protected void initView() {
        super.initView();
        ringListView = (ListView) findViewById(R.id.ringtone_list);
        // Item taps are wired only when isPlaying is true. createTitleView uses the same flag to
        // decide whether there is a save button.
        if (presenter.isPlaying()) {
            ringListView.setOnItemClickListener(this);
        }

        addRingView = (TextView) findViewById(R.id.add_custom_ringtone);
        // The button text comes from getMaxVolume. The add row is shown only when isVibrateEnabled
        // is true.
        addRingView.setText(presenter.getMaxVolume());
        addRingView.setOnClickListener(this);
        addRingView.setVisibility(presenter.isVibrateEnabled() ? View.VISIBLE : View.GONE);

        // An empty config with index -1 creates the adapter now, with nothing selected, so later
        // taps and saves find an adapter already in place.
        RingstoneConfig config = new RingstoneConfig();
        config.setList(new ArrayList<RingstoneConfig.RingBean>());
        config.setRingIndex(-1);
        showRingtoneConfig(config);

        // The load is delayed by 100 ms and skipped if the page has been destroyed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPageDestroyed()) {
                    presenter.loadRingtones();
                }
            }
        }, 100);
    }

    @Override
    protected View createTitleView() {
        ringTitle = (CommonTitle) findViewById(R.id.common_title);
        // The right button shows the save text only when isPlaying is true, and nothing otherwise.
        // The title text comes from getSelectedIndex. The right button starts disabled until a
        // ring is picked.
        ringTitle.initView(R.drawable.title_back_icon, presenter.isPlaying() ? R.string.common_save : 0, presenter.getSelectedIndex());
        ringTitle.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        ringTitle.setOnTitleClickListener(this);
        ringTitle.setVisibleBottom(View.GONE);
        return ringTitle;
    }

    @Override
    protected boolean shouldConfirmExit() {
        return ringChanged;
    }

    @Override
    public void showRingtoneConfig(RingstoneConfig config) {
        if (ringAdapter == null) {
            ringAdapter = new RingtoneListAdapter(R.layout.item_ringtone, config.getList(), config.getRingIndex(), presenter.isPlaying(), presenter.isVibrateEnabled(), this, this);
            ringListView.setAdapter(ringAdapter);
        } else {
            ringAdapter.setItems(config.getList());
            ringAdapter.setSelectedIndex(config.getRingIndex());
            ringAdapter.notifyDataSetChanged();
        }
    }

    private void saveSelectedRing() {
        // Does nothing if there is no adapter or no selection, or if no bean has the selected
        // index. Example: with selection 7 and beans indexed 1, 5 and 7, it sends 7 and that
        // bean's name.
        if (ringAdapter == null) {
            return;
        }
        if (ringAdapter.getSelectedIndex() == -1) {
            return;
        }
        int select = ringAdapter.getSelectedIndex();
        for (RingstoneConfig.RingBean bean : ringAdapter.getItems()) {
            if (bean.getIndex() == select) {
                presenter.selectRingtone(bean.getIndex(), bean.getName());
                return;
            }
        }
    }

    /**
     * 跳转录制
     */
    private void openRecordActivity(int request) {
        // Copies this screen's extras with TYPE set to reply, so the launching intent must carry
        // extras.
        Intent intent = new Intent(this, CustomRingRecordActivity.class);
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("TYPE", DHDevice.RelateType.reply);
        intent.putExtras(bundle);
        startActivityForResult(intent,request);
    }

    /**
     * 回传铃声名称，needSave 为 true 时延迟关闭页面
     */
    @Override
    public void showRingtoneName(String name, boolean needSave) {
        // The result reuses the launching intent, so the caller gets its own extras back plus the
        // name. If needSave is false the page stays open; if true, it closes 500 ms later through
        // a runnable posted on the list view.
        Intent intent = getIntent();
        intent.putExtra("RINGTONE_NAME", name);
        setResult(Activity.RESULT_OK, intent);
        if (needSave) {
            ringListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        }
    }

    /**
     * 处理自定义铃声最大数量判断：最大数量3
     */
    private boolean canAddCustomRing() {
        // Counts only beans whose ring mode equals the custom type's name. With two custom rings,
        // adding is allowed; with three, it is not.
        if (ringAdapter == null) {
            return false;
        }
        int count = 0;
        for (RingstoneConfig.RingBean bean : ringAdapter.getItems()) {
            if (TextUtils.equals(bean.getRingMode(), RingstoneConfig.RingType.custom.name())) {
                ++count;
            }
        }
        return count < 3;
    }

    /**
     * 删除自定义铃声弹框
     * @param ringIndex 待删除铃声的序号
     */
    public void showDeleteConfirm(final int ringIndex) {
        int title = R.string.dialog_tip_title;
        // The message resource comes from the presenter. Confirming passes the ring's index, not
        // its list position, to presenter.setVolume.
        int msg = presenter.getRingtoneType();
        int left = R.string.common_cancel;
        int right = R.string.common_delete;

        BaseDialogFragment dialog = new LCAlertDialog.Builder(this).setTitleRes(title)
                .setMessageRes(msg)
                .setLeftButton(left, null)
                .setRightButton(right, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialogFragment, int position, boolean isChecked) {
                        presenter.setVolume(ringIndex);
                    }
                }).build();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onChildClick(int parentPosition, int childPosition, int position) {
        if (ringAdapter == null) {
            return;
        }
        RingstoneConfig.RingBean bean = ringAdapter.getItem(position);
        showDeleteConfirm(bean.getIndex());
    }

    @Override
    public void setRingtoneEnabled(boolean isEnabled) {

    }

    @Override
    public void showRingtoneError(String value) {

    }

    @Override
    public void hideRingtoneList() {

    }

    @Override
    public void setVibrateEnabled(boolean isEnabled) {

    }
}
