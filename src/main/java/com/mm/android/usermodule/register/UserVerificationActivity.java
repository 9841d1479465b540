/*
 * Hosts the verification flow in one content container and picks the first fragment from the
 * verification type given to start(). onCreate reads whether country selection is on and adds the
 * first fragment only on a fresh start; after recreation the fragment manager restores the
 * fragments from saved state. The activity also receives the country picker's result and posts it
 * on EventBus so CountrySelectFragment can update. Back pops the fragment back stack until only
 * the first entry is left, then finishes.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.auth.StringPair;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import app.api.config.ServiceProviders;
import app.common.core.module.R;
import app.common.core.module.util.ContentViewHelper;
import app.googleauth.MeasureUtils;

import org.greenrobot.eventbus.EventBus;

public class UserVerificationActivity extends BaseFragmentActivity {
    public static final int REQUEST_COUNTRY_SELECT = 1;

    private boolean countrySelectEnabled;

    private void showVerificationFragment() {
        // -1 marks a missing type. finish() only schedules the close, so the rest of the method
        // still runs.
        int verifyType =
                getIntent().getExtras().getInt("USER_VERIFICATION_TYPE", -1);
        if (verifyType == -1) {
            finish();
        }
        Fragment fragment = null;
        Bundle bundle;
        // After MeasureUtils.getEntryType maps it, type 0 opens the country picker first when that
        // mode is on, 9 goes straight to step 2, and anything else goes to step 1.
        verifyType = MeasureUtils.getEntryType(verifyType);
        if (countrySelectEnabled && verifyType == 0) {
            fragment = CountrySelectFragment.newInstance();
            bundle = getIntent().getExtras();
        } else {
            if (verifyType == 9) {
                fragment = UserVerificationStep2Fragment.newInstance();
            } else {
                fragment = UserVerificationStep1Fragment.newInstance();
            }
            bundle = getIntent().getExtras();
            // On these paths the country is fixed to "CA", written into the intent extras bundle
            // that becomes the fragment's arguments.
            bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "CA");
        }
        fragment.setArguments(bundle);
        if (fragment == null) {
            finish();
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, fragment);
        // The first fragment is on the back stack as well, which is why onBackPressed finishes
        // once the count is 1.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, UserVerificationActivity.class);
        // The bundle from restoreForwardInfo is the base, with the type added on top; the caller
        // gets the result under requestCode.
        Bundle bundle = PageHelperKt.restoreForwardInfo(activity);
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_SELECT && resultCode == Activity.RESULT_OK) {
            String event = data.getStringExtra("ACCOUNT_COUNTRY");
            String code = data.getStringExtra("ACCOUNT_COUNTRY_CODE");
            // Name and code travel as a StringPair; CountrySelectFragment's main-thread subscriber
            // applies them.
            EventBus.getDefault().post(new StringPair(event, code));
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_register_activity);
        ContentViewHelper.adjust(findViewById(android.R.id.content));
        // Mode 1 turns the country picker on for entry type 0.
        countrySelectEnabled = ServiceProviders.getAppProvider().getCountrySelectMode() == 1;
        if (savedInstanceState == null) {
            showVerificationFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base class tears the window down.
        ScreenUtils.hideSoftKeyboard(this);
        super.onDestroy();
    }


}
