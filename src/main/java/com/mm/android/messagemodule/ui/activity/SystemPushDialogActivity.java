/*
 * Displays a system message passed in the intent extra, and finishes at once if the extra is
 * missing. When the dialog is created, it writes the message id under a preference key, before the
 * user does anything, so leaving the dialog with Back still counts as seen. Either button closes
 * the dialog, and "details" first opens PushDetailActivity with the message. A
 * HIDE_SYSTEM_MESSAGE_DIALOG event on the default EventBus also closes it.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.R;

import alarm.message.util.PushConfigConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog shown at startup for a system message the user has not seen yet. Its id is stored once
 * shown, so the same message does not open the dialog again; "details" opens the message page.
 */
public class SystemPushDialogActivity extends FragmentActivity implements View.OnClickListener {
    public static final String EXTRA_SYSTEM_MESSAGE_INFO = "extra_system_message_info";
    private UniSystemMessageInfo messageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra finishes the activity before layout, storing and EventBus registration
        // happen.
        messageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(EXTRA_SYSTEM_MESSAGE_INFO);
        if (messageInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.message_module_activity_system_push_dialog);
        ((TextView) findViewById(R.id.system_dialog_title)).setText(messageInfo.getTitle());
        ((TextView) findViewById(R.id.system_dialog_content)).setText(messageInfo.getContent());
        findViewById(R.id.system_dialog_ok).setOnClickListener(this);
        findViewById(R.id.system_dialog_detail).setOnClickListener(this);
        PrefsStore.getInstance(this).putLong(PushConfigConstants.lastShownSystemDialogIdKey, messageInfo.getId());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.system_dialog_detail) {
            Intent intent = new Intent(this, PushDetailActivity.class);
            // The flag marks the detail page as opened from a system message, alongside the
            // message itself.
            intent.putExtra("system_message_push", true);
            intent.putExtra(SystemMessageContentFragment.KEY_MESSAGE_INFO, messageInfo);
            startActivity(intent);
        }
        // Runs for both the OK and the detail button, so the dialog never stays open after a tap.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (MessageEvent.HIDE_SYSTEM_MESSAGE_DIALOG.equals(event.getText())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early return in onCreate skips registration, so the registration check keeps
        // unregister from being called for an activity that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
