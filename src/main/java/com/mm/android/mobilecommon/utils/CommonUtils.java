/*
 * Static helpers for the app's screens. They open the system Wi-Fi settings, parse and format
 * four-digit hour-minute strings and durations, and split comma lists. They also diff two string
 * sets, check whether two numeric time ranges overlap, and read a `Result` code from JSON. One
 * helper shows a single error dialog at a time, or posts a login-state event for certain codes.
 * Another writes a bitmap to a JPEG file. The only shared state is `currentDialog`, which
 * `showErrorDialog` uses to avoid stacking dialogs.
 */
package com.mm.android.mobilecommon.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MapUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.auth.LoginStateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Dialog most recently built by `showErrorDialog`; kept so a second call while it is visible
     * does nothing.
     */
    private static LCAlertDialog currentDialog;
    /**
     * Tries the explicit Wi-Fi settings component first and falls back to the generic
     * `ACTION_WIFI_SETTINGS` intent when no activity resolves it.
     */
    public static void openWifiSettings(Context context){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (list.isEmpty()) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }
        context.startActivity(intent);
    }

    /**
     * Scans the whole array so the last matching index wins, or -1 if none match. Null entries do
     * not match, but `target` itself must be non-null.
     */
    public static int lastIndexOfString(String[] values,String target){
        int last=-1;
        for (int i = 0; i < values.length; i++) {
            if(target.equals(values[i])){
                last=i;
            }
        }
        return last;
    }
    /**
     * Expects "HHmm": "0830" gives 8*3600 + 30*60 = 30600. Any other length gives 0, and
     * non-digits throw `NumberFormatException`.
     */
    public static long parseHourMinuteToSeconds(String time) {
        long seconds = 0;
        if (time.length() == 4) {
            long hour = Long.parseLong(time.substring(0, 2)); // 小时
            long minute = Long.parseLong(time.substring(2)); // 分钟
            seconds = hour * 60 * 60 + minute * 60;  //s
        }
        return seconds;
    }

    /**
     * Starts from the current time and only overwrites hour and minute, so date, seconds and
     * milliseconds stay those of now. A string not of length 4 returns now unchanged.
     */
    public static Calendar parseTimeToCalendar(String time) {
        Calendar mCalendar = Calendar.getInstance();
        if (time.length() == 4) {
            int houer = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(2));
            mCalendar.set(Calendar.HOUR_OF_DAY, houer);
            mCalendar.set(Calendar.MINUTE, minute);
        }
        return mCalendar;
    }

    /**
     * Whole hours and leftover minutes, zero-padded to two digits with seconds dropped: 3725 gives
     * "01:02". Hours of 100 or more print with more digits.
     */
    public static String formatDuration(long seconds) {
        long houres = seconds / 3600;
        long minute = seconds % 3600 / 60;
        String houresStr =houres < 10 ? "0"+houres : ""+houres;
        String minuteStr = minute< 10 ? "0"+minute :""+minute;
        return houresStr+":"+minuteStr;
    }

    /**
     * `String.split` drops trailing empty pieces, so "a,,b," gives [a, "", b]; null or empty input
     * gives an empty list.
     */
    public static List<String> splitCommaList(String splitStr) {
        ArrayList<String> targets = new ArrayList<>();
        if (!TextUtils.isEmpty(splitStr)) {
            String[] arr = splitStr.split(",");
            targets.addAll(Arrays.asList(arr));
        }
        return targets;
    }

    /**
     * left 原始列表
     * right 目标列表
     * List[0] 公共列表
     * List[1] right比left少的列表
     * List[2] right多出来的列表
     * @param left
     * @param right
     * @return
     */
    public static List<List<String>> partitionSets(Set<String> left, Set<String> right) {
        // Counts each element +1 for `left` and -1 for `right`; because the inputs are sets, each
        // side adds at most one per element. A final count of 0 means in both, above 0 only in
        // `left`, below 0 only in `right`. For example, {a,b} and {b,c} give [[b],[a],[c]]. The
        // order inside each list follows `HashMap` iteration.
        List<List<String>> result  = new ArrayList<>();
        List<String> common = new ArrayList<>();
        List<String> leftOnly = new ArrayList<>();
        List<String> r_dec = new ArrayList<>();
        HashMap<String,Integer> analysisMap = new HashMap<>();
        Iterator<String> iterator = left.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            Integer count = (Integer) MapUtils.getOrDefault(analysisMap, next, 0);
            count++;
            analysisMap.put(next,count);
        }
        iterator = right.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            Integer count = (Integer) MapUtils.getOrDefault(analysisMap, next, 0);
            count--;
            analysisMap.put(next,count);
        }
        Iterator<Map.Entry<String, Integer>> entryIterator = analysisMap.entrySet().iterator();
        while (entryIterator.hasNext()){
            Map.Entry<String, Integer> next = entryIterator.next();
            if(next.getValue() == 0){
                common.add(next.getKey());
            }else if(next.getValue() > 0){
                leftOnly.add(next.getKey());
            }else if(next.getValue() < 0){
                r_dec.add(next.getKey());
            }
        }
        result.add(common);
        result.add(leftOnly);
        result.add(r_dec);
        return result;
    }

    /**
     * Appends "00" after the given time with a leading "T"; for example "1200" gives "T120000".
     */
    public static String toStartTime(String time) {
        return "T" + time + "00";
    }

    /**
     * Same shape as `toStartTime` but with "59", so "1200" gives "T120059".
     */
    public static String toEndTime(String time) {
        return "T" + time + "59";
    }

    /**
     * Codes 40005 and 13 skip the dialog and only post a `LoginStateEvent`. Otherwise nothing
     * happens while the previous dialog is still visible. The dialog cannot be cancelled, and its
     * one button posts the same event.
     */
    public static void showErrorDialog(Context context,FragmentManager fragmentManager,int code){

        if(code==40005 ||code==13){
            EventBus.getDefault().post(new LoginStateEvent(""));
            return;
        }
        if(currentDialog!=null&&currentDialog.isVisible()){
            return;
        }
        // The builder gets the application context, not the caller's, so the dialog does not
        // depend on that context's lifetime.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(context.getApplicationContext());
        currentDialog = builder.setTitleRes(R.string.CC0049).setTitleBold(true).setMessageRes(R.string.CC0050).setCancelable(false)
                .setLeftButton(R.string.CC0023, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean needCheck) {
                        EventBus.getDefault().post(new LoginStateEvent(""));
                    }
                }).build();
        currentDialog.show(fragmentManager,null);
    }

    @androidx.annotation.RequiresApi(api = 29)
    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @androidx.annotation.RequiresApi(api = 30)
    public static boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    @androidx.annotation.RequiresApi(api = 31)
    public static boolean isAndroid12OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * The pattern allows zero digits, so the empty string also matches.
     */
    public static boolean isDigits(String string){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(string).matches();
    }

    /**
     * Both ranges must be non-empty digit strings, otherwise the result is false, and they are
     * compared as numbers. Touching ends count as overlap: 0800–1000 against 1000–1200 is true
     * through the last condition, because 1000 >= 1000 and 800 < 1200.
     */
    public static boolean isTimeRangeOverlap(String startTime1,
                                             String endTime1, String startTime2, String endTime2) {
        if (TextUtils.isEmpty(startTime1) || TextUtils.isEmpty(endTime1)
                || TextUtils.isEmpty(startTime2) || TextUtils.isEmpty(endTime2)
                || !isDigits(startTime1) || !isDigits(endTime1)
                || !isDigits(startTime2) || !isDigits(endTime2)) {
            return false;
        }
        long start1 = Long.parseLong(startTime1);
        long end1 = Long.parseLong(endTime1);
        long start2 = Long.parseLong(startTime2);
        long end2 = Long.parseLong(endTime2);

        boolean isTimeOverlap = false;
        if((start1 == start2 && end1 == end2)
                || (start2 >= start1 && start2 < end1)
                || (end2 >= start1 && end2 < end1)
                || (start1 >= start2 && start1 < end2)
                || (end1 >= start2 && start1 < end2)){
            isTimeOverlap = true;
        }
        return isTimeOverlap;
    }

    /**
     * Returns -1 for empty input, invalid JSON or a missing or non-integer `Result`, since
     * `getInt` throws in those cases.
     */
    public static int parseResultCode(String json) {
        int code = 0;
        if (TextUtils.isEmpty(json)) {
            code = -1;
            return code;
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                return obj.getInt("Result");
            } catch (Exception e) {
                e.printStackTrace();
                code = -1;
            }
            return code;
        }
    }
    /** 保存方法 */
    public static void saveBitmapAsJpeg(String filePath, Bitmap bitmap) {
        // An existing file is deleted first; if deletion fails the method returns without writing.
        File file = new File(filePath);
        if(file.exists()){
            if(!file.delete()){
                return;
            }
        }
        FileOutputStream fos = null;  //创建一个文件输出流
        try {
            fos = new FileOutputStream(file);

            // Quality 100 is the highest JPEG setting; any exception is only printed, so callers
            // get no failure signal.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();  //写入数据
            fos.close();  //关闭输出流
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
