package com.mm.android.ralbera;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Target of an alarm notification's "Snooze" action. It opens the snooze choices for the
 * notification's message (PushMsgActionDialogAct, which gets the notification's extras) and removes
 * its own task, so it never stays on screen or in recents.
 */
public class SnoozeActionTrampoline extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent dialog = new Intent(this, PushMsgActionDialogAct.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dialog.putExtras(extras);
        }
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialog);
        finishAndRemoveTask();
    }
}
