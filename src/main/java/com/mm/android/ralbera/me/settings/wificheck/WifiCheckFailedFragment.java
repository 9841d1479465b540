/*
 * Shows the failure page of the Wi-Fi check with a single try-again button. Tapping it pops the
 * back stack to the entry recorded under the tip page's tag, which returns the user to the tip
 * page to start a new check.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.utils.LogUtils;

public class WifiCheckFailedFragment extends BaseFragment implements View.OnClickListener{

    public static WifiCheckFailedFragment newInstance(){
        WifiCheckFailedFragment wifiCheckFailedFragment = new WifiCheckFailedFragment();
        wifiCheckFailedFragment.setArguments(new Bundle());
        return wifiCheckFailedFragment;
    }

    private void initView(View view) {
        TextView tvTry = view.findViewById(R.id.btn_try_again);
        tvTry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_try_again:
                LogUtils.debug("WifiCheck"," btn_try_again clicked");
                WifiCheckTipFragment wifiCheckTipFragment = WifiCheckTipFragment.newInstance();
                // Flag 0 pops every entry above the named one but keeps the tip entry itself, so
                // the tip page becomes visible again. If no entry with that name exists, nothing
                // is popped.
                getFragmentManager().popBackStack(WifiCheckTipFragment.TIP_PAGE_TAG,0);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout parameters from the container are not applied to the root
        // view.
        View rootView = inflater.inflate(R.layout.fragment_wifi_check_failed,null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }
}
