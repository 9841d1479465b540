/*
 * Lists the accounts a device is shared with, or an empty-state view when there are none. A
 * ShareListPresenter is built from the serial in the intent and registered for the add button, the
 * title bar and each list row. It is then asked to load the list, and the results come back
 * through updateList. Cancelling a share goes through a confirmation popup whose confirm action
 * calls the presenter's onClick. cancelShare runs on every onResume, and the presenter's share
 * model is released in onDestroy.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.inject.BindView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.adapter.SharedAccountAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ShareListPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.SharedAccountView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.ShareConfirmPopWindow;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets the screen be opened by this string instead of by class.
 */
@Route(path = "/app/activity/ShareListActivity")
public class ShareListActivity extends BaseActivity implements SharedAccountView {
    @BindView(R.id.share_list_title)
    private CommonTitle title;
    @BindView(R.id.share_list_add)
    private TextView addButton;
    @BindView(R.id.share_list_no_data)
    private LinearLayout emptyView;
    @BindView(R.id.share_list)
    private ListView shareList;

    private SharedAccountAdapter adapter;
    private List<SharedAccount> accounts;

    private ShareListPresenter presenter;

    private PopWindowFactory popWindowFactory;
    private ShareConfirmPopWindow cancelPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_share_list);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String deviceSN = getIntent().getExtras().getString("devSN");
        presenter = new ShareListPresenter(this, this, deviceSN);

        addButton.setOnClickListener(presenter);
        // Sets the back icon, the add icon and the title text in one call.
        title.initView(R.drawable.common_title_back, R.drawable.common_nav_add_n, R.string.device_settings_share_list_title);
        title.setOnTitleClickListener(presenter);

        accounts = new ArrayList<>();
        // The adapter keeps a reference to the accounts list, which updateList refills in place.
        adapter = new SharedAccountAdapter(R.layout.device_share_list_item, accounts, this, presenter);
        shareList.setAdapter(adapter);
        presenter.loadShareList();
    }

    private void updateEmptyState() {
        // A size of 0 shows emptyView and hides the ListView; one or more accounts do the reverse.
        if (accounts.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            shareList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            shareList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's model is released only after the base class has finished its own
        // teardown.
        presenter.releaseShareModel();
    }

    @Override
    public void showProDialog(String title) {
        showLoading(false);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastInfo(String msg, int msgTime) {
        showToastWithCount(msg, msgTime);
    }

    @Override
    public void updateList(List<SharedAccount> shareAccounts) {
        if (accounts == null) {
            accounts = new ArrayList<>();
        } else {
            // Clearing before addAll makes the list mirror the latest result exactly, with nothing
            // left from earlier loads.
            accounts.clear();
        }
        accounts.addAll(shareAccounts);

        adapter.notifyDataSetChanged();
        // The empty state is worked out again after each refresh, so an emptied list switches to
        // the empty view.
        updateEmptyState();
    }

    @Override
    public void showSureDialog(String msg) {
        // The factory is created once, on first use, and reused; a fresh popup is still created on
        // every call.
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }
        // The cast relies on the factory returning a ShareConfirmPopWindow for the
        // DeviceShareCancelPop type.
        cancelPop = (ShareConfirmPopWindow) popWindowFactory.createPopWindow(this, false, AppConstant.PopWindowType.DeviceShareCancelPop, null);
        // The confirm listener is attached only when the factory actually returned a popup.
        if (cancelPop != null) {
            cancelPop.setConfirmListener(new ShareConfirmPopWindow.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // On confirm the presenter gets the dialog click, which cancels the chosen share.
                    presenter.onClick(null, -1);
                }
            });
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one straight after onCreate has started
        // loadShareList.
        presenter.cancelShare();
    }
}
