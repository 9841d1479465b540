/*
 * Asks the user to connect to Wi-Fi and moves on by itself once a connection appears.
 * createBroadCast supplies a filter for connectivity-change broadcasts. On each such broadcast,
 * onReceive checks whether Wi-Fi is now connected, and if so replaces this page with the tip page,
 * recorded on the back stack under TIP_PAGE_TAG. The button opens the system Wi-Fi settings so the
 * user can connect there.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;

public class WifiConnectFragment extends BaseWifiDetectFragment {
    private TextView mGotoWifiSetting;

    private void gotoWiFiCheckTipPage(){
        LogUtils.debug("WifiCheck"," WifiConnectFragment receive wifi");
        WifiCheckTipFragment wifiCheckTipFragment = WifiCheckTipFragment.newInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content, wifiCheckTipFragment);
        // Naming the entry with TIP_PAGE_TAG lets the failed page pop back to this tip page later.
        ft.addToBackStack(WifiCheckTipFragment.TIP_PAGE_TAG);
        ft.commit();
    }

    public static WifiConnectFragment newInstance(Bundle bundle) {
        WifiConnectFragment wifiConnectFragment = new WifiConnectFragment();
        // A null bundle becomes empty arguments, so this page always has a non-null arguments
        // bundle, even when the activity passes null extras.
        wifiConnectFragment.setArguments(bundle == null ? new Bundle() : bundle);
        return wifiConnectFragment;
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        mGotoWifiSetting = (TextView) view.findViewById(R.id.tv_goto_connect);
        mGotoWifiSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.openWifiSettings(getActivity());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container without attaching gives the root view layout parameters
        // from the container.
        return inflater.inflate(R.layout.fragment_wifi_connect_tip_wificheck,container,false);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The activity check covers broadcasts arriving after detachment. A connectivity
            // change that does not leave Wi-Fi connected keeps this page in place.
            if (getActivity() != null && NetworkUtils.isWifiConnected(getActivity())) {
                gotoWiFiCheckTipPage();
            }
        }
    }
}
