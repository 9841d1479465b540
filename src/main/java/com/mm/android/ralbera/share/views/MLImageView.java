package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of device covers and the account photo; the screens set its picture as a
 * resource or a decoded bitmap.
 */
public class MLImageView extends AppCompatImageView {

    public MLImageView(Context context) {
        super(context);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
