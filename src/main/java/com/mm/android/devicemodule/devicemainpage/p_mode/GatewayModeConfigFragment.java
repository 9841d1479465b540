/*
 * Lists a gateway's APs with a switch on each row and lets the user change them through an
 * ApSettingsPresenter. initData passes the activity intent to the presenter and calls checkAlarms.
 * The presenter answers through AlarmContract callbacks: showApList shows the list, and setSwitch
 * shows the empty view instead. A row switch calls setAlarmState with its position, and the right
 * title action calls clearAlarms. The enabled state of that right action, set through
 * setRefreshing, decides whether leaving by the back icon or the back key first asks for
 * confirmation.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.adapter.ApSwitchAdapter;
import com.mm.android.devicemodule.contract.AlarmContract;
import com.mm.android.devicemodule.apsettings.presenter.ApSettingsPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class GatewayModeConfigFragment<T extends AlarmContract.Presenter> extends BaseMvpFragment<T>
        implements AlarmContract.View2, CommonTitle.OnTitleClickListener {
    protected TextView nameText;
    protected TextView descText;
    protected ListView apList;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyText;
    protected CommonTitle titleBar;
    protected LinearLayout listContainer;
    protected ApSwitchAdapter apAdapter;

    /**
     * The right button finishes the host activity, and the left one has no listener. The null
     * checks cover the case where the fragment is no longer attached to an activity.
     */
    private void showExitConfirm() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.exit_config_title)
                .setMessageRes(R.string.exit_config_message).setRightButton(R.string.exit_config_confirm,
                        new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean checked) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }).setLeftButton(R.string.common_cancel,
                        null).build();
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void showAlarmError(String message) {
        nameText.setText(message);
        descText.setText(Html.fromHtml(String.format(getString(R.string.config_mode_description_format), message)));
    }

    @Override
    public void showDevice(DHDevice device) {
        // Only L871 devices change the empty-view art and text, and a later setSwitch call
        // replaces them again.
        if (DeviceHelper.isL871Device(device)) {
            emptyIcon.setImageResource(R.drawable.ap_empty_device);
            emptyText.setText(R.string.ap_empty_device_text);
        }
    }

    @Override
    public void setSwitch(boolean enabled) {
        // The list and the empty view are toggled as a pair; showApList does the reverse.
        apList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(enabled ? R.drawable.ap_switch_empty_on : R.drawable.ap_switch_empty_off);
        emptyText.setText(enabled ? R.string.ap_switch_empty_on_text : R.string.ap_switch_empty_off_text);
    }

    @Override
    public void showApList(List<DHAp> apList) {
        this.apList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // notifyDataSetChanged makes the ListView redraw with the replaced items.
        apAdapter.replaceItems(apList);
        apAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean loading) {
        // A true flag enables the right title action, which is what makes back ask for
        // confirmation, and the same flag turns off swipe on the host. The instanceof check lets
        // the fragment run inside another activity without that call.
        titleBar.setTitleEnabled(loading, CommonTitle.ID_RIGHT);
        if (getActivity() instanceof GatewayModeConfigActivity) {
            ((GatewayModeConfigActivity) getActivity()).setSwipeEnabled(!loading);
        }
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        listContainer = view.findViewById(R.id.list_container);
        emptyView = view.findViewById(R.id.empty_view);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        apList = view.findViewById(R.id.ap_list);
        nameText = view.findViewById(R.id.config_mode_name);
        descText = view.findViewById(R.id.config_mode_description);
        // The adapter starts empty. Rows arrive through showApList, and each row reports its
        // switch changes by position.
        apAdapter = new ApSwitchAdapter(R.layout.item_ap_switch, new ArrayList(), getActivity());
        apAdapter.setSwitchListener(new ApSwitchAdapter.SwitchClickListener() {
            @Override
            public void onSwitchChanged(int position, boolean isChecked) {
                presenter.setAlarmState(position, isChecked);
            }
        });
        apList.setAdapter(apAdapter);
        // Shows the empty view in its on state until the presenter supplies a list.
        setSwitch(true);
    }

    @Override
    protected void initData() {
        // The intent, carrying the extras from GatewayModeConfigActivity.launch, goes to the
        // presenter before checkAlarms is called.
        presenter.onNewIntent(getActivity().getIntent());
        presenter.checkAlarms();
    }

    @Override
    public void initPresenter() {
        presenter = (T) new ApSettingsPresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gateway_mode_config, container, false);
        return view;
    }

    protected void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setTitleResources(R.drawable.common_title_back, R.string.config_title_action, 0);
        // This call must come after titleBar is assigned, since setRefreshing uses it. Starting
        // with the right action disabled lets back leave without a prompt.
        setRefreshing(false);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
    }

    @Override
    public void onCommonTitleClick(int i) {
        if (i == CommonTitle.ID_LEFT) {
            // An enabled right action means leaving should be confirmed; otherwise the activity
            // finishes directly.
            if (titleBar.getTextViewRight().isEnabled()) {
// 是否退出设置确认
                showExitConfirm();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (i == CommonTitle.ID_RIGHT) {
            presenter.clearAlarms();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so GatewayModeConfigActivity skips its default
        // handling while the dialog is shown.
        if (titleBar.getTextViewRight().isEnabled()) {
            showExitConfirm();
            return true;
        }
        return super.onBackPressed();
    }
}
