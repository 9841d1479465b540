/*
 * Displays the outcome of a Wi-Fi check from a WifiCheckInfo passed in the arguments under
 * RESULT_INFO_KEY. When the view is created, initView binds the widgets and then initData reads
 * the info. A missing key leads to the failure page and a null info shows the disconnected state.
 * Otherwise each figure is compared with fixed thresholds to choose a good or poor icon, and weak
 * figures are coloured red. Speeds are turned from bytes into bits and scaled to b/s, Kb/s, Mb/s
 * or Gb/s, and the OK button finishes the hosting activity.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.WifiCheckInfo;

import java.math.BigDecimal;
import java.util.Locale;

public class WifiCheckResultFragment extends BaseFragment implements View.OnClickListener{
    public final static String RESULT_INFO_KEY = "RESULT_INFO";
    /**
     * A delay above this many milliseconds counts as poor.
     */
    private final static int GOOD_CONN_SPEED_MS = 100;
    /**
     * Thresholds are in bits per second: 524288 for download here and 3145728 for upload below.
     * They are compared with speeds already multiplied by eight.
     */
    private final static int GOOD_DOWNLOAD_SPEED  =512*1024;
    private final static int GOOD_UPLOAD_SPEED  = 3*1024*1024;
    private ImageView resultIcon;
    private TextView tipText;
    private TextView connectDelayText;
    private TextView uploadText;
    private TextView downloadText;

    public static WifiCheckResultFragment newInstance(Bundle bundle){
        WifiCheckResultFragment wifiCheckResultFragment = new WifiCheckResultFragment();
        wifiCheckResultFragment.setArguments(bundle);
        return wifiCheckResultFragment;
    }


    private void updateResultView(WifiCheckInfo wifiCheckInfo){
        if(wifiCheckInfo == null){
            resultIcon.setImageResource(R.drawable.wifidetection_icon_notconnect);
            tipText.setText(R.string.mine_tools_wifi_check_disconnect);
            connectDelayText.setText("-");
            uploadText.setText("-");
            downloadText.setText("-");
        } else {
            int connSpeed = wifiCheckInfo.getConnSpeed();
            // Multiplying by 8 turns bytes into bits. For example, 100000 becomes 800000, which is
            // below the upload threshold of 3145728, so the upload figure turns red and the result
            // is poor.
            double uploadSpeed = wifiCheckInfo.getUpLoadSpeed()*8;
            double downloadSpeed = wifiCheckInfo.getDownLoadSpeed()*8;
            if((connSpeed > GOOD_CONN_SPEED_MS) || (uploadSpeed < GOOD_UPLOAD_SPEED) || (downloadSpeed < GOOD_DOWNLOAD_SPEED)) {
                // Inside this branch a delay of zero or below is also marked red, but such a delay
                // alone never enters the branch.
                if(connSpeed > 100 || connSpeed <= 0) {
                    connectDelayText.setTextColor(Color.RED);
                }
                if(downloadSpeed < GOOD_DOWNLOAD_SPEED){
                    downloadText.setTextColor(Color.RED);
                }
                if(uploadSpeed < GOOD_UPLOAD_SPEED){
                    uploadText.setTextColor(Color.RED);
                }
                resultIcon.setImageResource(R.drawable.wifidetection_icon_poor);
                tipText.setText(R.string.mine_tools_wifi_check_warning);
            } else {
                resultIcon.setImageResource(R.drawable.wifidetection_icon_good);
                tipText.setText(R.string.mine_tools_wifi_check_good);
            }

            // The figures are written in both branches, after any red colouring has been applied.
            connectDelayText.setText(connSpeed+"ms");
            uploadText.setText(formatSpeed(uploadSpeed));
            downloadText.setText(formatSpeed(downloadSpeed));
        }
    }

    /**
     * Divides by 1024 once per unit step the value exceeds, then rounds half-up to two decimals.
     * For example, 800000 is above 1024 but not above 1048576, so it becomes 781.25 and reads
     * "781.25Kb/s". A value exactly on a boundary stays in the smaller unit, so 1048576 reads
     * "1024.00Kb/s". Locale.US keeps the decimal separator a dot on every device.
     */
    private String formatSpeed(double d){
        String unit = "b/s";
        if(d > 1024*1024*1024){
            d = d/1024/1024/1024;
            unit = "Gb/s";
        } else if(d > 1024*1024) {
            d = d/1024/1024;
            unit = "Mb/s";
        } else if(d > 1024){
            d = d/1024;
            unit = "Kb/s";
        }else{
            unit = "b/s";
        }

        BigDecimal b = new BigDecimal(d);
        double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String temp = String.format(Locale.US, "%.2f", rounded);
        return temp+unit;
    }

    /**
     * The failure page replaces this one without adding a back-stack entry.
     */
    private void gotoErrorPage(){
        WifiCheckFailedFragment wifiCheckFailedFragment = WifiCheckFailedFragment.newInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        setFragmentAnimations(ft);
        ft.replace(R.id.content, wifiCheckFailedFragment);
        ft.commit();
    }

    private void initData() {
        // Missing arguments or a missing key go to the failure page. A key that is present but
        // maps to null takes the disconnected branch of updateResultView instead.
        if (getArguments() == null || !getArguments().containsKey(RESULT_INFO_KEY)) {
            gotoErrorPage();
            return;
        }
        WifiCheckInfo wifiCheckInfo = (WifiCheckInfo) getArguments().get(RESULT_INFO_KEY);
        updateResultView(wifiCheckInfo);
    }

    private void initView(View view) {
        TextView tvTry = view.findViewById(R.id.btn_ok);
        tvTry.setOnClickListener(this);

        resultIcon = view.findViewById(R.id.iv_pic);
        tipText = view.findViewById(R.id.tv_tip);
        connectDelayText = view.findViewById(R.id.connect_delay);
        uploadText = view.findViewById(R.id.upload);
        downloadText = view.findViewById(R.id.download);
    }

    private static void setFragmentAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.mobile_common_slide_in_right,
                R.anim.mobile_common_slide_out_left,
                R.anim.mobile_common_slide_left_back_in,
                R.anim.mobile_common_slide_right_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // Finishing the activity, rather than popping, closes the whole check flow at
                // once.
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_check_result,null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initData();
    }
}
