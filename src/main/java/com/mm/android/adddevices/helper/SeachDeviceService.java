/*
 * Runs a repeating LAN device search through the NetSDK and hands each IPv4 result to the
 * registered listeners. Bound clients control it through LocalBinder, and a connectivity receiver
 * restarts it on every network change. searchRunnable closes any open search handle and opens a
 * new one, then schedules either another run or a SEARCH_MESSAGE check. The handler keeps that
 * cycle going based on the time of the last result, and stop or detach removes all pending work.
 */
package com.mm.android.adddevices.helper;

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

import app.api.config.ServiceProviders;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.adddevices.helper.DeviceSearchManager.DeviceSearchListener;
import com.mm.android.mobilecommon.utils.NetworkUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class SeachDeviceService extends Service {
    public static final String TAG = "SeachDeviceService";
    public static final int SEARCH_MESSAGE = 1;
    /**
     * Native handle returned by StartSearchDevices. A value of 0 means no search is open, and both
     * stop paths reset it to 0.
     */
    private long searchHandle;
    /**
     * Created in onCreate and set to null in onDestroy; after that, addListener and removeListener
     * do nothing.
     */
    private CopyOnWriteArrayList<DeviceSearchListener> listeners;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Time of the latest search callback. It stays 0 until the first callback, so early gap checks
     * see a very large gap.
     */
    long lastResultTime = 0;
    /**
     * Built with the no-argument constructor while the service is constructed, so this handler
     * runs searchRunnable and SEARCH_MESSAGE on the main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!DeviceSearchManager.getInstance().searchEnabled) {
                return;
            }
            // restart the search when no device has answered for two seconds, otherwise check again later
            long now = System.currentTimeMillis();
            long timeStep = now - lastResultTime;
            // Clearing queued checks first keeps at most one SEARCH_MESSAGE pending.
            handler.removeMessages(SEARCH_MESSAGE);
            if (timeStep > 2000) {
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 500);
            } else {
                handler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
            }
        }
    };
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here schedules nothing. The loop stays idle until startSearch runs again,
            // for example from the connectivity receiver.
            if (!NetworkUtils.isNetworkAvailable(ServiceProviders.getAppProvider().getAppContext())) {
                return;
            }

            DeviceSearchManager.getInstance().prepareSearch();

            //we must close the search handle before restart the search handle.
            if (searchHandle != 0) {
                // stopSearch also drops pending runs and checks; the scheduling at the end of this
                // method replaces them.
                stopSearch();
            }
            searchHandle = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {
                @Override
                public void invoke(DEVICE_NET_INFO_EX items) {
                    // Stamped before the null check, so even an empty callback counts as activity
                    // for the restart timing.
                    lastResultTime = System.currentTimeMillis();
                    if (items == null) {
                        return;
                    }
                    // The serial arrives as a fixed-size byte array; trim removes NUL and space
                    // padding.
                    String seriNo = new String(items.szSerialNo).trim();
                    // Only IPv4 answers reach listeners. The null check covers callbacks that
                    // arrive after onDestroy has cleared the list.
                    if (items.iIPVersion == 4 && listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            DeviceSearchListener listener = listeners.get(i);
                            if (listener != null) {
                                listener.onDeviceFound(seriNo, items);
                            }
                        }
                    }
                }

            });

            long now = System.currentTimeMillis();
            long timeStep = now - lastResultTime;
            handler.removeMessages(SEARCH_MESSAGE);

            // Example: with no result yet, lastResultTime is 0, so the gap is huge and the search
            // restarts after 2000 ms. If a result came within the last 500 ms, the handler's 500
            // ms check takes over instead.
            if (timeStep > 500) {
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 2000);
            } else {
                handler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        listeners = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts are sticky, so registering usually delivers one at once and
        // starts the first search.
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        // Detaching clears the pending runs and closes the native search, so nothing restarts
        // after the service is gone.
        detachSearch();
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Each network change resets the manager's network state and then restarts the
                // search from scratch.
                DeviceSearchManager.getInstance().onNetworkChanged();
                startSearch();
            }
        }

    }

    /**
     * Returned from onBind. Each method forwards to the service's private method of the same name.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public void detachSearch() {
            SeachDeviceService.this.detachSearch();
        }

        public void startSearch() {
            SeachDeviceService.this.startSearch();
        }

        public void removeListener(DeviceSearchListener listener) {
            SeachDeviceService.this.removeListener(listener);
        }

        public void addListener(DeviceSearchListener listener) {
            SeachDeviceService.this.addListener(listener);
        }

        public void stopSearch() {
            SeachDeviceService.this.stopSearch();
        }
    }

    private void detachSearch() {
        handler.removeCallbacks(searchRunnable);
        handler.removeMessages(SEARCH_MESSAGE);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    private void startSearch() {
        handler.removeCallbacks(searchRunnable);
        // Removing the callback first leaves only one queued run, so repeated calls collapse into
        // a single immediate search.
        handler.post(searchRunnable);
    }


    private void removeListener(DeviceSearchListener listener) {
        if (listeners == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    private void addListener(DeviceSearchListener listener) {
        if (listeners == null) {
            return;
        }
        // Duplicates are ignored, so a listener added twice still gets one callback per found
        // device.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    private void stopSearch() {
        handler.removeCallbacks(searchRunnable);
        handler.removeMessages(SEARCH_MESSAGE);
        // Resetting the handle to 0 lets later stop or detach calls skip the native stop.
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

}
