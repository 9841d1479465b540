/*
 * Shows the details of one message in a fragment chosen by intent flags, using the activity's
 * intent as the shared store that carries data between steps. General alarm messages are shown
 * straight away from the serialized info already in the intent. System and personal messages first
 * have their full detail requested from the message provider by id while a progress dialog is up.
 * The result handler writes the fetched object back into the intent extras and then calls
 * showContentFragment, which builds the fragment with those extras as its arguments. onCreate must
 * set up the title bar before loadDetail, because both paths write the title.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.message.handler.MessageHandlerBase;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

@Route(path = "/MessageModule/activity/DetailActivity")
public class DetailActivity extends BaseFragmentActivity {
    private CommonTitle titleBar;   //标题栏
    private BaseFragment contentFragment;   //中间内容碎片

    /**
     * Flags are checked in order: general, then system, then personal/personal-push. A missing
     * message object in any branch returns early, leaving the screen without a content fragment.
     */
    private void loadDetail() {
        //普通报警消息详情
        if (getIntent().getBooleanExtra("general_message_detail",
                false)) {
            UniAlarmMessageInfo msgInfo = (UniAlarmMessageInfo) getIntent()
                    .getSerializableExtra("MESSAGE_INFO");
            if (msgInfo == null) {
                return;
            }
            titleBar.setTitleTextCenter(msgInfo.getName());
            showContentFragment();
            return;
        }

        // The handler is shared by both provider calls below. If the activity is finishing it
        // returns before touching the dialog or the views.
        MessageHandlerBase l = new MessageHandlerBase() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                // The fetched object is written only when what is 1 and arg1 is 0. For any other
                // pair the extras stay as the caller passed them, and showContentFragment still
                // runs with that original info.
                if (msg.what == 1 && msg.arg1 == 0) {
                    if (getIntent().getBooleanExtra(
                            "system_message_detail", false)) {
                        UniSystemMessageInfo info = (UniSystemMessageInfo) msg.obj;
                        // Written under the same key that loadDetail read from, so the fragment's
                        // arguments now carry the fetched version.
                        getIntent().putExtra(
                                SystemMessageContentFragment.KEY_MESSAGE_INFO,
                                info);
                    } else if (getIntent().getBooleanExtra(
                                    "personal_message_detail", false)
                            || getIntent().getBooleanExtra(
                            "personal_message_push", false)) {
                        // The personal and personal-push flags share one branch, so both expect a
                        // UniUserPushMessageInfo in msg.obj.
                        UniUserPushMessageInfo info = (UniUserPushMessageInfo) msg.obj;
                        getIntent().putExtra(
                                PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY,
                                info);
                    }
                }
                showContentFragment();
            }
        };
        if (getIntent().getBooleanExtra("system_message_detail",
                false)) {
            titleBar.setTitleTextCenter(getResources().getString(
                    R.string.message_system_title));
            UniSystemMessageInfo msgInfo = (UniSystemMessageInfo) getIntent()
                    .getSerializableExtra(
                            SystemMessageContentFragment.KEY_MESSAGE_INFO);
            if (msgInfo == null) {
                return;
            }
            // Only the message id is sent to the provider. The full detail comes back through the
            // handler.
            ServiceProviders.getMessageProvider().loadSystemMessageDetail(msgInfo.getId(), l);
        } else if (getIntent().getBooleanExtra(
                "personal_message_detail", false)
                || getIntent().getBooleanExtra(
                "personal_message_push", false)) {
            titleBar.setTitleTextCenter(getResources().getString(
                    R.string.message_personal_title));
            UniUserPushMessageInfo msgInfo = (UniUserPushMessageInfo) getIntent()
                    .getSerializableExtra(
                            PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY);
            if (msgInfo == null) {
                return;
            }
            ServiceProviders.getMessageProvider().loadUserPushMessageDetail(msgInfo.getId(), l);
        }

        // Shown after the request has been started. The handler dismisses it before building the
        // fragment.
        showProgressDialog(R.layout.layout_progress_dialog);
    }

    /**
     * Uses the same flag precedence as loadDetail and passes every extra as fragment arguments. In
     * the general branch the title is the message name, or an empty string when the info is
     * absent. When the extras themselves are null, the title stays null.
     */
    private void showContentFragment() {
        if (getIntent() == null) {
            return;
        }
        String title = null;
        if (getIntent().getBooleanExtra("system_message_detail",
                false)) {
            contentFragment = new SystemMessageContentFragment();
            contentFragment.setArguments(getIntent().getExtras());
            title = getResources().getString(R.string.message_system_title);
        } else if (getIntent().getBooleanExtra(
                "personal_message_detail",
                false)
                || getIntent().getBooleanExtra(
                "personal_message_push", false)) {
            contentFragment = new PersonalMessageContentFragment();
            contentFragment.setArguments(getIntent().getExtras());
            title = getResources().getString(R.string.message_personal_title);
        }else if(getIntent().getBooleanExtra("general_message_detail", false)){
            contentFragment = new GeneralMessageContentFragment();
            contentFragment.setArguments(getIntent().getExtras());
            if(getIntent().getExtras()!=null){
                UniAlarmMessageInfo msgInfo = (UniAlarmMessageInfo) getIntent().getExtras().getSerializable("MESSAGE_INFO");
                if (msgInfo != null) {
                    title = msgInfo.getName();
                }else{
                    title = "";
                }
            }
        }
        titleBar.setTitleTextCenter(title);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
    }

    private void initTitleBar() {
        titleBar = (CommonTitle) this.findViewById(R.id.title_bar);
        titleBar.initTitle(R.drawable.title_back, 0,
                R.string.message_system_title);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                switch (position) {
                    case CommonTitle.ID_LEFT:
                        finish();
                        break;
                }
            }
        });
        // Hides the bottom part of the shared title bar on this screen.
        titleBar.setVisibleBottom(View.GONE);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_message);
        // The title bar must be found before loadDetail writes titles into it.
        initTitleBar();
        loadDetail();
    }

    /**
     * Only calls super. getIntent() keeps returning the original intent, so a new intent delivered
     * here does not change the message shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
