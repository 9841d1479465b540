/*
 * Device helpers built mostly on plain string tests of a device's type and model. Family checks
 * combine a type test with a model-prefix test, and getDeviceTypeCode runs model rules in a fixed
 * order before falling back to a switch on type. buildLoginParams is the longest path: for each
 * device it passes the credentials through StringCryptoUtils, reads a persisted force-RTSP flag
 * and picks ports from ability flags and port fields. It then returns one DeviceLoginParams per
 * device, each carrying two ExtP2PInfo entries. The remaining helpers check OS versions and screen
 * height, and open the router, the clipboard or the app store.
 */
package com.mm.ralbera.dhcommonlib.helper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.ralbera.dhcommonlib.ActivityRouter;
import com.mm.ralbera.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.ralbera.dhcommonlib.p2plogin.ExtP2PInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 设备工具类
 * <p>
 */

public class DeviceUtils {

    /**
     * Case-sensitive substring test: "DH-XVR5104" matches but "xvr" does not; null gives false.
     */
    public static boolean containsXvr(String deviceType){
        return (deviceType!=null)&&deviceType.contains("XVR");
    }

    /**
     * 是否是xvr或hcvr
     *
     * @param deviceType 设备类型
     */
    public static boolean isXvrOrHcvr(String deviceType) {
        // Calling equalsIgnoreCase on the literal makes a null type return false without a
        // separate check.
        return "XVR".equalsIgnoreCase(deviceType) || "HCVR".equalsIgnoreCase(deviceType);
    }

    /**
     * 是否是xvr或D系列
     *
     * @param model 设备型号
     */
    public static boolean isXvrFamily(String deviceType, String model) {
        return isXvrOrHcvr(deviceType) || isDModel(model);
    }

    /**
     * 是否是D系列
     *
     * @param model 设备型号
     */
    public static boolean isDModel(String model) {
        // Case-sensitive prefix test: "D1" matches but "d1" does not; null or empty gives false.
        return !TextUtils.isEmpty(model) && model.startsWith("D");
    }

    /**
     * 是否是Nvr或者N系列
     *
     * @param deviceType 设备类型
     */
    public static boolean isNvrFamily(String deviceType, String model) {
        return isNvrModel(deviceType) || isNModel(model);
    }

    /**
     * Whether it is NVR
     *
     * @param deviceType device type
     * @return true or false
     */
    public static boolean isNvrModel(String deviceType) {
        return "NVR".equalsIgnoreCase(deviceType);
    }

    /**
     * Whether it is N series
     *
     * @param model 设备型号
     */
    public static boolean isNModel(String model) {
        return !TextUtils.isEmpty(model) && model.startsWith("N");
    }

    /**
     * 是否是Nvr/N系列或Xvr/D系列
     */
    public static boolean isRecorderFamily(String deviceType, String model) {
        // Families can overlap, e.g. type "NVR" with model "D1" matches both; the result is true
        // if either matches.
        return isNvrFamily(deviceType,model) || isXvrFamily(deviceType,model);
    }

    /**
     * 设备类型是否是nvr、xvr或hcvr
     */
    public static boolean isNvrOrXvrType(String deviceType) {
        // Looks at the type only; the model is not considered here.
        return isNvrModel(deviceType) || isXvrOrHcvr(deviceType);
    }

