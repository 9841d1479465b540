/*
 * Edits a device's eight contact phone numbers in an editable list, loading them through
 * DeviceModelImpl and sending them back on save. The contacts field is the last loaded or saved
 * snapshot, and onValuesChanged compares the adapter's values with it to enable the title's right
 * (save) button only when something differs. That button state also decides how leaving works:
 * back and the left title button both go through onCommonTitleClick, which asks for confirmation
 * while unsaved edits exist. onCreate must find the device in the arguments, because every load
 * and save request uses its id.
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
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneFragment extends BaseMvpFragment implements CommonTitle.OnTitleClickListener
        , EditableListAdapter.OnValuesChangedListener, View.OnClickListener {
    /**
     * Number of contact slots. initData creates this many hints and empty starting values, so the
     * list shows eight rows before any load finishes.
     */
    private static final int contactCount = 8;
    private CommonTitle title;

    protected DeviceModelImpl model;

    private LinearLayout emptyView;
    private TextView retryText;

    private ListView contactList;
    private EditableListAdapter adapter;

    private DHDevice device;
    /**
     * Snapshot of the values last loaded from or saved to the device; the save button stays
     * enabled only while the adapter's values differ from it.
     */
    private List<String> contacts;

    /**
     * Shows a progress dialog and requests the contact list for this device; the handler dismisses
     * the dialog on success and on failure.
     */
    private void loadContacts() {
        showProgressDialog(R.layout.common_progress_dialog);
        MessageHandler loadHandler=new MessageHandler(){
            @Override
            public void handleResult(Message msg) {
                dissmissProgressDialog();
                // A what of 1 means success; msg.obj is then read as an ArrayList of strings,
                // which replaces the snapshot and refills the adapter.
                if (1 == msg.what) {
                    contactList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    ArrayList<String> values = (ArrayList<String>) msg.obj;
                    contacts.clear();
                    contacts.addAll(values);
                    adapter.setValues(contacts);
                    adapter.notifyDataSetChanged();
                    // Freshly loaded values match the snapshot, so there is nothing to save yet.
                    title.setTitleEnabled(false, CommonTitle.ID_RIGHT);
                } else {
                    // On failure the list is hidden and the error layout is shown; tapping its
                    // retry text calls this method again through onClick.
                    toast(R.string.load_failed);
                    contactList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        model.getDeviceNameList(device.getDeviceId(), loadHandler);
    }

    private void saveContacts() {
        // The list read here is captured so that, on success, exactly the values that were sent
        // become the new snapshot.
        final List<String> list = adapter.getValues();
        showProgressDialog(R.layout.common_progress_dialog);
        MessageHandler saveHandler=new MessageHandler(){
            @Override
            public void handleResult(Message msg) {
                dissmissProgressDialog();
                if (1 == msg.what) {
                    toast(R.string.save_success);
                    contacts.clear();
                    contacts.addAll(list);
                    // After a successful save the snapshot matches the list, so save is disabled
                    // and back leaves without a prompt.
                    title.setTitleEnabled(false, CommonTitle.ID_RIGHT);
                    ScreenUtils.hideSoftKeyboard(getActivity());
                }else {
                    toast(R.string.save_failed);
                }
            }
        };
        model.checkDeviceList(device.getDeviceId(), list, saveHandler);
    }

    /**
     * Asks before discarding unsaved edits; the confirm button hides the keyboard and finishes the
     * host activity.
     */
    private void showExitConfirmDialog() {
        // The builder and the fragment manager both need the activity, so nothing is shown once
        // the fragment is detached.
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
        // Save starts disabled; in this class only onValuesChanged and the load and save results
        // change it.
        title.setTitleEnabled(false, CommonTitle.ID_RIGHT);

        retryText.setOnClickListener(this);

        model = new DeviceModelImpl();

        // The footer is added before setAdapter, which older ListView versions require.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_footer, null);
        TextView footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(R.string.contact_phone_footer_tip);
        contactList.addFooterView(footerView);

        contacts = new ArrayList<>();
        List<String> hints = new ArrayList<>();

        // Each slot gets the hint text followed by its 1-based index (1 through 8) and an empty
        // value, giving the adapter one row per slot before the load returns.
        for (int i = 0; i < contactCount; i++) {
            hints.add(getString(R.string.contact_phone_hint) + (i + 1));
            contacts.add("");
        }
        adapter = new EditableListAdapter(getContext(), hints, contacts);
        contactList.setAdapter(adapter);
        adapter.setListener(this);

        loadContacts();
    }

    @Override
    protected void initView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.title_btn_back,
                R.string.title_save,
                R.string.contact_phone_title);
        title.setOnTitleClickListener(this);

        emptyView = (LinearLayout) view.findViewById(R.id.error_layout);
        retryText = (TextView) view.findViewById(R.id.error_retry);

        contactList = (ListView) view.findViewById(R.id.edit_list);
    }

    /**
     * Returns true so the host does not run its own back handling; the left-button logic decides
     * whether to confirm or finish.
     */
    @Override
    public boolean onBackPressed() {
        onCommonTitleClick(CommonTitle.ID_LEFT);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_retry) {
            loadContacts();
        }
    }

    // 0: left (back) button, 2: right (save) button
    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_RIGHT:
                saveContacts();
                break;
            case CommonTitle.ID_LEFT:
                // An enabled save button means the values differ from the snapshot, so the user
                // confirms before those edits are lost.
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
        // Lists whose size differs from the snapshot are ignored and leave the button as it is.
        if (values.size() != contacts.size()) {
            return;
        }
        // Stops at the first differing position. For example, snapshot ["", "555", …] and edited
        // ["", "556", …] set changed at index 1 and enable save; editing back to "555" makes every
        // position equal again and disables it.
        boolean changed = false;
        for (int i = 0; i < values.size(); i ++) {
            changed = !values.get(i).equals(contacts.get(i));
            if (changed) {
                break;
            }
        }
        title.setTitleEnabled(changed, CommonTitle.ID_RIGHT);
        LogUtils.debug("32752", title.isTitleEnabled(CommonTitle.ID_RIGHT) ? "right enable true": "right enable false");
    }
}
