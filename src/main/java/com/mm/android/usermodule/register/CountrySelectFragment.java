/*
 * Lets the user choose a country before account verification, then opens the step-1 verification
 * fragment with that country's code. When listeners are bound, it takes the country from the
 * device default, shows its name, and wires the back, OK and area clicks. Tapping the area starts
 * an external country picker. The picker's result comes back as a StringPair event on the main
 * thread and replaces both the name and the code. OK passes this fragment's verification type and
 * the current code on to the next fragment.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.eventbus.event.auth.StringPair;
import com.mm.android.mobilecommon.utils.CountryHelper;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import app.api.config.ServiceProviders;
import app.common.core.module.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountrySelectFragment extends FragmentPresenter<RegisterTipView>
        implements View.OnClickListener {
    private String countryName;
    /**
     * "CA" only lasts until bindEvenListener replaces it with the device default; name and code
     * are always updated together.
     */
    private String countryCode = "CA";

    public static Fragment newInstance() {
        return new CountrySelectFragment();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setClickListeners(this, R.id.iv_back, R.id.btn_ok, R.id.tv_area);
        // The code is resolved first because the displayed name is looked up from it.
        countryCode = CountryHelper
                .getDefaultCountry(getContext().getApplicationContext());
        countryName = CountryHelper.getCountryName(countryCode);
        viewDelegate.setTipText(countryName);
    }

    @Override
    protected Class<? extends RegisterTipView> getDelegateClass() {
        return RegisterTipView.class;
    }

    public void goValidAccountFragment() {
        Fragment fragment = UserVerificationStep1Fragment
                .newInstance();
        // Defaults to 0 when the key is absent, but getArguments() itself must not be null here.
        int verifyType =
                getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", verifyType);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCode);
        fragment.setArguments(bundle);
        // This fragment is hidden rather than replaced, and the step goes on the back stack, so
        // pressing back shows it again with the chosen country intact.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.app_push_left_in,
                        R.anim.app_push_left_out, R.anim.app_push_right_in,
                        R.anim.app_push_right_out).hide(this).add(R.id.fl_content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            goValidAccountFragment();
        } else if (id == R.id.tv_area) {
            // Request code 1 equals UserVerificationActivity.REQUEST_COUNTRY_SELECT, whose
            // onActivityResult turns the picker result into the StringPair handled below.
            ServiceProviders.getAppProvider().startCountrySelectActivity(getActivity(), 1, true, countryName);
        } else if (id == R.id.iv_back) {
            getActivity().onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringPair event) {
        countryName = event.first;
        countryCode = event.second;
        viewDelegate.setTipText(countryName);
    }
}
