/*
 * Process-wide dispatcher that receives login-module callbacks and passes each one, in
 * registration order, to every registered ILoginObserver. The single instance is created lazily
 * with double-checked locking. clearInstance drops it, so the next getInstance builds an empty
 * one. Adding, removing and dispatching all lock on the class object, so list changes wait for any
 * dispatch in progress.
 */
package com.lorreno.lcsdk.login;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.ILoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录结果监听触发
 */
public class LoginListener implements ILoginListener {

    public static interface ILoginObserver{
        /**
         * 监听登录结果
         * @param handle 登录句柄
         * @param deviceSn 设备Sn
         * @param errorCode 错误码
         */
        void onLoginResult(int handle, String deviceSn, int errorCode);

        /**
         * NetSdk断开回调
         * @param deviceSn 设备Sn
         */
        void onNetSDKDisconnect(String deviceSn);

        /**
         * P2P Log信息回调
         * @param p2pLogInfo
         */
        void onP2PLogInfo(String p2pLogInfo);
    }

    /**
     * 登录监听实例
     */
    private static volatile LoginListener sInstance;

    /**
     * ArrayList allows duplicates: an observer added twice is notified twice, and remove deletes
     * only its first occurrence.
     */
    private List<ILoginObserver> mObserverList = new ArrayList<ILoginObserver>();

    private LoginListener() {
    }

    /**
     * 清除登录监听实例
     */
    public static void clearInstance(){
        // Holders of the old instance keep it and its observers; only later getInstance calls get
        // a new one.
        sInstance = null;
    }

    /**
     * 获取登录监听
     * @return 返回登录监听实例
     */
    public static LoginListener getInstance() {
        // The volatile field lets this unlocked check see a fully built instance; the second check
        // inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (LoginListener.class) {
                if (sInstance == null) {
                    sInstance = new LoginListener();
                }
            }
        }
        return sInstance;
    }

    /**
     * 增加登录监听
     * @param observer 登录监听对象
     * @see ILoginObserver
     */
    public void addObserver(ILoginObserver observer){
        // Null observers are not stored, so dispatch never meets a null entry.
        if (observer != null) {
            synchronized (LoginListener.class) {
                mObserverList.add(observer);
            }
        }
    }

    public void deleteAll(){
        synchronized (LoginListener.class) {
            mObserverList.clear();
        }
    }

    public void deleteObserver(ILoginObserver observer){
        if(observer != null) {
            synchronized (LoginListener.class) {
                mObserverList.remove(observer);
            }
        }
    }

    @Override
    public void onLoginResult(int type, String deviceSn, int errorCode) {
        Logger.d("LCSDK", "LoginListener onLoginResult,type:" + type + ",deviceSn:" + deviceSn + ",code" +
                errorCode);
        synchronized (LoginListener.class) {
            // The lock is reentrant, so an observer can reach add or remove from inside a
            // callback. Changing the list while this loop runs throws
            // ConcurrentModificationException.
            for (ILoginObserver observer : mObserverList) {
                observer.onLoginResult(type, deviceSn, errorCode);
            }
        }
    }

    @Override
    public void onNetSDKDisconnect(String deviceSn) {
        Logger.d("LCSDK", "LoginListener onNetSDKDisconnect " + deviceSn);
        synchronized (LoginListener.class) {
            for (ILoginObserver observer : mObserverList) {
                observer.onNetSDKDisconnect(deviceSn);
            }
        }
    }

    @Override
    public void onP2PLogInfo(String p2pLogInfo) {
        synchronized (LoginListener.class) {
            for (ILoginObserver observer : mObserverList) {
                observer.onP2PLogInfo(p2pLogInfo);
            }
        }

    }
}
