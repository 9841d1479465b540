/*
 * A bound service that repeatedly runs a network device search through INetSDK. Each IPv4 result
 * is passed, with its trimmed serial number as the id, to every registered SearchCallback. Clients
 * go through LocalBinder to start or stop searching and to add or remove listeners. searchRunnable
 * starts a search and then, based on the time since the last result, schedules either another
 * search or a polling message 1. The handler re-checks that timing for as long as
 * AddDevTaskManager reports a search in progress. A connectivity receiver restarts the search on
 * network changes; onDestroy unregisters it, releases the search handle and drops the listeners.
 */
package com.mm.android.ralbera.devices.adddevices.helper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.ralbera.devices.adddevices.helper.AddDevTaskManager.SearchCallback;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import app.common.business.provider.DeviceRepository;

import java.util.concurrent.CopyOnWriteArrayList;

public class SeachDeviceService extends Service {

    /**
     * Set by the search callback on each result and read by both scheduling decisions; it starts
     * at 0, so the first measured gap is very large.
     */
    long lastResultTime = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Example: a result 2500 ms ago gives diff > 2000, so a new search is posted for 500
            // ms later; a result 800 ms ago queues another message 1 in 500 ms. Once isSearching
            // is false, the early return ends this chain.
            super.handleMessage(msg);
            //onresult 结束搜索一直通过sendEmptyMessageDelay消息进行搜索
            if (!AddDevTaskManager.getInstance().isSearching) {
                return;
            }
            long current = System.currentTimeMillis();
            long diff = current - lastResultTime;
            // Pending message 1 is cleared first, so at most one poll is waiting at a time.
            handler.removeMessages(1);
            if (diff > 2000) {
                // Removing the runnable before postDelayed keeps at most one search pending.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 500);
            } else {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    };
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            //网络没有连接时直接返回, 防止无网络一直刷消息
            if (!NetworkUtils.isNetworkConnected(DeviceRepository.getAppProvider().getAppContext())){
                return;
            }
            // The task manager is told a search is starting before any earlier handle is stopped
            // and a new one opened.
            AddDevTaskManager.getInstance().onStartSearch();
            if (searchHandle != 0)
                stopSearch();
            // The callback stamps lastResultTime even when it is given null, so a null result
            // still delays the next full search.
            searchHandle = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {

                @Override
                public void invoke(DEVICE_NET_INFO_EX deviceNetInfo) {
                    lastResultTime = System.currentTimeMillis();

                    if (deviceNetInfo != null) {
                        // trim removes characters at or below U+0020 from both ends, NULs
                        // included.
                        String deviceId = new String(deviceNetInfo.szSerialNo).trim();
                        // Results whose iIPVersion is not 4 are dropped and reach no listener.
                        if (deviceNetInfo.iIPVersion == 4) {
                            // listeners is null after onDestroy, so a late callback delivers
                            // nothing. Index iteration over the copy-on-write list stays valid
                            // while the binder adds or removes listeners.
                            if (listeners != null) {
                                for (int i = 0; i < listeners.size(); i++) {
                                    SearchCallback searchCallback = listeners.get(i);
                                    if (searchCallback != null) {
                                        searchCallback.onDeviceFound(deviceId, deviceNetInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            //根据距上次搜索回调的时间决定重新搜索或继续发送延时消息
            long current = System.currentTimeMillis();
            // Example: on the first run lastResultTime is 0, so diff > 500 and the next full
            // search comes in 2000 ms. If a result arrived 300 ms earlier, a message 1 poll is
            // queued in 500 ms instead.
            long diff = current - lastResultTime;
            handler.removeMessages(1);
            if (diff > 500) {
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 2000);
            } else {
                handler.sendEmptyMessageDelayed(1, 500);
            }

        }

    };

    /**
     * 0 means no search has been started; the value is not reset after stopping.
     */
    private long searchHandle;

    private CopyOnWriteArrayList<SearchCallback> listeners;

    /**
     * Pending runs are removed before posting, so repeated starts queue one search. The search
     * runs on the handler's next turn, not inside this call.
     */
    private void startSearch() {
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
    }

    /**
     * A listener that is already present is not added again, and nothing is added after onDestroy
     * has set the list to null.
     */
    private void addListener(SearchCallback listeners) {
        if (this.listeners != null && !this.listeners.contains(listeners)) {
            this.listeners.add(listeners);
        }
    }

    /**
     * Only pending search runs are cancelled; a queued message 1 stays, and if isSearching is
     * still true it can post a new search.
     */
    private void stopSearch() {
        handler.removeCallbacks(this.searchRunnable);
        if (this.searchHandle != 0) {
            DeviceRepository.getDeviceSearchProvider().stopSearchDevices(this.searchHandle);
        }
    }

    private void removeListener(SearchCallback listeners) {
        if (this.listeners != null && this.listeners.contains(listeners)) {
            this.listeners.remove(listeners);
        }
    }

    /**
     * Unlike stopSearch, this clears both pending searches and polls and releases the handle
     * instead of stopping it.
     */
    private void shutdownSearch() {
        handler.removeCallbacks(searchRunnable);
        handler.removeMessages(1);
        if (searchHandle != 0) {
            DeviceRepository.getDeviceSearchProvider().releaseSearchDevices(searchHandle, null);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Each bind gets a new LocalBinder, but they all act on this one service's state.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The list exists before the receiver is registered, so a broadcast that arrives right
        // away finds it ready.
        listeners = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new MyConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        shutdownSearch();
        if (listeners != null) {
            listeners.clear();
        }
        // Setting the list to null makes later addListener calls and search callbacks do nothing.
        listeners = null;
    }

    private BroadcastReceiver connectivityReceiver;

    private class MyConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any connectivity change notifies the task manager and restarts the search, even if
            // none was running.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                AddDevTaskManager.getInstance().onNetworkChanged();
                startSearch();
            }
        }
    }

    /**
     * Each method forwards to the service's private method of the same name; the binder is
     * returned in-process and does no marshalling.
     */
    public class LocalBinder extends Binder {

        public void startSearch() {
            SeachDeviceService.this.startSearch();
        }

        public void addListener(SearchCallback listeners) {
            SeachDeviceService.this.addListener(listeners);
        }

        public void stopSearch() {
            SeachDeviceService.this.stopSearch();
        }

        public void removeListener(SearchCallback listeners) {
            SeachDeviceService.this.removeListener(listeners);
        }
    }
}
