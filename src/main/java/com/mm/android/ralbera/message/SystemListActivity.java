package com.mm.android.ralbera.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.message.adapter.SystemMessageAdapter;
import com.mm.android.ralbera.message.presenter.SystemMessagePresenter;
import com.mm.android.ralbera.message.contract.SystemMessageView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.views.ListDividerDecoration;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.AppPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemListActivity extends BaseActivity implements SystemMessageView {
    @BindView(R.id.me_notify_title)
    private CommonTitle titleBar;

    @BindView(R.id.me_notify_list)
    private RecyclerView recyclerView;

    @BindView(R.id.me_notify_no_data)
    private ImageButton noDataButton;

    @BindView(R.id.me_notify_progress)
    private ProgressBar progressBar;

    private SystemMessageAdapter adapter;

    private SystemMessagePresenter presenter;

    private int notifyType;
    private boolean paused;

    /**
     * Sets the list up for one notify type. A push opens the detail screen on top of this list, so
     * Back returns here. Otherwise the type comes from "notifyMsgType" and defaults to system
     * messages.
     */
    private void init() {
        // Entering the list dismisses every notification this app is showing, not only those of
        // this type.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        Bundle bundle = getIntent().getExtras();
        boolean isPush = bundle.getBoolean("isPush", false);
        if(isPush){
            SystemMessage message = (SystemMessage) bundle.getSerializable("message");
            if (message == null) {
                return;
            }
            notifyType= message.getNotifyType();
            Intent intent = new Intent(this, SystemDetailActivity.class);
            // The whole push bundle is passed on, because the detail screen reads the same
            // "message" key.
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            notifyType = bundle.getInt("notifyMsgType", AppConstant.NOTIFY_TYPE_SYSTEM);
        }
        presenter = new SystemMessagePresenter(this, this, notifyType);
        titleBar.setOnTitleClickListener(presenter);
        if (notifyType == AppConstant.NOTIFY_TYPE_ADVERTISEMENT) {
            titleBar.setTitleTextCenter(getResources().getString(R.string.me_notify_advertisement));
        } else {
            titleBar.setTitleTextCenter(getResources().getString(R.string.me_notify_sys_message));
        }

        // Loading starts before the adapter exists. Results reach showMessageList, which attaches
        // the adapter if none is set.
        presenter.loadMessages();
        adapter = new SystemMessageAdapter(this, presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_system_list);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        presenter.clearMessages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through viewFinish so the new-message flag and the red dot are cleared, as
        // they are for the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onNoMessages() {
        noDataButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        noDataButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Both views are shown here; showMessageList or onNoMessages then hides the one that does
        // not apply.
        noDataButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageList(List<SystemMessage> messages) {
        if (messages == null || messages.size() == 0) {
            noDataButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setMessages(messages);
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showToastInfo(String tip, int type) {
        // Toasts are dropped while the screen is paused, so late presenter results do not show
        // over other screens.
        if (!paused) {
            showToastWithCount(tip, type);
        }
    }

    @Override
    public void viewFinish() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (notifyType == AppConstant.NOTIFY_TYPE_ADVERTISEMENT) {
            //系统广告
            AppPreferences.setNewAdvMsg(false);
        } else {
            //系统信息
            AppPreferences.setNewSysMsg(false);
        }
        //更新红点
        EventBus.getDefault().post(AppConstant.EVENT_REFRESH_RED_DOT);
        finish();
    }
}
