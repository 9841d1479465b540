/*
 * Hosts the account verification flow as a stack of fragments. The caller passes
 * USER_VERIFICATION_TYPE, which MeasureUtils.getAccountFunc turns into a function code that picks
 * the first step fragment. All intent extras become that fragment's arguments. Three static
 * launchers build the intent, with or without a result code and an account object.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.googleauth.MeasureUtils;
import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;

@Route(path = "/UserModule/activity/UserChangeActivity")
public class UserChangeActivity extends BaseFragmentActivity {

    /**
     * Codes 4, 6 and 8 open UserChangeStep2Fragment directly; 2, 3, 7 and any other code, such as
     * 5, start at UserChangeStep1Fragment.
     */
    private Fragment createStepFragment(int functionCode) {
        Fragment fragment;
        switch (functionCode) {
            case 2:
            case 3:
                fragment = UserChangeStep1Fragment.newInstance();
                break;
            case 4:
            case 6:
                fragment = UserChangeStep2Fragment.newInstance();
                break;
            case 7:
                fragment = UserChangeStep1Fragment.newInstance();
                break;
            case 8:
                fragment = UserChangeStep2Fragment.newInstance();
                break;
            default:
                fragment = UserChangeStep1Fragment.newInstance();
                break;
        }

        return fragment;
    }

    private void addInitialFragment() {
        // getExtras() must be non-null here, which holds for intents built by the launchers below.
        int verificationType = getIntent().getExtras().getInt("USER_VERIFICATION_TYPE", 0);
        int functionCode = MeasureUtils.getAccountFunc(verificationType);
        Fragment fragment = createStepFragment(functionCode);
        if (fragment == null) {
            this.finish();
            return;
        }

        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FRAGMENT_CONTAINER, fragment);
        // The first fragment goes on the back stack, so a count of one means only the starting
        // step is showing.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void startForResult(Activity activity, int verificationType, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", verificationType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithInfoForResult(Activity activity, int verificationType, UniAccountUniversalInfo accountUniversalInfo, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", verificationType);
        // The account object is stored as Serializable under the key the step fragments read back.
        args.putSerializable("USER_VERIFICATION_PARAMETER", accountUniversalInfo);
        intent.putExtras(args);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int verificationType) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        Bundle args = new Bundle();
        args.putInt("USER_VERIFICATION_TYPE", verificationType);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With two or more entries a later step is showing and is popped to return to the earlier
        // one; at one entry the activity closes rather than leave an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.USER_CHANGE_LAYOUT);

        // After recreation the fragment manager restores the existing fragments, so adding again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addInitialFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the activity is still intact, before super.onDestroy.
        ScreenUtils.hideKeyboard(UserChangeActivity.this);
        super.onDestroy();
    }
}
