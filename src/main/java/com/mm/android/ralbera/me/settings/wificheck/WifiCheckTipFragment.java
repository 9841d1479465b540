/*
 * Shows guidance before a Wi-Fi check, with a next button that starts it. On tap it checks the
 * Wi-Fi connection again. If connected, it replaces the content with the checking page, with slide
 * animations and a back-stack entry; otherwise it shows a toast asking the user to connect. The
 * other pages reach this one again through TIP_PAGE_TAG, the name under which it is added to the
 * back stack.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.utils.NetworkUtils;

public class WifiCheckTipFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Used as the back-stack entry name by the activity and the connect page, and as the pop
     * target by the failed page.
     */
    public static String TIP_PAGE_TAG = "WifiCheckTipFragment";

    public static WifiCheckTipFragment newInstance(){
        WifiCheckTipFragment wifiCheckTipFragment = new WifiCheckTipFragment();
        wifiCheckTipFragment.setArguments(new Bundle());
        return wifiCheckTipFragment;
    }

    private void initView(View view) {
        TextView tvTry = view.findViewById(R.id.btn_next);
        tvTry.setOnClickListener(this);
    }

    /**
     * The four animations are enter, exit, pop-enter and pop-exit, so navigating back plays the
     * reverse slide.
     */
    private static void setFragmentAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.mobile_common_slide_in_right,
                R.anim.mobile_common_slide_out_left,
                R.anim.mobile_common_slide_left_back_in,
                R.anim.mobile_common_slide_right_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Checked again at tap time because Wi-Fi may have dropped since this page
                // appeared.
                if(NetworkUtils.isWifiConnected(getActivity())) {
                    WifiCheckingFragment wifiCheckingFragment = WifiCheckingFragment.newInstance();
                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    setFragmentAnimations(ft);
                    ft.replace(R.id.content, wifiCheckingFragment);
                    // The entry is unnamed; backing out of the checking page returns here.
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    toast(R.string.add_device_con_wifi);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_check_tip,null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }
}
