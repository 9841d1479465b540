/*
 * Listens for incoming SMS broadcasts and pulls a six-digit code out of each message body. The
 * intent's "pdus" extra is decoded into one SmsMessage per PDU. Each body is searched, and a match
 * is copied to the clipboard and then passed to the registered listener, if any. The outcome is
 * written to the debug log either way.
 */
package com.mm.android.usermodule.code;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSReceiver";
    public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private CodeListener listener;

    private void extractCode(Context context, String body) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 使用正则表达式匹配验证码
        String pattern = "(\\d{6})";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(body);
        String toastText;
        if (m.find()) {
            String verificationCode = m.group(0);
            ClipData clip = ClipData.newPlainText("Label", verificationCode);
            // The clipboard is set before the listener check, so the code is copied even when no
            // listener is registered.
            clipboard.setPrimaryClip(clip);
            toastText = "onReceive: code detected";
            if (listener != null) {
                listener.onCodeReceived(verificationCode);
            }
        } else {
            toastText ="onReceive: 未检测到验证码";
        }
        LogUtils.debug(TAG, toastText);
    }

    private void handleSms(Context context, Intent intent){
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        // Each PDU is scanned on its own, so a code split across two message parts would not
        // match.
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            String number = smsMessage.getOriginatingAddress();
            String body = smsMessage.getMessageBody();
            LogUtils.debug(TAG, "number:"+number);
            extractCode(context, body);
        }
    }

    /**
     * Holds a single listener. A later call replaces it, and null is allowed because extractCode
     * checks for it.
     */
    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleSms(context, intent);
    }

    public interface CodeListener{
        void onCodeReceived(String code);
    }
}
