package com.mm.android.adddevices.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.api.config.ServiceProviders;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LAN device search of the add-device flow. It binds SeachDeviceService, keeps the devices found
 * so far by serial number (device id) and hands every result on to its listeners.
 */
public class DeviceSearchManager {

    public interface DeviceSearchListener {
        void onDeviceFound(String serialNo, DEVICE_NET_INFO_EX deviceNetInfo);
    }

    private static final DeviceSearchManager INSTANCE = new DeviceSearchManager();

    /**
     * Read by the service's search loop; false ends the loop.
     */
    public volatile boolean searchEnabled;

    private final Map<String, DEVICE_NET_INFO_EX> foundDevices = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DeviceSearchListener> listeners = new CopyOnWriteArrayList<>();
    private SeachDeviceService.LocalBinder binder;
    private ServiceConnection connection;

    public static DeviceSearchManager getInstance() {
        return INSTANCE;
    }

    public boolean isSearching() {
        return searchEnabled;
    }

    public void addSearchListener(DeviceSearchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSearchListener(DeviceSearchListener listener) {
        listeners.remove(listener);
    }

    /**
     * The device found with this serial number (device id, case ignored), or null.
     */
    public DEVICE_NET_INFO_EX findDevice(String sn) {
        if (sn == null) {
            return null;
        }
        return foundDevices.get(sn.toUpperCase());
    }

    /**
     * Starts the search, binding the service first when needed.
     */
    public void startSearch() {
        searchEnabled = true;
        if (binder != null) {
            binder.startSearch();
            return;
        }
        if (connection != null) {
            return;
        }
        Context context = ServiceProviders.getAppProvider().getAppContext();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (SeachDeviceService.LocalBinder) service;
                binder.addListener(resultCollector);
                if (searchEnabled) {
                    binder.startSearch();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                binder = null;
            }
        };
        context.bindService(new Intent(context, SeachDeviceService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Called by the service before each search round.
     */
    public void prepareSearch() {
        searchEnabled = true;
    }

    /**
     * Results of the old network no longer hold.
     */
    public void onNetworkChanged() {
        foundDevices.clear();
    }

    public void stopSearch() {
        searchEnabled = false;
        if (binder != null) {
            binder.stopSearch();
        }
    }

    /**
     * Stops the search, forgets the devices and listeners and unbinds the service.
     */
    public void reset() {
        stopSearch();
        foundDevices.clear();
        listeners.clear();
        if (connection != null) {
            if (binder != null) {
                binder.removeListener(resultCollector);
                binder.detachSearch();
            }
            ServiceProviders.getAppProvider().getAppContext().unbindService(connection);
            connection = null;
            binder = null;
        }
    }

    private final DeviceSearchListener resultCollector = new DeviceSearchListener() {
        @Override
        public void onDeviceFound(String serialNo, DEVICE_NET_INFO_EX deviceNetInfo) {
            collect(serialNo, deviceNetInfo);
        }
    };

    private void collect(String serialNo, DEVICE_NET_INFO_EX deviceNetInfo) {
        String deviceId = ByteCodecUtils.decodeUtf8Trimmed(deviceNetInfo.szDeviceID);
        String key = deviceId == null || deviceId.isEmpty() ? serialNo : deviceId;
        if (key != null) {
            foundDevices.put(key.toUpperCase(), deviceNetInfo);
        }
        for (DeviceSearchListener listener : listeners) {
            listener.onDeviceFound(serialNo, deviceNetInfo);
        }
    }
}
