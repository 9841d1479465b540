/*
 * Forwards each login-module callback (login result, NetSDK disconnect, P2P log text) unchanged to
 * the wrapped LCSDK_LoginListener, so that listener can be added as a LoginListener observer.
 */
package com.lorreno.lcsdk.listener;

import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.login.LoginListener;

public class LoginAdaptListener implements LoginListener.ILoginObserver {

    private LCSDK_LoginListener mListener;

    /**
     * The listener is stored unchecked; if it is null, every callback throws NullPointerException.
     */
    public LoginAdaptListener(LCSDK_LoginListener listener) {
        super();
        mListener = listener;
    }

    @Override
    public void onLoginResult(int handle, String sn, int error) {
        mListener.onLoginResult(handle, sn, error);
    }

    @Override
    public void onNetSDKDisconnect(String sn) {
        mListener.onNetSDKDisconnect(sn);
    }

    @Override
    public void onP2PLogInfo(String result) {
        mListener.onP2PLogInfo(result);
    }
}
