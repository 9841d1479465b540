/*
 * Shows the detail of one pushed message, either personal or system, as chosen by a boolean flag
 * in the launching intent. handleIntent reads the message from the intent, asks the message
 * provider for a fresh copy by id and shows a progress dialog. The callback then calls
 * showMessageContent with the fetched message, or with the intent's copy if the request failed.
 * showMessageContent builds a matching content fragment, or a web view fragment when the message
 * has a link, and swaps it into the container. onNewIntent repeats this for a new push.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import app.message.handler.MessageHandlerBase;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class PushDetailActivity extends BaseFragmentActivity {

    private CommonTitle titleBar;
    private View fragmentContainer;
    /**
     * The fragment now in the container. Each showMessageContent call replaces it, and onKeyDown
     * hands it the back key first.
     */
    private Fragment contentFragment;
    public static final String PUSH_DETAIL_TAG = "PushDetailTag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_detail);
        // Views are bound before handleIntent because the result callback writes to titleBar and
        // fragmentContainer.
        initViews();
        handleIntent();
    }

    /**
     * Fetches the latest version of the system message from the intent, using its id. If the
     * intent has no message, it returns without sending a request.
     */
    private void loadSystemMessage() {
        final UniSystemMessageInfo info = (UniSystemMessageInfo) getIntent().getSerializableExtra(SystemMessageContentFragment.KEY_MESSAGE_INFO);
        if (info == null) {
            return;
        }
        MessageHandlerBase callback = new MessageHandlerBase() {

            @Override
            public void handleResult(Message msg) {
                // The result may arrive after the user has left, so nothing is shown on a
                // finishing activity.
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                // Success needs both what == 1 and arg1 == 0. Any other pair, such as what == 1
                // with arg1 == 5, falls back to the copy from the intent, so something is still
                // shown.
                if (msg.what == 1 && msg.arg1 == 0) {
                    UniSystemMessageInfo newInfo = (UniSystemMessageInfo)msg.obj;
                    showMessageContent(newInfo);
                } else {
                    showMessageContent(info);
                }
            }
        };
        ServiceProviders.getMessageProvider().loadSystemMessageDetail(info.getId(), callback);
    }

    /**
     * Works the same way as loadSystemMessage, but for personal push messages: it uses their own
     * intent key and provider call, and the same success test.
     */
    private void loadPersonalMessage() {
        final UniUserPushMessageInfo info = (UniUserPushMessageInfo) getIntent().getSerializableExtra(PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY);
        if (info == null) {
            return;
        }
        MessageHandlerBase callback = new MessageHandlerBase() {

            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1 && msg.arg1 == 0) {
                    UniUserPushMessageInfo newInfo = (UniUserPushMessageInfo)msg.obj;
                    showMessageContent(newInfo);
                } else {
                    showMessageContent(info);
                }
            }
        };
        ServiceProviders.getMessageProvider().loadUserPushMessageDetail(info.getId(), callback);
    }

    /**
     * Turns a message into a screen in two steps. First the message type picks the native fragment
     * and the title text. Then a non-empty link overrides that fragment with a web view fragment.
     * A null message is ignored and the current content stays.
     */
    private void showMessageContent(final UniMessageInfo info) {
        if (info == null) {
            return;
        }

        String title = "";
        String url = null;
        String titleName = null;
        if (info instanceof UniSystemMessageInfo) {
            UniSystemMessageInfo systemInfo = (UniSystemMessageInfo) info;
            url = systemInfo.getURL();
            title = systemInfo.getTitle();
            titleName = getResources().getString(R.string.system_message);
            Bundle bundle = new Bundle();
            bundle.putSerializable(SystemMessageContentFragment.KEY_MESSAGE_INFO, systemInfo);
            contentFragment = new SystemMessageContentFragment();
            contentFragment.setArguments(bundle);
        } else if (info instanceof UniUserPushMessageInfo) {
            UniUserPushMessageInfo userPushInfo = (UniUserPushMessageInfo)info;
            url = userPushInfo.getUrl();
            title = userPushInfo.getTitle();
            titleName = getResources().getString(R.string.personal_message);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PersonalMessageContentFragment.USER_PUSH_MESSAGE_KEY, userPushInfo);
            contentFragment = new PersonalMessageContentFragment();
            contentFragment.setArguments(bundle);
        }

        // A message with a link is shown in a web page without the title bar
        if (!TextUtils.isEmpty(url)) {
            // The web fragment reads the link under "url" and the page title under "WEBTITLE". It
            // receives the message title, not the system/personal heading.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("WEBTITLE", title);
            contentFragment = ServiceProviders.getAppProvider().createWebViewFragment();
            contentFragment.setArguments(bundle);
            titleBar.setVisibility(View.GONE);
            // With the title bar hidden, the container goes flush to the top. The native view
            // below gets a 10 dp top gap instead.
            ViewUtils2.setMargins(fragmentContainer, 0, 0, 0, 0);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            ViewUtils2.setMargins(fragmentContainer, 0, ScreenUtils.dip2px(this, 10), 0, 0);
        }

        // The heading is set even when the bar is hidden, so it is right if a later message makes
        // the bar visible again.
        titleBar.setTitleTextCenter(titleName);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment from an earlier push, so a new intent shows only the latest
        // message.
        ft.replace(R.id.fragment_container, contentFragment);
        ft.commit();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageEvent) {
            switch (event.getText()) {
                case "event_message_title_visibility_change":
                    if (isFinishing()) {
                        return;
                    }
                    if (titleBar == null) {
                        return;
                    }
                    break;
                case "event_message_title_change":
                    if (isFinishing()) {
                        return;
                    }
                    if (titleBar == null) {
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent and both loaders read getIntent(). Without it
        // they would reload the first push.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // The personal flag is checked first, so an intent with both flags set is treated as
        // personal. An intent with neither flag shows nothing and starts no request.
        if (getIntent().getBooleanExtra("personal_message_push", false)) {
            loadPersonalMessage();
            showProgressDialog(R.layout.progress_dialog);
        } else if (getIntent().getBooleanExtra("system_message_push", false)) {
            loadSystemMessage();
            showProgressDialog(R.layout.progress_dialog);
        } else {
            return;
        }
    }

    private void initViews() {
        fragmentContainer = findViewById(R.id.fragment_container);
        titleBar = (CommonTitle) findViewById(R.id.title);
        // Only the left back icon is set up, and a tap on it closes the activity.
        titleBar.initView(R.drawable.title_back, 0, 0);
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The web view helper may consume back, for example to step back inside the page. Only
            // if it declines does back close the activity. Every back press is reported as
            // handled.
            if (contentFragment != null && ServiceProviders.getAppProvider().handleWebViewBack(contentFragment)) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
