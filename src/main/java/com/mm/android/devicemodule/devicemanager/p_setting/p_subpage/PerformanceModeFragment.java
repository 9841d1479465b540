/*
 * Lets the user pick a channel's performance mode from a list of tick rows. In mode "3" the user
 * can also set PIR interval, record time and resolution through wheel pickers. initData reads the
 * channel and mode info from the arguments, snapshots the mode into editedModeInfo, builds the
 * presenter and draws the rows. Taps then change modeInfo in place, and showPerformanceInfo
 * redraws the ticks and enables Save only while modeInfo differs from the snapshot. Picker
 * confirmations go to the presenter, and the show* callbacks store the chosen index and label;
 * Save sends modeInfo to the presenter, while Back asks before dropping changes.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PerformanceModeContract;
import com.mm.android.devicemodule.devicemanager.presenter.PerformanceModePresenter;
import com.mm.android.mobilecommon.base.SlideBackActivity;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerformanceModeFragment<T extends PerformanceModeContract.PerformanceModePresenter> extends BaseMvpFragment<T> implements PerformanceModeContract.PerformanceModeView, CommonTitle.OnTitleClickListener,CommonTitle.OnTitleSaveEnabledListener, View.OnClickListener, CommonItem.ItemTickClickListener {

    protected CommonTitle titleBar;     // 标题
    private CommonItem zeroModeItem;
    private CommonItem oneModeItem;
    private CommonItem twoModeItem;
    private CommonItem threeModeItem;
    private CommonItem sixModeItem;
    private CommonItem recordTimeItem;
    private CommonItem resolutionItem;
    private CommonItem pirIntervalItem;

    private DHChannel channel;
    /**
     * Working copy: mode taps write into it and Save sends it, so it always holds the user's
     * current choice.
     */
    private PerformanceModeInfo modeInfo;
    /**
     * Snapshot of the values at load, made by copyModeInfo and not written anywhere else;
     * hasChanges compares modeInfo against it.
     */
    private PerformanceModeInfo editedModeInfo;
    /**
     * Created in initData and used for picker results, saving, and the channel lookup in
     * showPerformanceList.
     */
    private PerformanceModePresenter presenter;

    private ArrayList<String> pirIntervalOptions = new ArrayList<>();
    private ArrayList<String> recordTimeOptions = new ArrayList<>();
    private ArrayList<String> resolutionOptions = new ArrayList<>();

    /**
     * Wheel positions used to preselect each picker; the show* callbacks overwrite them, so a
     * reopened picker starts at the last value shown.
     */
    private int pirIntervalIndex = 0;
    private int recordTimeIndex = 0;
    private int resolutionIndex = 0;

    protected SingleWheelPickerDialog pirIntervalDialog;
    protected SingleWheelPickerDialog recordTimeDialog;
    protected SingleWheelPickerDialog resolutionDialog;

    // 判断当前是否已经修改
    private boolean hasChanges() {
        // 判断模式是否修改
        if(!modeInfo.getMode().equals(editedModeInfo.getMode())) {
            return true;
        }
        // Reaching here means both modes are equal. Detail fields count only in mode "3", where
        // their rows are visible; in any other mode, detail differences alone never enable Save.
        if(modeInfo.getMode().equals("3")) {
            // 判断详细参数是否修改
            if(!modeInfo.getDetail().getPirInerval().equals(editedModeInfo.getDetail().getPirInerval())) {
                return true;
            }
            if(!modeInfo.getDetail().getPirRecoed().equals(editedModeInfo.getDetail().getPirRecoed())) {
                return true;
            }
            if(!modeInfo.getDetail().getResolution().equals(editedModeInfo.getDetail().getResolution())) {
                return true;
            }
        }
        return false;
    }

    // 初始化 pir 间隔
    private void initPirIntervalOptions() {
        pirIntervalOptions = new ArrayList<>();
        // Builds 61 labels whose index equals the second count: index 0 is "0sec", index 15 is
        // "15sec", index 60 is "60sec".
        for (int i = 0; i <= 60; i++) {
            String second = i + "sec";
            pirIntervalOptions.add(second);
        }
    }

    private void initResolutionOptions() {
        resolutionOptions = new ArrayList<>();
        // Labels come from a string array resource; limitResolutionTo480 may rewrite the first
        // entry afterwards, so this list must be built first.
        String[] resolutions = getResources().getStringArray(R.array.resolution_options);
        resolutionOptions.addAll(Arrays.asList(resolutions));
    }

    private void initRecordTimeOptions() {
        recordTimeOptions = new ArrayList<>();
        // Picker positions follow the order of the record_time_options array.
        String[] times = getResources().getStringArray(R.array.record_time_options);
        List<String> timeList = Arrays.asList(times);
        recordTimeOptions.addAll(timeList);
    }

    /**
     * These argument keys must match the ones read in initData; "PERFORMANCE_MODE_INFO" is also
     * the key onSaveSuccess uses for the result.
     */
    public static PerformanceModeFragment newInstance(DHChannel channel, PerformanceModeInfo modeInfo){
        PerformanceModeFragment fragment = new PerformanceModeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        bundle.putSerializable("PERFORMANCE_MODE_INFO", modeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 拷贝模式
    private void copyModeInfo(){
        // Builds a new object and a new detail field by field, so later edits to modeInfo's detail
        // cannot alter the snapshot. Needs modeInfo.getDetail() to be non-null, which initData
        // ensures.
        editedModeInfo = new PerformanceModeInfo();
        editedModeInfo.setMode(modeInfo.getMode());
        editedModeInfo.setModes(modeInfo.getModes());

        // 设置详细参数信息
        editedModeInfo.setDetail(new PerformanceModeInfo.DetailModeInfo());
        editedModeInfo.getDetail().setPirInerval(modeInfo.getDetail().getPirInerval());
        editedModeInfo.getDetail().setPirRecoed(modeInfo.getDetail().getPirRecoed());
        editedModeInfo.getDetail().setResolution(modeInfo.getDetail().getResolution());
        editedModeInfo.getDetail().setLinkWhiteLight(modeInfo.getDetail().getLinkWhiteLight());
    }

    //取消所有勾选
    private void clearTicks(){
        // Run before a tick is set, so at most one mode row shows as selected.
        zeroModeItem.setTickSelected(false);
        sixModeItem.setTickSelected(false);
        oneModeItem.setTickSelected(false);
        twoModeItem.setTickSelected(false);
        threeModeItem.setTickSelected(false);
    }

    // 如果设备只支持480p,第一项中的720替换为480
    private void limitResolutionTo480(List<String> resolutions){
        if(channel.hasAbilityInDevice("DEV480P")) {
            // Only the first label changes, and only its "720" text becomes "480"; the other
            // entries stay as they are.
            resolutions.set(0, resolutions.get(0).replace("720", "480"));
        }
    }

    private void showPirIntervalPicker() {
        String title = getString(R.string.pir_interval_picker_title);
        // Opens at pirIntervalIndex. The confirmed index goes to presenter.setPerformanceMode, and
        // the dialog closes at once without waiting for a reply.
        pirIntervalDialog = SingleWheelPickerDialog.newInstance(title, "", pirIntervalOptions, pirIntervalIndex);
        pirIntervalDialog.setCustomButtonText(true);
        pirIntervalDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = pirIntervalDialog.getSelectedIndex();
                presenter.setPerformanceMode(currentIndex);
                pirIntervalDialog.dismiss();
            }
        });
        pirIntervalDialog.show(getActivity().getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    private void showResolutionPicker() {
        String title = getString(R.string.resolution_title);
        // Same pattern as the PIR picker, but the confirmed index goes to
        // presenter.setPerformanceIndex; showPerformanceLevel is the callback that stores
        // resolutionIndex and the label.
        resolutionDialog = SingleWheelPickerDialog.newInstance(title, "", resolutionOptions, resolutionIndex);
        resolutionDialog.setCustomButtonText(true);
        resolutionDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = resolutionDialog.getSelectedIndex();
                presenter.setPerformanceIndex(currentIndex);
                resolutionDialog.dismiss();
            }
        });
        resolutionDialog.show(getActivity().getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    private void showRecordTimePicker() {
        String title = getString(R.string.record_time_title);
        // The confirmed record-time index goes to presenter.setPerformanceLevel;
        // showPerformanceMode stores recordTimeIndex and the label.
        recordTimeDialog = SingleWheelPickerDialog.newInstance(title, "", recordTimeOptions, recordTimeIndex);
        recordTimeDialog.setCustomButtonText(true);
        recordTimeDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = recordTimeDialog.getSelectedIndex();
                presenter.setPerformanceLevel(currentIndex);
                recordTimeDialog.dismiss();
            }
        });
        recordTimeDialog.show(getActivity().getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    private void goBack() {
        // With unsaved changes the user must confirm before leaving; otherwise the activity closes
        // at once.
        if(hasChanges()) {
            showSureDialog();
        }else {
            getActivity().finish();
        }
    }

    // 显示确认弹框
    private void showSureDialog() {
        // Cancel has no listener and only closes the dialog. Confirm finishes the activity without
        // saving, so this code sets no result and the edits are dropped.
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.unsaved_changes_title)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean ischecked) {
                        getActivity().finish();
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showPerformanceLevel(int index) {
        // Stores the resolution position for the next picker; index must lie within
        // resolutionOptions, or ArrayList.get throws.
        resolutionIndex = index;
        String msg = resolutionOptions.get(index);
        resolutionItem.setName(msg);
    }

    @Override
    public void showPerformanceName(String name) {
        // Writes the given text into the PIR row and leaves pirIntervalIndex unchanged.
        pirIntervalItem.setName(name);
    }

    @Override
    public void onModeItemClick(View view) {
        // Maps the tapped row's id to a mode code written into modeInfo. An unmatched id leaves
        // the mode as it was, and the redraw below still runs.
        if (view.getId() == R.id.mode_zero_item) {
            modeInfo.setMode("0");
        }else if(view.getId() == R.id.mode_one_item) {
            modeInfo.setMode("1");
        }else if(view.getId() == R.id.mode_two_item) {
            modeInfo.setMode("2");
        }else if(view.getId() == R.id.mode_three_item) {
            modeInfo.setMode("3");
        }else if (view.getId() == R.id.mode_zero_item) {
            modeInfo.setMode("4");
        }else if (view.getId() == R.id.mode_six_item) {
            modeInfo.setMode("6");
        }

        // Redraws the ticks and detail rows and checks again whether Save should be enabled
        // against the snapshot.
        showPerformanceInfo(modeInfo);

        //选中模式为"0"时,弹框提示
        if(modeInfo.getMode().equals("0")) {
            showPerformanceError();
        }
    }

    @Override
    public void showPerformanceIndex(int index) {
        // PIR position for the next picker; with 61 labels, index 30 shows "30sec".
        pirIntervalIndex = index;
        String msg = pirIntervalOptions.get(index);
        pirIntervalItem.setName(msg);
    }

    @Override
    public void showPerformanceInfo(PerformanceModeInfo info) {
        // Stores info as the working copy before hasChanges runs, so the Save state reflects the
        // new value.
        this.modeInfo = info;
        titleBar.setTitleButtonEnabled(hasChanges(), CommonTitle.ID_RIGHT);
        clearTicks();
        // Detail rows are hidden for every mode but "3" and shown again only in the "3" branch
        // below. A mode code not listed here leaves all ticks cleared.
        if(!info.getMode().equals("3")){
            recordTimeItem.setVisibility(View.GONE);
            resolutionItem.setVisibility(View.GONE);
            pirIntervalItem.setVisibility(View.GONE);
        }
        if(info.getMode().equals("0")){
            zeroModeItem.setTickSelected(true);
        }else if(info.getMode().equals("1")){
            oneModeItem.setTickSelected(true);
        }else if(info.getMode().equals("2")){
            twoModeItem.setTickSelected(true);
        }else if(info.getMode().equals("3")){
            threeModeItem.setTickSelected(true);
            recordTimeItem.setVisibility(View.VISIBLE);
            resolutionItem.setVisibility(View.VISIBLE);
            pirIntervalItem.setVisibility(View.VISIBLE);
        }else if(info.getMode().equals("6")) {
            sixModeItem.setTickSelected(true);
        }
    }

    @Override
    public void onSaveSuccess() {
        // Returns the edited modeInfo with RESULT_OK, under the same key used for the fragment
        // argument.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PERFORMANCE_MODE_INFO", modeInfo);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void initData() {
        // The option lists are built first, even when there are no arguments, so the pickers and
        // show* callbacks always have lists to index.
        initPirIntervalOptions();
        initRecordTimeOptions();
        initResolutionOptions();

        if (getArguments() == null) {
            return;
        }
        channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        // Needs channel, so it must come after reading the arguments.
        limitResolutionTo480(resolutionOptions);
        modeInfo = (PerformanceModeInfo)getArguments().getSerializable("PERFORMANCE_MODE_INFO");
        // A missing detail is replaced by an empty one because copyModeInfo and hasChanges read
        // detail fields.
        if(modeInfo.getDetail() == null) {
            PerformanceModeInfo.DetailModeInfo detailModeInfo = new PerformanceModeInfo.DetailModeInfo();
            modeInfo.setDetail(detailModeInfo);
        }
        copyModeInfo();
        // Created before showPerformanceList, which asks the presenter for the channel.
        presenter = new PerformanceModePresenter(this, channel, modeInfo);

        //显示可选择的选项列表
        showPerformanceList(modeInfo.getModes());
        //显示当前选中的选项
        showPerformanceInfo(modeInfo);
    }

    @Override
    protected void initView(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        // Save starts disabled; showPerformanceInfo enables it only when modeInfo differs from the
        // snapshot.
        titleBar.initView(R.drawable.title_back, R.string.save, R.string.performance_mode_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setOnTitleSaveEnabledListener(this);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setTitleButtonEnabled(false, CommonTitle.ID_RIGHT);
        // Mode rows show a tick instead of a switch or subtitle, and tick taps arrive in
        // onModeItemClick.
        sixModeItem = (CommonItem)view.findViewById(R.id.mode_six_item);
        sixModeItem.setSubVisible(false);
        sixModeItem.setTickVisible(true);
        sixModeItem.setSwitchVisible(false);
        sixModeItem.setTickClickListener(this);

        zeroModeItem =  (CommonItem)view.findViewById(R.id.mode_zero_item);
        zeroModeItem.setTitle(R.string.mode_zero_title);
        zeroModeItem.setSubVisible(false);
        zeroModeItem.setTickVisible(true);
        zeroModeItem.setSwitchVisible(false);
        zeroModeItem.setTickClickListener(this);

        oneModeItem =  (CommonItem)view.findViewById(R.id.mode_one_item);
        oneModeItem.setTitle(R.string.mode_one_title);
        oneModeItem.setSubVisible(false);
        oneModeItem.setTickVisible(true);
        oneModeItem.setSwitchVisible(false);
        oneModeItem.setTickClickListener(this);

        twoModeItem =  (CommonItem)view.findViewById(R.id.mode_two_item);
        twoModeItem.setTitle(R.string.mode_two_title);
        twoModeItem.setSubVisible(false);
        twoModeItem.setTickVisible(true);
        twoModeItem.setSwitchVisible(false);
        twoModeItem.setTickClickListener(this);

        threeModeItem =  (CommonItem)view.findViewById(R.id.mode_three_item);
        threeModeItem.setTitle(R.string.mode_three_title);
        threeModeItem.setSubVisible(false);
        threeModeItem.setTickVisible(true);
        threeModeItem.setSwitchVisible(false);
        threeModeItem.setTickClickListener(this);

        // Detail rows use ordinary clicks, which onClick routes to the matching picker.
        recordTimeItem = (CommonItem)view.findViewById(R.id.record_time_item);
        recordTimeItem.setTitle(R.string.record_time_title);
        recordTimeItem.setSubVisible(true);
        recordTimeItem.setOnClickListener(this);

        resolutionItem = (CommonItem)view.findViewById(R.id.resolution_item);
        resolutionItem.setTitle(R.string.resolution_title);
        resolutionItem.setSubVisible(true);
        resolutionItem.setOnClickListener(this);

        pirIntervalItem = (CommonItem)view.findViewById(R.id.pir_interval_item);
        pirIntervalItem.setTitle(R.string.pir_interval_title);
        pirIntervalItem.setSubVisible(true);
        pirIntervalItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pir_interval_item) {
            showPirIntervalPicker();
        }else if(view.getId() == R.id.resolution_item) {
            showResolutionPicker();
        }else if(view.getId() == R.id.record_time_item) {
            showRecordTimePicker();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // 0: 左侧返回按钮, 2: 右侧保存按钮
        if (id == CommonTitle.ID_LEFT) {
            goBack();
        } else if (id == CommonTitle.ID_RIGHT) {
            // Sends the working copy; the screen closes only when onSaveSuccess is called.
            presenter.savePerformanceMode(modeInfo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_performance_mode, container, false);
    }

    @Override
    public void showPerformanceMode(int index) {
        // Record-time position for the next picker; index must lie within recordTimeOptions.
        recordTimeIndex = index;
        String msg = recordTimeOptions.get(index);
        recordTimeItem.setName(msg);
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean isEnabled) {
        // Swipe-back is turned off while Save is enabled and on while it is disabled. Hosts that
        // are not a SlideBackActivity are left alone.
        if (getActivity() instanceof SlideBackActivity) {
            ((SlideBackActivity) getActivity()).setSwipeEnabled(!isEnabled);
        }
    }

    @Override
    public void showPerformanceList(List<String> mode) {
       // Each mode row is made visible only when its code is in the supported list; rows for
       // absent codes keep the visibility the layout gives them.
       if (mode.contains("0")) {
            zeroModeItem.setVisibility(View.VISIBLE);
            //如果设备只支持480p,提示语修改为最大支持480p
            if(presenter.getChannel() != null && presenter.getChannel().hasAbilityInDevice("DEV480P")) {
                String description = getString(R.string.mode_zero_description);
                zeroModeItem.setDescription(description.replace("720", "480"));
            }
        }
        if (mode.contains("1")) {
            oneModeItem.setVisibility(View.VISIBLE);
        }
        if (mode.contains("2")) {
            twoModeItem.setVisibility(View.VISIBLE);
        }
        if (mode.contains("3")) {
            threeModeItem.setVisibility(View.VISIBLE);
        }
        if (mode.contains("6")) {
            sixModeItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPerformanceError() {
        // The tip is informational only: its single button has no listener, so mode "0" stays
        // selected after it closes.
        new LCAlertDialog.Builder(getContext())
                .setMessageRes(R.string.mode_zero_tip)
                .setLeftTextColor(R.color.alert_button_text)
                .setLeftButton(R.string.confirm, null)
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showPerformanceTip(String msg) {
        // Writes text straight into the resolution row without changing resolutionIndex.
        resolutionItem.setName(msg);
    }

}
