/*
 * Shown in place of a message list when the user is not logged in: one prompt with a login button.
 * The button opens the login route with request code 10086, which CommonMessageListActivity checks
 * in onActivityResult to replace this fragment with the matching logged-in list.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.BaseFragment;

public class PersonalMessageNologinFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_message_nologin,
                container, false);
        TextView login = (TextView) view.findViewById(
                R.id.login_button);
        // Starts the login route with custom enter and exit animations, calling navigation with
        // getActivity() so the request code is tied to the hosting activity.
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the login result comes back to the hosting activity's onActivityResult
                ARouter
                        .getInstance()
                        .build("/UserModule/activity/UserLoginActivity")
                        .withTransition(R.anim.login_enter,
                                R.anim.login_exit)
                        .navigation(getActivity(), 10086);
            }
        });
        return view;
    }
}
