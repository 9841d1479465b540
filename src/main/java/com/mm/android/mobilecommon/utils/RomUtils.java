/*
 * Identifies the device's vendor ROM by reading system properties with the getprop command and
 * caches the result in two static fields. isRom runs the detection on its first call and answers
 * later calls from the cache; getRom and getRomVersion call it with an empty target only to fill
 * that cache. Detection stops at the first property with a non-empty value, so the check order
 * decides the result when more than one is set.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    public static final String miuiRom = "MIUI";
    public static final String emuiRom = "EMUI";
    public static final String flymeRom = "FLYME";
    public static final String smartisanRom = "SMARTISAN";
    public static final String vivoRom = "VIVO";
    public static final String oppoRom = "OPPO";

    /**
     * Null until isRom first runs; nothing sets it back to null, so detection happens once per
     * process.
     */
    private static String romName = null;
    private static String romVersion = null;

    private static final String miuiVersionNameProp = "ro.miui.ui.version.name";
    private static final String emuiVersionProp = "ro.build.version.emui";
    private static final String oppoVersionProp = "ro.build.version.opporom";
    private static final String vivoVersionProp = "ro.vivo.os.version";
    private static final String smartisanVersionProp = "ro.smartisan.version";

    private static final String romTag = "Rom";


    /**
     * 检测机身ROM
     *
     * @param targetRom rom type
     */
    public static boolean isRom(String targetRom) {
        // The cached name is compared with equals, so targetRom must match the upper-case
        // constants exactly, and a null target gives false.
        if (romName != null) {
            return romName.equals(targetRom);
        }
        String versionName;

        versionName = getSystemProperty(miuiVersionNameProp);
        // A null result from a failed or empty getprop read and an empty string both count as the
        // property being absent.
        if (!TextUtils.isEmpty(versionName)) {
            romName = miuiRom;
            romVersion = versionName;
            return romName.equals(targetRom);
        }
        versionName = getSystemProperty(emuiVersionProp);
        if (!TextUtils.isEmpty(versionName)) {
            romName = emuiRom;
            romVersion = versionName;
            return romName.equals(targetRom);
        }
        versionName = getSystemProperty(oppoVersionProp);
        if (!TextUtils.isEmpty(versionName)) {
            romName = oppoRom;
            romVersion = versionName;
            return romName.equals(targetRom);
        }
        versionName = getSystemProperty(vivoVersionProp);
        if (!TextUtils.isEmpty(versionName)) {
            romName = vivoRom;
            romVersion = versionName;
            return romName.equals(targetRom);
        }
        versionName = getSystemProperty(smartisanVersionProp);
        if (!TextUtils.isEmpty(versionName)) {
            romName = smartisanRom;
            romVersion = versionName;
            return romName.equals(targetRom);
        }
        // If no vendor property is set, the build display string is checked for FLYME, ignoring
        // case. Otherwise the upper-cased manufacturer becomes the name and the version is the
        // literal unknown; for example, a manufacturer of acme makes isRom("ACME") true.
        versionName = android.os.Build.DISPLAY;
        if (versionName.toUpperCase().contains(flymeRom)) {
            romName = flymeRom;
            romVersion = versionName;
        } else {
            romName = android.os.Build.MANUFACTURER.toUpperCase();
            romVersion = "unknown";
        }
        return romName.equals(targetRom);
    }


    public static String getRom() {
        if (romName == null) isRom("");
        return romName;
    }

    /**
     * 获取系统属性
     *
     * @param propName 属性名
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and keeps only the first output line; an IOException
            // is logged and gives null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.errorWithThrowable(romTag, "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 获取机身型号
     */
    public static String getModel() {
        String model;
        model = android.os.Build.MODEL;
        return model;
    }

    /**
     * 获取ROM版本
     */
    public static String getRomVersion() {
        if (romVersion == null) isRom("");
        return romVersion;
    }

    public static boolean isMiui() {
        return isRom(miuiRom);
    }

}
