package com.mm.android.mobilecommon.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

/**
 * A title bar that inflates its own layout and forwards clicks on its three click areas to one
 * listener. The layout holds a left area, two right areas, center and right text, and a progress
 * bar. Every constructor chains to the three-argument form, so the layout is inflated once per
 * view. Callers then set the text, the area visibility and the listener.
 */
public class WebTitleView extends FrameLayout {
    public static final int CLICK_LEFT = 0;
    public static final int CLICK_RIGHT1 = 1;
    public static final int CLICK_RIGHT2 = 2;
    private LinearLayout titleLeftLl;
    private LinearLayout titleRight1Ll;
    private LinearLayout titleRight2Ll;
    private TextView titleRightTv;
    private ProgressBar progressBar;
    private TextView titleCenterTv;

    public WebTitleView(@NonNull Context context) {
        this(context, null);
    }

    public WebTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's views directly, so the
        // lookups below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_web_title, this);
        progressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
        titleLeftLl = (LinearLayout) findViewById(R.id.title_left_ll);
        titleRight1Ll = (LinearLayout) findViewById(R.id.title_right1_ll);
        titleRight2Ll = (LinearLayout) findViewById(R.id.title_right2_ll);
        titleCenterTv = (TextView) findViewById(R.id.title_center_tv);
        titleRightTv = (TextView) findViewById(R.id.title_right_tv);
    }

    /**
     * Exposed so callers can drive the progress bar and right-hand text directly.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTitleRightTv() {
        return titleRightTv;
    }

    public void setTitleCenter(String title) {
        titleCenterTv.setText(title);
    }

    /**
     * 标题栏左或右按钮的点击事件
     */
    public void setTitleListener(final OnTitleClickListener listener) {
        // Positions 0, 1 and 2 match CLICK_LEFT, CLICK_RIGHT1 and CLICK_RIGHT2. Calling this again
        // replaces all three handlers.
        titleLeftLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleItemClick(0);
            }
        });

        titleRight1Ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleItemClick(1);
            }
        });

        titleRight2Ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleItemClick(2);
            }
        });
    }

    public void setTitleRight1LlVisiable(boolean isVisiable) {
        // Hidden areas use GONE, so they take no space in the bar.
        titleRight1Ll.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    public void setTitleRight2LlVisiable(boolean isVisiable) {
        titleRight2Ll.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    public interface OnTitleClickListener {
        void onTitleItemClick(int clickPosition);
    }
}