    /**
     * 型号是否是N系列或D系列
     */
    public static boolean isNOrDModel(String model) {
        return isNModel(model) || isDModel(model);
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context activity, String content, String toast) {
        // Must run on a thread with a Looper, normally the main thread, because Toast.makeText
        // needs one.
        ClipboardManager cmb = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an empty list for null or empty input; otherwise it returns one entry per device, in
     * input order.
     */
    public static List<DeviceLoginParams> buildLoginParams(List<DHDevice> listdevice) {
        List<DeviceLoginParams> loginParams = new ArrayList<>();
        if (listdevice != null && listdevice.size()>0) {
            for (DHDevice device : listdevice) {
                String tempPsw = device.getDevicePassword();
                // The username result goes into decryptPwdRtsp and the password result into
                // decryptPwdSetErrored, and the constructor below receives them in that order.
                String decryptPwdRtsp = StringCryptoUtils.decryptRtspAuth(device.getDeviceUsername(), device.getDeviceId());
                String decryptPwdSetErrored = StringCryptoUtils.decryptRtspAuth(tempPsw, device.getDeviceId());
                // Read again for each device; when true, both ability branches are skipped and
                // only rtsp_port can change the port.
                boolean isForceRTSP = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext())
                        .getBooleanOrDefault("isForceRTSP", false);

                // Example: RTSV2 with private port "37777" gives 37777, and with "0" keeps 554;
                // RTSV1 with "0" gives 8086; no flag but rtsp_port "10554" gives 10554. A
                // non-numeric string makes parseInt throw, which aborts the whole list.
                int rstpPort = 554;
                // The V2 flags are tested before the V1 flags, so a device listing both gets the
                // V2 default of 554.
                if (!isForceRTSP && com.mm.android.mobilecommon.entity.DeviceUtils.containsAnyFeature(device.getAbility(), "RTSV2", "PBSV2")) {
                    if (TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0")) {
                        //Keep the default port number
                    } else {
                        rstpPort = Integer.parseInt(device.getPrivateMediaPort());
                    }
                } else if (!isForceRTSP && com.mm.android.mobilecommon.entity.DeviceUtils.containsAnyFeature(device.getAbility(), "RTSV1", "PBSV1")) {
                    if (TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0")) {
                        rstpPort = 8086;
                        //Setting it with default port number
                    } else {
                        rstpPort = Integer.parseInt(device.getPrivateMediaPort());
                    }
                } else if (!TextUtils.isEmpty(device.getRtsp_port())) {
                    rstpPort = Integer.parseInt(device.getRtsp_port());
                }

                DeviceLoginParams tmpLoginParams = new DeviceLoginParams(device.getDeviceId(), 1, rstpPort, decryptPwdRtsp, decryptPwdSetErrored);
                List<ExtP2PInfo> listExt2p = new ArrayList<>();

                ExtP2PInfo tmpinfo = new ExtP2PInfo();

                // managerPort comes only from rtsp_port; managerPortTemp comes from the private
                // media port, and only when TSV2 or TSV1 is listed and that port is not empty or
                // "0".
                int managerPort = 0;
                int managerPortTemp = 0;
                if (!TextUtils.isEmpty(device.getRtsp_port())) {
                    managerPort = Integer.parseInt(device.getRtsp_port());
                }
                if (com.mm.android.mobilecommon.entity.DeviceUtils.containsFeature(device.getAbility(), "TSV2")) {
                    if (TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0")) {
                        //No private media port configured
                    } else {
                        managerPortTemp = Integer.parseInt(device.getPrivateMediaPort());
                    }
                } else if (com.mm.android.mobilecommon.entity.DeviceUtils.containsFeature(device.getAbility(), "TSV1")) {
                    if (TextUtils.isEmpty(device.getPrivateMediaPort()) || String.valueOf(device.getPrivateMediaPort()).equals("0")) {
                        //No private media port configured
                    } else {
                        managerPortTemp = Integer.parseInt(device.getPrivateMediaPort());
                    }
                }
                tmpinfo.setType(1);
                // Prefers the private port and falls back to rtsp_port. E.g. TSV1 with private
                // "9000" and rtsp "554" gives 9000, private "0" gives 554, and with neither set
                // the port is 0.
                tmpinfo.setDstPort(managerPortTemp != 0 ? managerPortTemp : managerPort);

                listExt2p.add(tmpinfo);
                // This type-0 entry always takes rtsp_port, or 0, so each device gets exactly two
                // entries, with type 1 first.
                ExtP2PInfo tmpinfo2 = new ExtP2PInfo();
                tmpinfo2.setDstPort(managerPort);
                tmpinfo2.setType(0);

                listExt2p.add(tmpinfo2);
                tmpLoginParams.setExtP2PInfo(listExt2p);
                loginParams.add(tmpLoginParams);
            }
        }
        return loginParams;
    }

    /**
     * Model rules run in order and the first match wins, whatever the type: "DB10" gives 1 and
     * "XVR5104" gives 10. Only when no model rule matches does the type decide, e.g. "NVR" gives 3
     * and an unknown type gives 2.
     */
    public static int getDeviceTypeCode(String type, String model,String type2) {
        int deviceTypeCode = 2;
        if (isDb10Model(model)) {
            deviceTypeCode = 1;
        } else if (isDb11Model(model)) {
            deviceTypeCode = 5;
        } else if (isAccHm1Model(model)) {
            deviceTypeCode = 6;
        } else if (isNvr5xIModel(model)) {
            deviceTypeCode = 9;
        } else if (containsXvr(model)) {
            deviceTypeCode = 10;
        } else if (isSpecialIpcModel(model)) {
            deviceTypeCode = 11;
        } else if (isHfw1435Model(model)) {
            deviceTypeCode = 12;
        } else if ("L871T8".equalsIgnoreCase(model) || "L871T8".equalsIgnoreCase(type2)||"L871T4".equalsIgnoreCase(model) || "L871T4".equalsIgnoreCase(type2)) {
            deviceTypeCode = 14;
        } else {
            // Reached only when no model rule matched; switching on a null String throws
            // NullPointerException.
            switch (type) {
                case "TS":
                    deviceTypeCode = 4;
                    break;
                case "IPC":
                    deviceTypeCode = 2;
                    break;
                case "DVR":
                    deviceTypeCode = 13;
                    break;
                case "NVR":
                    deviceTypeCode = 3;
                    break;
                case "ARC":
                    deviceTypeCode = 7;
                    break;
                default:
                    deviceTypeCode = 2;
                    break;
            }
        }
        return deviceTypeCode;
    }

