/*
 * Hosts the account cancellation flow in one container. It adds AccountCancellationFragment on
 * first creation and closes itself when back is pressed on that first fragment, or when the bus
 * delivers an event with text "accountCancelFailAndRestart".
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帐号注销
 */
public class AccountCancellationActivity extends BaseFragmentActivity {

    private void showCancellationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, AccountCancellationFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_cancellation_activity);
        // A restored activity gets its fragments back from the fragment manager, so adding again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            showCancellationFragment();
        }

    }

    @NonNull
    @Override
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.StorageProviderHolder.INSTANCE;
    }

    @Override
    public void onBackPressed() {
        // The first fragment is itself on the back stack, so a count of 1 means only it is shown;
        // popping it would leave an empty container, hence finish.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);

        // Matching ignores case; super runs first so the base class still sees every event.
        if (baseEvent != null && baseEvent.getText() != null && "accountCancelFailAndRestart".equalsIgnoreCase(baseEvent.getText())) {
            finish();
        }
    }

}
