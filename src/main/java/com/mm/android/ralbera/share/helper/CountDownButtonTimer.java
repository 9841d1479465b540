/*
 * Drives a TextView as a countdown. While CountDownTimer ticks, the view is unclickable and shows
 * the whole seconds left in black. On finish it shows the register_email_retrieve string, becomes
 * clickable again and turns blue. The caller starts it with start() and must keep the view alive
 * for the whole duration.
 */
package com.mm.android.ralbera.share.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mm.android.lorex.R;

/**
 * 界面上显示倒计时时间
 */
public class CountDownButtonTimer extends CountDownTimer {

    private final TextView textView;
    private final Context context;

    public CountDownButtonTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction, so 59900 ms left reads "59s".
        textView.setText(concatStrings(String.valueOf(millisUntilFinished / 1000), "s"));
        textView.setTextColor(context.getResources().getColor(R.color.common_text_black));
    }

    public static String concatStrings(String... strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str);
        }
        return sb.toString();
    }

    @Override
    public void onFinish() {
        textView.setText(context.getResources().getString(R.string.register_email_retrieve));
        textView.setClickable(true);
        textView.setTextColor(context.getResources().getColor(R.color.device_add_text_blue));
    }

}
