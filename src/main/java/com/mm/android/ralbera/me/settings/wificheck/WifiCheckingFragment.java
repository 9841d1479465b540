/*
 * Runs the Wi-Fi measurement while an animated image plays. On view creation it starts the
 * animation and asks DeviceApiImpl for the check server address. That reply arrives through
 * mGetAddressHandler, which either configures the WifiCheck client or moves to a result or failure
 * page. The client is initialised, given this fragment as its callback and authenticated, then
 * asked for delay, download and upload measurements. onResultCallBack gathers these into one
 * WifiCheckInfo and, once three calls have arrived, posts to mCheckHandler, which opens the result
 * or failure page; when the view is destroyed, the client is released on a background task and
 * both handlers are released.
 */
package com.mm.android.ralbera.me.settings.wificheck;

import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.lorreno.common.ResultCallBack;
import com.lorreno.common.WifiCheck;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseSwipeBackFragment;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.WifiCheckInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.swipe.fragment.SwipeBackLayout;

public class WifiCheckingFragment extends BaseSwipeBackFragment implements ResultCallBack {
    private Animatable mWifiAnimation;
    /**
     * Counts callbacks since the last initialisation; one is expected for each of the three
     * requested measurements.
     */
    private int callBackcount;
    /**
     * Accumulates the three measurements. A fresh instance is created for each run before any
     * request goes out.
     */
    private WifiCheckInfo wifiCheckInfo;
    /**
     * Swipe is set enabled before leaving, and the failure page is pushed with an unnamed
     * back-stack entry.
     */
    private void gotoErrorPage(){
        ((BaseFragmentActivity)getActivity()).setSwipeEnabled(true);
        WifiCheckFailedFragment wifiCheckFailedFragment = WifiCheckFailedFragment.newInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        setFragmentAnimations(ft);
        ft.replace(R.id.content, wifiCheckFailedFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The info, which may be null, travels as a Serializable argument; null makes the result page
     * show the disconnected state.
     */
    private void gotoResultPage(WifiCheckInfo wifiCheckInfo) {
        ((BaseFragmentActivity)getActivity()).setSwipeEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(WifiCheckResultFragment.RESULT_INFO_KEY, wifiCheckInfo);
        WifiCheckResultFragment wifiCheckResultFragment = WifiCheckResultFragment.newInstance(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        setFragmentAnimations(ft);
        ft.replace(R.id.content, wifiCheckResultFragment);
        ft.commit();
    }

    // Receives the "ip:port" address of the check server
    private final HandlerProvider mGetAddressHandler = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
            // The activity is checked because the reply may arrive after the fragment has been
            // detached.
            if(getActivity() == null) {
                return;
            }
            // what 1 carries the address string in obj. what 2 signals a failure: arg1 codes 11
            // and 12 lead to the disconnected result, and any other code to the failure page.
            switch (msg.what) {
                case 1:
                    initWifiCheckClient((String) msg.obj);
                    break;
                case 2:
                    if (msg.arg1 == 11 ||
                            msg.arg1 == 12) {
                        gotoResultPage(null);
                    } else {
                        gotoErrorPage();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        DeviceApiImpl deviceApi = new DeviceApiImpl();
        // The address query reports back on the Handler owned by mGetAddressHandler.
        deviceApi.queryDeviceInfo(mGetAddressHandler.getHandler());
    }

    private final HandlerProvider mCheckHandler = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
            if(getActivity() == null) {
                return;
            }
            // what 1 carries the finished WifiCheckInfo. For what 2, arg1 11 shows the
            // disconnected result and any other code shows the failure page.
            switch (msg.what) {
                case 1:
                    gotoResultPage((WifiCheckInfo)msg.obj);
                    break;
                case 2:
                    if (msg.arg1 == 11) {
                        gotoResultPage(null);
                    } else {
                        gotoErrorPage();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(View view) {
        ImageView picView = view.findViewById(R.id.iv_pic);
        // The drawable in the layout's image must be Animatable, otherwise this cast throws.
        mWifiAnimation = (Animatable)picView.getDrawable();
        mWifiAnimation.start();
    }

    private void initWifiCheckClient(String address){
        if(getActivity() == null) {
            return;
        }
        // An empty address, fewer than two colon-separated parts, or a non-numeric port each end
        // on the failure page. For "a:80" the ip is "a" and the port is 80; any parts after the
        // port are ignored.
        if(TextUtils.isEmpty(address) ){
            gotoErrorPage();
            return;
        }
        String[] serverAddr = address.split(":");
        if(serverAddr.length < 2) {
            gotoErrorPage();
            return;
        }
        String ip;
        int port;
        try{
            ip = serverAddr[0];
            port = Integer.parseInt(serverAddr[1]);
        } catch (Exception e) {
            e.printStackTrace();
            gotoErrorPage();
            return;
        }
        // The callback is set before any request so that no result is missed, and the counter and
        // info are reset before the requests start.
        WifiCheck.init(ip, port);
        WifiCheck.setResultCallBack(this);
        // The device string is the Android ID followed by Build.SERIAL. The auth secret is the
        // uppercase MD5 of the device string's uppercase MD5 joined to the app key's uppercase
        // MD5.
        String deviceInfo = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)+Build.SERIAL;
        WifiCheck.setAuth("YOUR_APP_ID"+"\\"+deviceInfo,
                Md5Utils.md5Upper(Md5Utils.md5Upper(deviceInfo).toUpperCase()+ Md5Utils.md5Upper("YOUR_APP_KEY").toUpperCase()).toUpperCase());
        WifiCheck.setTimeout(20, 5);
        callBackcount = 0;
        wifiCheckInfo = new WifiCheckInfo();
        WifiCheck.getNetworkDelayTime(10);
        // The download request is for 2097152 bytes. The upload sends a 2097152-byte array, which
        // Java fills with zeros.
        WifiCheck.getDownloadSpeed(1024*1024*2);
        WifiCheck.getUploadSpeed(new byte[1024*1024*2]);

    }

    public static WifiCheckingFragment newInstance(){
        WifiCheckingFragment wifiCheckingFragment = new WifiCheckingFragment();
        wifiCheckingFragment.setArguments(new Bundle());
        return wifiCheckingFragment;
    }

    private static void setFragmentAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.mobile_common_slide_in_right,
                R.anim.mobile_common_slide_out_left,
                R.anim.mobile_common_slide_left_back_in,
                R.anim.mobile_common_slide_right_back_out);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getSwipeBackLayout().setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);
        return attachToSwipeBack(inflater.inflate(R.layout.fragment_wifi_check_checking,null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unInit runs on TaskExecutor rather than on the calling thread. The animation is stopped
        // and both handlers are released afterwards.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WifiCheck.unInit();
            }
        });
        if(mWifiAnimation != null && mWifiAnimation.isRunning()) {
            mWifiAnimation.stop();
        }
        mGetAddressHandler.release();
        mCheckHandler.release();
    }

    @Override
    public void onResultCallBack(int delay, int downloadSpeed, int uploadSpeed) {
        callBackcount++;
        if(delay != 0) {
            wifiCheckInfo.setConnSpeed(delay);
        }
        if(downloadSpeed != 0) {
            wifiCheckInfo.setDownLoadSpeed(downloadSpeed);
        }
        if(uploadSpeed != 0) {
            wifiCheckInfo.setUpLoadSpeed(uploadSpeed);
        }
        if(callBackcount >= 3) {
            LogUtils.debug("WifiChecking","wifiCheckInfo.getConnSpeed()- >"+wifiCheckInfo.getConnSpeed()+
                    "wifiCheckInfo.getConnSpeed()- >"+wifiCheckInfo.getDownLoadSpeed()+
                    "wifiCheckInfo.getConnSpeed()- >"+wifiCheckInfo.getUpLoadSpeed());
            if(wifiCheckInfo.getConnSpeed() >= 0 && wifiCheckInfo.getDownLoadSpeed() >= 0
                    && wifiCheckInfo.getUpLoadSpeed() >= 0) {
                Message message = new Message();
                message.what = 1;
                message.obj = wifiCheckInfo;
                mCheckHandler.notifyMessage(message);
            }else if( (wifiCheckInfo.getConnSpeed() == -1) || (wifiCheckInfo.getDownLoadSpeed() == -1)
                    || (wifiCheckInfo.getUpLoadSpeed() == -1) ){
                Message message = new Message();
                message.what = 2;
                message.arg1 = 1;
                message.arg2 = -1;
                mCheckHandler.notifyMessage(message);
            } else if( (wifiCheckInfo.getConnSpeed() == -2) || (wifiCheckInfo.getDownLoadSpeed() == -2)
                    || (wifiCheckInfo.getUpLoadSpeed() == -2) ){
                Message message = new Message();
                message.what = 2;
                message.arg1 = 11;
                message.arg2 = -1;
                mCheckHandler.notifyMessage(message);
            } else{
                return;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initData();
    }
}