    /**
     * Exact match against five fixed codes; any other value, including 0, gives false.
     */
    public static boolean isSpecialResultCode(int resultCode) {
        return resultCode == 217
                || resultCode == 201
                || resultCode == -2147483548
                || resultCode == -2147483498
                || resultCode == -2147483531;
    }

    /**
     * Checked first in getDeviceTypeCode, so a model matching here gets code 1 before any other
     * rule.
     */
    @Deprecated
    public static boolean isDb10Model(String model) {
        return "DB10".equalsIgnoreCase(model) || "DHI-DB10".equalsIgnoreCase(model)||"Ring1XX".equalsIgnoreCase(model);
    }

    public static boolean isDb11Model(String model) {
        return "DB-LOREX".equalsIgnoreCase(model)
                || "LNWDB1".equalsIgnoreCase(model)
                || "DHI-DB11".equalsIgnoreCase(model);
    }

    /**
     * getDeviceTypeCode does not call this, so these models fall through to the type switch there.
     */
    public static boolean isDb6iModel(String model) {
        return "B451AJ".equalsIgnoreCase(model)
                || "DHI-DB6I".equalsIgnoreCase(model)
                || "DB6I".equalsIgnoreCase(model);
    }

    public static boolean isAccHm1Model(String model) {
        return "ACCHM1".equalsIgnoreCase(model) || "DHI-DS11".equalsIgnoreCase(model);
    }

    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidOreoToP() {
        // Inclusive on both ends: API levels 26, 27 and 28 give true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isNvr5xIModel(String model) {
        return "NVR5X-I".equalsIgnoreCase(model);
    }

    public static boolean isSpecialIpcModel(String model) {
        return "IPC-C26EI".equalsIgnoreCase(model) || "W281AAC".equalsIgnoreCase(model) || "W282CA".equalsIgnoreCase(model);
    }

    public static boolean isHfw1435Model(String model) {
        return "IPC-HFW1435S-W".equalsIgnoreCase(model)||"LNZW422B".equalsIgnoreCase(model);
    }

    public static Drawable getScaledDrawable(Activity activity, int id) {
        Drawable tempR = activity.getResources().getDrawable(id);
        // Bounds are set to the intrinsic size so the drawable can be passed to methods such as
        // TextView.setCompoundDrawables, which draw nothing without bounds.
        tempR.setBounds(0, 0, tempR.getIntrinsicWidth(), tempR.getIntrinsicHeight());
        return tempR;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(context.WINDOW_SERVICE);
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //包含系统装饰区域
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        // Pixels along the current orientation's vertical axis, so in landscape this is the
        // shorter side.
        return point.y;
    }

    public static void openMainPage(Context context) {
        // greenChannel skips the router's interceptors; NEW_TASK allows a non-activity context,
        // and CLEAR_TOP removes screens above an existing main screen.
        ARouter.getInstance().build(ActivityRouter.ActivityRoutes.MAIN_ACTIVITY).greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
    }

    public static void openLinkageList(Context context, String channelId, String apId) {
        // The channel id is sent under the "device_id" key, and the path is written literally here
        // rather than taken from ActivityRoutes.
        ARouter.getInstance().build("/DHDeviceModule/activity/LinkageListActivity")
                .greenChannel()
                .withString("device_id", channelId)
                .withString("ap_id", apId)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
    }

    public static void openAppStore(Context context) {
        // Tries the market scheme first, then the web store page; if no activity can handle
        // either, it returns without starting anything.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));// 选择应用市场
        if (intent.resolveActivity(context.getPackageManager()) == null) {// 没有应用市场，通过浏览器跳转到Google Play
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // 没有Google Play服务
                return;
            }
        }
        context.startActivity(intent);
    }
}
