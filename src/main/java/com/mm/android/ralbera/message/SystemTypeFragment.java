/*
 * Entry screen with two rows, system messages and advertisements, each opening SystemListActivity
 * with the matching notifyMsgType. The red dots come from AppPreferences flags, read in init after
 * the view is created and again on every onResume. The advertisement row's visibility comes from a
 * preference read in onResume. EventBus string events switch dots on while the screen is open.
 * When the arguments carry isPush, init forwards the whole argument bundle to the list straight
 * away.
 */
package com.mm.android.ralbera.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.AppPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemTypeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.message_system_type_sys_ll)
    private LinearLayout systemLayout;

    @BindView(R.id.message_system_type_adv_ll)
    private LinearLayout adLayout;

    @BindView(R.id.message_system_type_sys_point)
    private ImageView systemRedDot;

    @BindView(R.id.message_system_type_adv_point)
    private ImageView adRedDot;

    /**
     * Runs from onViewCreated, so the bound views exist; onResume runs after it in the fragment
     * lifecycle and repeats the red-dot checks.
     */
    private void init() {
        systemLayout.setOnClickListener(this);
        adLayout.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isPush = bundle.getBoolean("isPush", false);
            // A push launch skips the type choice and hands all the arguments, isPush included, to
            // the list screen.
            if (isPush) {
                openListActivity(bundle);
            }
        }

        if (AppPreferences.isNewAdvMsg()) {
            adRedDot.setVisibility(View.VISIBLE);
        } else {
            adRedDot.setVisibility(View.GONE);
        }

        if (AppPreferences.isNewSysMsg()) {
            systemRedDot.setVisibility(View.VISIBLE);
        } else {
            systemRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * open message list
     */
    public void openListActivity(Bundle data) {
        Intent intent = new Intent(getActivity(), SystemListActivity.class);
        // With null data the list screen starts without extras.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.message_system_type_sys_ll:
                bundle = new Bundle();
                bundle.putInt("notifyMsgType", AppConstant.NOTIFY_TYPE_SYSTEM);
                openListActivity(bundle);
                break;
            case R.id.message_system_type_adv_ll:
                bundle = new Bundle();
                bundle.putInt("notifyMsgType", AppConstant.NOTIFY_TYPE_ADVERTISEMENT);
                openListActivity(bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_system_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only this method and a new advertisement event change the advertisement row's
        // visibility; init leaves it as the layout set it.
        if (AppPreferences.isShowAdvMsg()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        if (AppPreferences.isNewAdvMsg()) {
            adRedDot.setVisibility(View.VISIBLE);
        } else {
            adRedDot.setVisibility(View.GONE);
        }

        if (AppPreferences.isNewSysMsg()) {
            systemRedDot.setVisibility(View.VISIBLE);
        } else {
            systemRedDot.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * push 事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNewMsgListener(String msgType) {
        // Runs on the main thread because it touches views. A new advertisement also reveals its
        // row in case the preference had hidden it, while a system event only lights the dot. Any
        // other string is ignored.
        if (msgType.equals(AppConstant.EVENT_NEW_ADVERTISEMENT_MESSAGE)) {
            adRedDot.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
        } else if (msgType.equals(AppConstant.EVENT_NEW_SYSTEM_MESSAGE)) {
            systemRedDot.setVisibility(View.VISIBLE);
        }
    }
}
