/*
 * Stand-in for the devices the device network SDK finds on the phone's local network (native SDK,
 * not served). A run or test fills this table; INetSDK's searches report these devices and its
 * logins check against them. Nothing is in it unless the run puts it there. A Wi-Fi device
 * waiting to be paired (addAwaitingWifi) is not on the network until it hears a Wi-Fi name and
 * password (joinWifi, what the smart-config broadcast tells it); it then keeps them. A device
 * paired through its own hotspot answers the Wi-Fi networks the run lets it see (seesWifi) and
 * keeps the Wi-Fi name and password the app sends it over that hotspot.
 */
package com.company.NetSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DeviceTable {

    /** One device on the local network: what a search reports, and its login account. */
    public static final class Entry {
        public final DEVICE_NET_INFO_EX info;
        public volatile String userName;
        public volatile String password;
        /** The Wi-Fi it joined (name, password); null for a cabled device or one not paired yet. */
        public volatile String ssid;
        public volatile String wifiPassword;
        /** The device's video channels (a recorder has several), which its login reports. */
        public volatile int channels = 1;
        /** Password tries left, as the device counts them: a wrong password takes one, a right one gives all back. */
        public volatile int leftLogTimes = LOGIN_TRIES;
        volatile boolean onNetwork = true;
        /** The Wi-Fi networks the device sees around it, as its scan reports them. */
        final List<SDKDEV_WLAN_DEVICE_EX2> wifiScan = new ArrayList<>();

        Entry(DEVICE_NET_INFO_EX info, String userName, String password) {
            this.info = info;
            this.userName = userName;
            this.password = password;
        }

        public String ip() {
            return text(info.szIP);
        }

        public String mac() {
            return text(info.szMac);
        }

        /** The device sees this Wi-Fi network (authMode/encrAlgr 0 for an open one, rssi in dBm). */
        public synchronized Entry seesWifi(String ssid, int authMode, int encrAlgr, int rssi) {
            SDKDEV_WLAN_DEVICE_EX2 wlan = new SDKDEV_WLAN_DEVICE_EX2();
            put(wlan.szSSID, ssid);
            wlan.byAuthMode = (byte) authMode;
            wlan.byEncrAlgr = (byte) encrAlgr;
            wlan.nRSSIQuality = rssi;
            wifiScan.add(wlan);
            return this;
        }
    }

    static final int LOGIN_TRIES = 5;
    private static final List<Entry> entries = new ArrayList<>();

    private DeviceTable() {
    }

    /**
     * Adds a device at ip:port with the given serial number and MAC. userName/password null means
     * the device is not initialised yet (its init status bit is clear) until InitDevAccount sets
     * them.
     */
    public static synchronized Entry add(String ip, int port, String serialNo, String mac, String userName, String password) {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        put(info.szIP, ip);
        info.nPort = port;
        put(info.szSerialNo, serialNo);
        put(info.szDeviceID, serialNo);
        put(info.szMac, mac);
        info.byInitStatus = (byte) (password != null ? 2 : 1);
        Entry entry = new Entry(info, userName, password);
        entries.add(entry);
        return entry;
    }

    /** Like add, for a Wi-Fi device powered on but not yet on any network. */
    public static synchronized Entry addAwaitingWifi(String ip, int port, String serialNo, String mac, String userName, String password) {
        Entry entry = add(ip, port, serialNo, mac, userName, password);
        entry.onNetwork = false;
        return entry;
    }

    /**
     * The device with this serial, waiting for Wi-Fi, takes the name and password and joins the
     * network; false when no such device is waiting.
     */
    public static synchronized boolean joinWifi(String serialNo, String ssid, String wifiPassword) {
        for (Entry entry : entries) {
            if (!entry.onNetwork && text(entry.info.szDeviceID).equalsIgnoreCase(serialNo)) {
                entry.ssid = ssid;
                entry.wifiPassword = wifiPassword;
                entry.onNetwork = true;
                return true;
            }
        }
        return false;
    }

    public static synchronized void clear() {
        entries.clear();
    }

    static synchronized List<Entry> all() {
        List<Entry> onNetwork = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.onNetwork) {
                onNetwork.add(entry);
            }
        }
        return onNetwork;
    }

    static synchronized Entry findByAddress(String ip, int port) {
        for (Entry entry : all()) {
            if (entry.ip().equals(ip) && entry.info.nPort == port) {
                return entry;
            }
        }
        return null;
    }

    /** The device with this serial number (its device ID), as a P2P login reaches it; null if none. */
    public static synchronized Entry findBySerial(String serialNo) {
        for (Entry entry : all()) {
            if (text(entry.info.szDeviceID).equalsIgnoreCase(serialNo)) {
                return entry;
            }
        }
        return null;
    }

    static synchronized Entry findByMac(String mac) {
        for (Entry entry : all()) {
            if (entry.mac().equalsIgnoreCase(mac)) {
                return entry;
            }
        }
        return null;
    }

    static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8).trim();
    }

    static String text(char[] chars) {
        int end = 0;
        while (end < chars.length && chars[end] != 0) {
            end++;
        }
        return new String(chars, 0, end).trim();
    }

    private static void put(byte[] target, String value) {
        if (value == null) {
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length - 1));
    }
}
