/*
 * Hosts a single message-list fragment, chosen by boolean flags in the launching intent, under a
 * title bar whose centre text matches that fragment. onCreate inflates the layout and sets up the
 * title bar before showMessageFragment runs, because showMessageFragment writes the title. When
 * the login screen returns with request code 10086 and result 10087, onActivityResult flips the
 * matching "no login" flag on the activity's own intent, runs showMessageFragment again, and posts
 * a refresh event on EventBus. A 10089 result from any request is passed back to the caller, and
 * the activity then closes.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.SlideBackActivity;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/MessageModule/activity/CommonMessageListActivity")
public class CommonMessageListActivity extends SlideBackActivity {

    /**
     * Assigned in initTitleBar. It must be non-null before showMessageFragment sets the centre
     * title.
     */
    private CommonTitle titleBar;
    private BaseFragment contentFragment;

    /**
     * Tests the flags in a fixed order, and the first true one wins. For example, an intent with
     * both system_message and video_message set shows SystemMessageFragment. If no flag matches on
     * the first call, contentFragment stays null and nothing is added.
     */
    private void showMessageFragment() {
        if (getIntent() == null) {
            return;
        }
        String title = null;
        //系统消息
        if (getIntent().getBooleanExtra("system_message", false)) {
            contentFragment = new SystemMessageFragment();
            title = getResources().getString(R.string.message_system_title);
        } else if (getIntent().getBooleanExtra("personal_message", false)) {
            //个人消息
            contentFragment = new PersonalMessageFragment();
            title = getResources().getString(R.string.message_personal_title);
        } else if (getIntent().getBooleanExtra("personal_no_login_message", false)) {
            //未登录时个人消息
            contentFragment = new PersonalMessageNologinFragment();
            title = getResources().getString(R.string.message_personal_title);
        } else if (getIntent().getBooleanExtra("video_message", false)) {
            contentFragment = new PushVideoMessageFragment();
            title = getResources().getString(R.string.message_video_title);
        } else if (getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
            // The video "no login" case reuses the personal no-login fragment but gives it the
            // video title.
            contentFragment = new PersonalMessageNologinFragment();
            title = getResources().getString(R.string.message_video_title);
        }
        if (contentFragment == null) {
            return;
        }
        // Every intent extra is handed to the fragment as its arguments, so the fragment sees the
        // same flags and data.
        contentFragment.setArguments(getIntent().getExtras());
        titleBar.setTitleTextCenter(title);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a second call after login swaps out the no-login fragment instead
        // of stacking a second one.
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
    }

    private void initTitleBar() {
        titleBar = (CommonTitle) this.findViewById(R.id.title_bar);
        // This initial title resource is overwritten by showMessageFragment whenever a flag
        // matches.
        titleBar.initTitle(R.drawable.title_back, 0,
                R.string.message_system_title);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                // Only the left (back) position is handled. Any other title position is ignored.
                switch (position) {
                    case CommonTitle.ID_LEFT:
                        finish();
                        break;
                }
            }
        });
    }

    private void initViews() {
        initTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returned from the login page after a successful login
        if (requestCode == 10086 && resultCode == 10087) {
            // The flags are rewritten on getIntent() itself, so the next showMessageFragment call
            // picks the logged-in fragment. The no-login flag is cleared so that a later login
            // result does not repeat the swap.
            if (getIntent().getBooleanExtra("personal_no_login_message", false)) {
                getIntent().putExtra("personal_message", true);
                getIntent().putExtra("personal_no_login_message", false);
                showMessageFragment();
                // Subscribers are told to refresh with the same event text in both branches.
                EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));

            } else if (getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
                getIntent().putExtra("video_message", true);
                getIntent().putExtra("videomsg_no_login_message", false);
                showMessageFragment();
                EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));
            }
        } else if (resultCode == 10089) {
            setResult(10089);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initViews looks up the title bar by id.
        setContentView(R.layout.activity_common_message);
        initViews();

        showMessageFragment();
    }

}
