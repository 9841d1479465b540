/*
 * Edits a device's SIM connection settings (APN, authentication mode, user name, password and
 * number) as five rows of an editable list. loadSimInfo fills the values field from a SIMInfo
 * reply, and saveSimInfo builds a SIMInfo from the adapter's values. Both keep values as the
 * snapshot that onValuesChanged compares with to enable the title's save button. Leaving while
 * that button is enabled asks for confirmation. The row order set by the hints in initData is the
 * same index order used to read and write SIMInfo, so the three must change together.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.adapter.EditableListAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class DeviceCarrierSettingFragment extends BaseMvpFragment implements CommonTitle.OnTitleClickListener
        , EditableListAdapter.OnValuesChangedListener, View.OnClickListener {
    /**
     * Number of SIM fields; saveSimInfo copies values into SIMInfo only when the adapter returns
     * exactly this many.
     */
    private static final int simFieldCount = 5;
    private CommonTitle title;

    protected DeviceModelImpl simModel;

    private LinearLayout emptyView;
    private TextView retryText;

    private ListView simList;
    private EditableListAdapter adapter;

    private DHDevice device;
    /**
     * Snapshot of the last loaded or saved values, in the order APN, auth mode, user name,
     * password, number.
     */
    private List<String> values;

    private void loadSimInfo() {
        showProgressDialog(R.layout.common_progress_dialog);
        MessageHandler loadHandler = new MessageHandler(){
            @Override
            public void handleResult(Message msg) {
                dissmissProgressDialog();
                // A what of 1 means success, with a SIMInfo in msg.obj. A null SIMInfo leaves the
                // list and the snapshot unchanged, though the dialog is still dismissed.
                if (1 == msg.what) {
                    SIMInfo simInfo = (SIMInfo) msg.obj;
                    if (simInfo != null) {
                        simList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        values.clear();
                        // The add order must match the hint order and the indexes used in
                        // saveSimInfo.
                        values.add(simInfo.getApn());
                        values.add(simInfo.getAuthMode());
                        values.add(simInfo.getUserName());
                        values.add(simInfo.getUserPW());
                        values.add(simInfo.getNumber());
                        adapter.setValues(values);
                        adapter.notifyDataSetChanged();
                        title.setTitleEnabled(false, CommonTitle.ID_RIGHT);
                    }
                } else {
                    // On failure the error layout is shown; its retry text calls this method again
                    // through onClick.
                    toast(R.string.load_failed);
                    simList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        simModel.getSimInfo(device.getDeviceId(), loadHandler);
    }

    private void saveSimInfo() {
        SIMInfo info = new SIMInfo();
        final List<String> simValues = adapter.getValues();
        // Fields are copied by index only when the count matches; otherwise the SIMInfo is sent as
        // newly constructed.
        if (simValues != null && simValues.size() == simFieldCount) {
            info.setApn(simValues.get(0));
            info.setAuthMode(simValues.get(1));
            info.setUserName(simValues.get(2));
            info.setUserPW(simValues.get(3));
            info.setNumber(simValues.get(4));
        }
        showProgressDialog(R.layout.common_progress_dialog);
        MessageHandler saveHandler=new MessageHandler(){
            @Override
            public void handleResult(Message msg) {
                dissmissProgressDialog();
                if (1 == msg.what) {
                    toast(R.string.save_success);
                    values.clear();
                    // On success the sent values become the snapshot, which disables save and lets
                    // back leave without a prompt.
                    values.addAll(simValues);
                    title.setTitleEnabled(false, CommonTitle.ID_RIGHT);
                    ScreenUtils.hideSoftKeyboard(getActivity());
                }else {
                    toast(R.string.save_failed);
                }
            }
        };
        simModel.setSimInfo(device.getDeviceId(), info, saveHandler);
    }

    /**
     * Asks before discarding unsaved edits; the confirm button hides the keyboard and finishes the
     * host activity.
     */
    private void showExitConfirmDialog() {
        if (getActivity() == null) {
            return;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitleRes(R.string.exit_confirm_title);
        builder.setMessageRes(R.string.exit_confirm_message);
        builder.setLeftButton(R.string.dialog_cancel, null);
        builder.setRightButton(R.string.dialog_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                ScreenUtils.hideSoftKeyboard(getActivity());
                getActivity().finish();
            }
        });
        builder.build().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    @Override
    protected void initData() {
        // Save starts disabled until an edit makes the values differ from the snapshot.
        title.setTitleEnabled(false, CommonTitle.ID_RIGHT);

        retryText.setOnClickListener(this);

        simModel = new DeviceModelImpl();

        // The footer is added before setAdapter, which older ListView versions require.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_footer, null);
        TextView footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(R.string.sim_setting_footer_tip);
        simList.addFooterView(footerView);
        List<String> hints = new ArrayList<>();
        hints.add(getString(R.string.sim_apn));
        hints.add(getString(R.string.sim_auth_mode));
        hints.add(getString(R.string.sim_user_name));
        hints.add(getString(R.string.sim_password));
        hints.add(getString(R.string.sim_number));
        values = new ArrayList<>();
        // Five empty starting values give the adapter one row per hint before the load returns.
        for (int i = 0; i < simFieldCount; i++) {
             values.add("");
        }
        adapter = new EditableListAdapter(getContext(), hints, values);
        simList.setAdapter(adapter);
        adapter.setListener(this);

        loadSimInfo();
    }

    @Override
    protected void initView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.title_btn_back,
                R.string.title_save,
                R.string.sim_setting_title);
        title.setOnTitleClickListener(this);

        emptyView = (LinearLayout) view.findViewById(R.id.error_layout);
        retryText = (TextView) view.findViewById(R.id.error_retry);

        simList = (ListView) view.findViewById(R.id.edit_list);
    }

    /**
     * Always returns true, so DeviceCarrierSettingActivity skips its default back and this
     * left-button logic decides.
     */
    @Override
    public boolean onBackPressed() {
        onCommonTitleClick(CommonTitle.ID_LEFT);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_retry) {
            loadSimInfo();
        }
    }

    // 0: left (back) button, 2: right (save) button
    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_RIGHT:
                saveSimInfo();
                break;
            case CommonTitle.ID_LEFT:
                // An enabled save button means unsaved edits, so the user confirms before the
                // activity finishes.
                if (title.isTitleEnabled(CommonTitle.ID_RIGHT)) {
                    showExitConfirmDialog();
                } else {
                    if (getActivity() != null) {
                        ScreenUtils.hideSoftKeyboard(getActivity());
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device comes from the "DHDEVICE_INFO" argument; without it the host activity is
        // finished, since load and save need the device id.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("DHDEVICE_INFO")) {
            device = (DHDevice) arguments.getSerializable("DHDEVICE_INFO");
        }

        if (device == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editable_list, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onValuesChanged(List<String> values) {
        // Lists whose size differs from the snapshot are ignored and leave the button unchanged.
        if (values.size() != this.values.size()) {
            return;
        }
        // Stops at the first differing field. For example, a snapshot APN "internet" edited to
        // "internet2" sets changed at index 0 and enables save; restoring "internet" disables it
        // again.
        boolean changed = false;
        for (int i = 0; i < values.size(); i ++) {
            changed = !values.get(i).equals(this.values.get(i));
            if (changed) {
                break;
            }
        }
        title.setTitleEnabled(changed, CommonTitle.ID_RIGHT);
        LogUtils.debug("32752", title.isTitleEnabled(CommonTitle.ID_RIGHT) ? "right enable true": "right enable false");
    }
}
