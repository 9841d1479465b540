/*
 * Static helpers for settings screens: they convert between "HHmm" strings, seconds and "HH:mm"
 * text, find strings in arrays, build a signed query suffix from an authorization JSON, test
 * whether two numeric string ranges overlap, and show a configured CommonDialogFragment for
 * fingerprint prompts. The methods keep no shared state and can be called in any order. Only
 * isRangeOverlap depends on another helper here: it uses isNumeric to validate its input before
 * parsing.
 */
package com.mm.android.ralbera.utils;

import android.app.Activity;
import android.os.Bundle;

import app.api.config.ServiceProviders;

import com.mm.android.lorex.R;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.widget.CommonDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RalbeRaHelper {
    /**
     * 格式化tag，在前面加T、后面补00
     */
    public static String formatTag(String tag) {
        // Plain concatenation, for example "12" becomes "T1200"; a null tag gives "Tnull00" rather
        // than throwing.
        String aTag = "T" + tag + "00";
        return aTag;
    }

    /**
     * 时间格式转换，将HHmm格式转为秒数，长度不为4时返回0
     */
    public static long parseTimeToSeconds(String beginStr) {
        long duration = 0;
        // The input must not be null, and only the length is checked, so "0830" gives 8*3600 +
        // 30*60 = 30600, while "9999" is accepted as 99*3600 + 99*60. A non-digit in either half
        // throws NumberFormatException.
        if (beginStr.length() == 4) {
            long hours = Long.parseLong(beginStr.substring(0, 2));
            long minutes = Long.parseLong(beginStr.substring(2));
            duration = hours * 3600 + minutes * 60;
        }
        return duration;
    }

    /**
     * find the last same string index
     */
    public static int indexOfString(String[] strs, String target) {
        int index = -1;
        // The loop does not stop at the first match, so the last match wins, for example
        // {"a","b","a"} with "a" gives 2. Null elements are skipped safely by equals, but a null
        // target throws.
        for (int i = 0; i < strs.length; i++) {
            if (target.equals(strs[i])) {
                index = i;
            }
        }
        return index;
    }

    /**
     * format duration from seconds to 00:00 or 01:12, like this.
     */
    public static String formatDuration(long duration) {
        // Hours are not wrapped at 24 and leftover seconds are dropped: 4330 gives 1 hour and 12
        // minutes, so "01:12"; 90000 gives "25:00".
        long hour = duration / 3600;
        long minute = duration % 3600 / 60;
        String strHour = hour < 10 ? "0" + hour : hour + "";
        String strMinute = minute < 10 ? "0" + minute : minute + "";
        return strHour + ":" + strMinute;
    }

    /**
     * 生成鉴权信息并拼接为URL查询参数，失败时返回空串
     */
    public static String buildAuthQuery() {
        // The component API is given the account username (argument 3) and the encrypt key, and it
        // is expected to return JSON with timestamp, nonce and sign fields.
        String strAuthorization = RalbeRaComponentApi.instance().GenerateAuthorization(ServiceProviders.getAccountCustomProvider().getUsername(3), ServiceProviders.getAccountProvider().getEncryptKey());
        try {
            JSONObject jsonObjectAuthor = new JSONObject(strAuthorization);
            String strTime = jsonObjectAuthor.getString("timestamp");
            String strNonce = jsonObjectAuthor.getString("nonce");
            String strSign = jsonObjectAuthor.getString("sign");
            // Only the nonce and the sign are URL-encoded, in UTF-8. The leading '&' means the
            // result is meant to be appended to a query string that already has parameters.
            return "&timestamp=" + strTime + "&nonce=" + URLEncoder.encode(strNonce, "UTF-8")
                    + "&sign=" + URLEncoder.encode(strSign, "UTF-8");
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        // Reached only when parsing or encoding failed; callers get an empty suffix instead of an
        // exception.
        return "";
    }

    public static boolean isNumeric(String str) {
        // The '*' lets the empty string match, so isNumeric("") is true. Only ASCII digits are
        // accepted, with no sign or decimal point, and the pattern is compiled again on every
        // call.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Returns false for any empty or non-digit endpoint, and start is never checked against end.
     * Ranges that only touch count as overlapping: A=[10,20], B=[20,30] matches the third clause
     * (20>=20 and 10<30), and A=[20,30], B=[10,20] matches the last clause (20>=20 and 20<30).
     */
    public static boolean isRangeOverlap(String startA, String endA, String startB, String endB) {
        // 检查字符串是否都为数字
        if (!isNumeric(startA) || !isNumeric(endA) || !isNumeric(startB) || !isNumeric(endB)
                || startA.isEmpty() || endA.isEmpty() || startB.isEmpty() || endB.isEmpty()) {
            return false; // 如果包含非数字字符，则认为不重合
        }

        // 将字符串转换为长整型
        long startLongA = Long.parseLong(startA);
        long endLongA = Long.parseLong(endA);
        long startLongB = Long.parseLong(startB);
        long endLongB = Long.parseLong(endB);

        // 检查范围是否重合
        if ((startLongA == startLongB && endLongA == endLongB) // 范围完全相同
                || (startLongA >= startLongB && startLongA < endLongB) // 范围A的起点在范围B内
                || (endLongA >= startLongB && startLongA < endLongB) // 范围A的终点不早于B的起点且A的起点早于B的终点
                || (startLongB >= startLongA && startLongB < endLongA) // 范围B的起点在范围A内
                || (endLongB >= startLongA && endLongB < endLongA)) // 范围B的终点在范围A内
        {
            return true; // 范围重合
        } else {
            return false; // 范围不重合
        }
    }

    /**
     *  指纹相关弹窗
     */
    public static void showFingerprintDialog(Activity activity, String flag) {
        // Every branch fills the same Bundle keys, so the dialog can read its icon, title, tips
        // and button labels, and "Flag" tells it which prompt it is showing.
        CommonDialogFragment dialog = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Flag", flag);
        // A switch on a null String throws NullPointerException, so flag must not be null.
        switch (flag) {
            case "verifyFingerprint": //告知用户需要验证指纹
                bundle.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                bundle.putString("commonTitle", activity.getString(R.string.ralbera_touch_id));
                bundle.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                bundle.putString("commonRightBtnText", "");
                dialog.setArguments(bundle);
                // The dialog is shown through the activity's framework fragment manager with an
                // empty tag, so it cannot be found later by tag.
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "openFingerprint":  //询问用户是否开启指纹
                // An icon value of 0 is not a valid Android resource id, and it stands for "no
                // icon".
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getResources().getString(R.string.ralbera_touch_id));
                bundle.putString("commonTips", activity.getResources().getString(R.string.touch_id_tip));
                bundle.putString("commonLeftBtnText", activity.getResources().getString(R.string.common_cancel));
                bundle.putString("commonRightBtnText", activity.getResources().getString(R.string.common_open));
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "settingFingerprint": //告知指纹未录入
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.ralbera_touch_id));
                bundle.putString("commonTips", activity.getString(R.string.not_set_touch_id_open));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                bundle.putString("commonRightBtnText", activity.getString(R.string.go_to_setting));
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "tryAgain": //录入/验证失败后告知用户可继续重试
                bundle.putInt("commonIcon", R.drawable.touch_id_body_fingerprint);
                bundle.putString("commonTitle", activity.getString(R.string.add_devices_smartconfig_retry));
                bundle.putString("commonTips", activity.getString(R.string.plz_verify_touch_id));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                bundle.putString("commonRightBtnText", "");
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "upTpMaxixumWrongTimes": //输错次数达到最大次数
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.common_msg_tip));
                bundle.putString("commonTips", activity.getString(R.string.wrong_times_up_to_maximum));
                // An empty button label is passed as-is; this and the next case set the left text
                // empty and give only the right button a label.
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "showSettingAccountTip": //告知用户需要开启密码并设置指纹
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.ralbera_touch_id));
                bundle.putString("commonTips", activity.getString(R.string.goto_account_safety_setting_tip));
                bundle.putString("commonLeftBtnText", "");
                bundle.putString("commonRightBtnText", activity.getString(R.string.common_i_know));
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case "closeFingerprint": //询问用户是否关闭指纹
                bundle.putInt("commonIcon", 0);
                bundle.putString("commonTitle", activity.getString(R.string.ralbera_touch_id));
                bundle.putString("commonTips", activity.getString(R.string.sure_to_close_fingerprint));
                bundle.putString("commonLeftBtnText", activity.getString(R.string.common_cancel));
                bundle.putString("commonRightBtnText", activity.getString(R.string.common_confirm));
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
            // Unknown flags still show the dialog, but with "Flag" as its only argument.
            default: // 其他标记只带Flag参数弹出
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "");
                break;
        }
    }
}
