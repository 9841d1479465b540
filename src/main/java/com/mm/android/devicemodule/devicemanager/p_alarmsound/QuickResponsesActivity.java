/*
 * Lists a device's quick-response rings and lets the user select, delete and record them. A
 * ReplyRingtonePresenter does the loading and saving and reports back through the RingtoneView
 * methods. initPresenter creates the presenter and hands it the launching intent before the title
 * and list are built. initView shows an empty list and asks for the rings 100 ms later. While the
 * custom ring count is under its limit, the title's right button opens QuickRingRecordActivity
 * with the same extras, and a RESULT_OK from it triggers a reload. Picking a row passes its index
 * to the presenter, and showRingtoneName returns the ring name as this activity's result.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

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
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public class QuickResponsesActivity<T extends RingtoneContract.RingtonePresenter> extends BaseManagerFragmentActivity<T>
        implements RingtoneContract.RingtoneView, CommonTitle.OnTitleClickListener, SwipeListAdapter.OnChildClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private CommonTitle titleBar;
    private ListView ringListView;
    private RingtoneListAdapter ringAdapter;
    protected CommonItem customItem;
    /**
     * Separates the record screen's result from the one with request code 229 in onActivityResult.
     */
    private final int recordRequestCode = 10002;

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new ReplyRingtonePresenter<>(this);
        // The title and the rows read the relate type, so the intent is read before they are built.
        handleIntent();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EventReporter.reportTimed(
                EventBean.EventType.dd_device_diy_ringTone.type,
                EventBean.EventType.dd_device_diy_ringTone.object,
                EventBean.EventType.dd_device_diy_ringTone.name);
        super.onCreate(savedInstanceState);
    }

    private void handleIntent() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_quick_responses);
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.quick_responses_title);
        // The right slot shows a text label while a preview plays and the add icon otherwise. The
        // centre title comes from presenter.getSelectedIndex().
        titleBar.initView(R.drawable.common_title_back,
                presenter.isPlaying() ? R.string.quick_response_record : R.drawable.common_nav_add_n,
                presenter.getSelectedIndex());
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    protected void initView() {
        super.initView();
        ringListView = (ListView) findViewById(R.id.quick_responses_list);
        customItem = (CommonItem) findViewById(R.id.quick_response_time_item);
        customItem.setOnClickListener(this);
        // The item starts disabled with its sub text hidden. showRingtoneError is what enables it.
        customItem.setSubVisible(false);
        customItem.setItemEnable(false);
        ringListView.setOnItemClickListener(this);

        // The record button is wired to onClick but left GONE. Its click path matches the title's
        // add button.
        TextView tvTestVibrate = (TextView) findViewById(R.id.quick_response_record_button);
        tvTestVibrate.setText(presenter.getMaxVolume());
        tvTestVibrate.setOnClickListener(this);
        tvTestVibrate.setVisibility(View.GONE);

        // An empty config with index -1 creates the adapter at once. Until loading finishes,
        // isCustomRingLimitReached counts zero custom rings, so recording is allowed.
        RingstoneConfig config = new RingstoneConfig();
        config.setList(new ArrayList<RingstoneConfig.RingBean>());
        config.setRingIndex(-1);
        showRingtoneConfig(config);
        // The load is posted 100 ms later and skipped if the page was destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isPageDestroyed()){
                    presenter.loadRingtones();
                }
            }

        }, 100);
        // saveRingtone runs at once, before the delayed load.
        presenter.saveRingtone();
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            case CommonTitle.ID_RIGHT:
                // For example, a non-custom presenter with 2 custom rows gives 2 < 3, so the
                // record screen opens. With 3 rows the limit dialog appears instead.
                if (isCustomRingLimitReached()) {
                    startRecordActivity(recordRequestCode);
                } else {
                    showRingLimitDialog();
                }
                break;
        }
    }

    private void showRingLimitDialog() {
        // The dialog message depends on presenter.isCustom(), matching the limit of 1 or 3 used in
        // the count check.
        new LCAlertDialog.Builder(this).
                setTitleRes(R.string.quick_response_limit_title).
                setMessageRes(presenter.isCustom() ? R.string.quick_response_limit_custom : R.string.quick_response_limit).
                setLeftButton(R.string.common_i_know, null).setRightTextColor(R.color.dialog_button_text).build().
                show(getSupportFragmentManager(), null);
    }

    @Override
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees every result before this activity handles the two request codes
        // below.
        presenter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 229 && resultCode == RESULT_OK && data != null) {
            // The default of -1 means a missing extra leaves the item's name unchanged.
            int duration = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
            if (duration >= 0) {
                customItem.setName(duration + "");
            }
        }else if(requestCode == recordRequestCode && resultCode == RESULT_OK){
            presenter.loadRingtones();
        }
    }

    @Override
    public void showRingtoneConfig(RingstoneConfig config) {
        // The first call creates the adapter, with this activity as both click listeners. Later
        // calls reuse it, so the vibrate flag read here is fixed from the first config.
        if (ringAdapter == null) {
            ringAdapter = new RingtoneListAdapter(R.layout.item_ringtone_list, config.getList(),
                    config.getRingIndex(), false, presenter.isVibrateEnabled(), this,this);
            ringListView.setAdapter(ringAdapter);
        } else {
            ringAdapter.setItems(config.getList());
            ringAdapter.setSelectedIndex(config.getRingIndex());
            ringAdapter.notifyDataSetChanged();
        }
        // While a preview is playing, the title's right icon is left alone. Otherwise it shows the add
        // icon when recording is allowed and the disabled add icon when it is not.
        if(!presenter.isPlaying()){
            titleBar.setTitleRight(isCustomRingLimitReached() ? R.drawable.common_nav_add_n : R.drawable.quick_response_add_disabled);
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        if (ringAdapter == null) {
            return;
        }
        // The delete dialog gets the bean's own index, not the row position.
        showDeleteDialog(ringAdapter.getItem(position).getIndex());
    }

    public void showDeleteDialog(int index) {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this).
                setTitleRes(presenter.getRingtoneType()).
                setLeftButton(R.string.common_cancel, null).
                setRightButton(R.string.common_delete, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheckBoxChecked) {
                        // Confirming passes the index to presenter.setVolume. Cancel has no
                        // listener and only closes the dialog.
                        presenter.setVolume(index);
                    }
                }).build();
        // The dialog is tagged with its class name in the fragment manager.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quick_response_record_button) {
            if (isCustomRingLimitReached()) {
                startRecordActivity(recordRequestCode);
            } else {
                // When the limit is reached, the record button shows the presenter's getVolume
                // text as a toast instead of opening the recorder.
                showToastInfo(presenter.getVolume());
            }
        } else if (id == R.id.quick_response_time_item) {
            presenter.openQuickResponseTime();
        }
    }

    // true while the number of custom rings is still below the allowed count
    private boolean isCustomRingLimitReached() {
        // With no adapter yet, the method returns false, so callers show the limit dialog or
        // toast.
        if (ringAdapter == null) {
            return false;
        }
        int limit;
        int customcount = 0;
        for (RingstoneConfig.RingBean ring : ringAdapter.getItems()) {
            // A ring counts as custom when its mode string equals the name of RingType.custom.
            if (TextUtils.equals(ring.getRingMode(), RingstoneConfig.RingType.custom.name())) {
                customcount++;
            }
        }
        if (presenter.isCustom()) {
            limit = 1;
        } else {
            limit = 3;
        }
        return customcount < limit;
    }

    private void startRecordActivity(int request) {
        Intent intent = new Intent(this, QuickRingRecordActivity.class);
        // Every extra of the launching intent is forwarded, so the record screen gets the same
        // device arguments.
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent, request);
    }

    @Override
    public void showRingtoneError(String errorMsg) {
        // The error text replaces the item name, and the item is enabled, so a tap reaches
        // openQuickResponseTime.
        customItem.setName(errorMsg);
        customItem.setSubVisible(true);
        customItem.setItemEnable(true);
    }

    @Override
    public void hideRingtoneList() {
        customItem.setNoArrowName(R.string.quick_response_time_unavailable);
    }

    @Override
    public void showRingtoneName(String ringName,boolean isConfigSuccess) {
        Intent intent = getIntent();
        // The result reuses the launching intent with RINGTONE_NAME added. It is set even when
        // configuration fails, but the activity finishes only on success, 500 ms later.
        intent.putExtra("RINGTONE_NAME", ringName);
        setResult(RESULT_OK,intent);
        if (isConfigSuccess){
            ringListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void setVibrateEnabled(boolean isEnable) {
        // Despite the method name, this only toggles the item's loading indicator.
        customItem.setLoadingVisible(isEnable);
    }

    @Override
    public void setRingtoneEnabled(boolean isEnable) {
        // The item is shown, and a preview started, only when enabled. When disabled it is hidden
        // without touching playback.
        customItem.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        if (isEnable){
            presenter.startRingtonePreview();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap while a swiped row is open only closes that row and changes no selection.
        if (ringAdapter.closeOpenItem()) {
            return;
        }
        // Any real selection enables the title's right button.
        titleBar.setTitleEnabled(true, CommonTitle.ID_RIGHT);
        RingstoneConfig.RingBean bean = ringAdapter.getItem(position);
        ringAdapter.notifyDataSetChanged();
        // Selection uses the bean's index, not the row position.
        presenter.setRingtoneType(bean.getIndex());
    }
}
