/*
 * Shows a decoded picture file as a thumbnail that shrinks from its playback window into the
 * bottom-left corner of the video area. loadThumb is the entry point. It tags the view as a video
 * or an image from the path, halves the parent's size into halfWidth and halfHeight, resizes this
 * view, decodes the file and, if decoding succeeds, calls animateThumb with the parent's top.
 * animateThumb reads those halves, so loadThumb must run before it. A click passes the stored
 * TAG_VIDEO or TAG_IMAGE tag to the registered OnThumbClickListener.
 */
package com.mm.android.playmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorreno.videoview.SpliteMode;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.ralbera.R;

import java.io.File;

public class ThumbImageView extends ImageView {

    /**
     * Both halves are set only by loadThumb and stay zero until then, which makes every animation
     * offset zero.
     */
    private int halfHeight;// 录像窗口一半高
    private int halfWidth;// 录像窗口一半宽
    /**
     * Null until setThumbImageOnClickListener is called; clicks are ignored meanwhile.
     */
    private OnThumbClickListener clickListener; // 录像监听事件
    /**
     * Each value is stored as the view tag and forwarded unchanged to onThumbClick.
     */
    public static final int TAG_VIDEO = 100; //录像
    public static final int TAG_IMAGE = 101; //图片
    /**
     * Window index for the single full-size picture. animateThumb also matches it.
     */
    public static final int FULL_WINDOW_INDEX = 11; //单画面

    public ThumbImageView(Context context) {
        super(context);
        init();
    }

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化View
    private void init() {
        // The 1dp padding on every side leaves a thin ring of the background drawable visible
        // around the image; loadThumb later swaps this drawable for the loaded variant.
        setBackgroundResource(R.drawable.thumb_background);
        int paddingLine = ScreenUtils.dip2px(this.getContext(), 1);
        setPadding(paddingLine, paddingLine, paddingLine, paddingLine);
        // Starts as TAG_IMAGE so a click before any load still reports a type.
        setTag(TAG_IMAGE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must hold an Integer, since any other tag type set on this view makes
                // this cast throw.
                int type = (Integer) ThumbImageView.this.getTag();
                if (null != clickListener) {
                    clickListener.onThumbClick(type);
                }
            }
        });
    }

    /**
     * 隐藏录像View
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Moves and scales view over 600 ms. With the default centre pivot, every branch ends
     * with the visible image flush with the parent's bottom-left corner.
     */
    public void animateThumb(int top, final ImageView view, SpliteMode splitMode, int position) {
        // The default end scale is 8/15, which the split-window positions keep; the single-picture
        // branches replace it with 4/15.
        ObjectAnimator anim1X = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0f, 0.53333336f});
        ObjectAnimator anim1Y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.53333336f});
        // Used only as the start X, zero, of the left-hand column.
        float scale = 0.0f;
        ObjectAnimator animTranslationX = null;
        ObjectAnimator animTranslationY = null;
        //该过程根据屏幕的宽，来计算出向哪个方向移动，并且移动的程度
        if (splitMode == SpliteMode.ONE_WINDOW) {
            // For a view sized to the whole area (window 11 in loadThumb), shrinking to 4/15 about
            // its centre moves the image's left edge in by halfWidth*11/15, which this end X
            // cancels; Y does the same for the bottom edge.
            animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{0, -this.halfWidth * 11 / 15.0f});
            animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 11 / 15.0f + top});
            anim1X = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0f, 0.26666668f});
            anim1Y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.26666668f});
        } else if (splitMode == SpliteMode.FOUR_WINDOW) {
            // The start X/Y is the top-left of the 2x2 cell the window occupies; the ends are
            // shared. Example with halfWidth 540 and halfHeight 300: end X = -126 and end Y = top
            // + 370. The 540x300 view scaled to 8/15 is 288x160 about its centre, so its left edge
            // is -126 + 270 - 144 = 0 and its bottom is top + 370 + 150 + 80 = top + 600.
            if (position == 0) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{0, -this.halfWidth * 7 / 30.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 37 / 30.0f + top});
            } else if (position == 1) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{this.halfWidth, -this.halfWidth * 7 / 30.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 37 / 30.0f + top});
            } else if (position == 2) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{0, -this.halfWidth * 7 / 30.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + this.halfHeight, top + this.halfHeight * 37 / 30.0f});
            } else if (position == 3) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{this.halfWidth, -this.halfWidth * 7 / 30.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + this.halfHeight, top + this.halfHeight * 37 / 30.0f});
            } else if (position == FULL_WINDOW_INDEX) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{0, -this.halfWidth * 11 / 15.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 11 / 15.0f + top});
                anim1X = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0f, 0.26666668f});
                anim1Y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.26666668f});
            }
        } else if (splitMode == SpliteMode.NINE_WINDOW) {
            // A third of the full width and height, truncated to whole pixels, gives the 3x3 cell
            // origins; with halfWidth 540 the columns start at 0, 360 and 720.
            int widthMiddle = this.halfWidth * 2 / 3;
            int heightMiddle = this.halfHeight * 2 / 3;

            if (position == FULL_WINDOW_INDEX) {
                animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{scale, -this.halfWidth * 11 / 15.0f});
                animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 11 / 15.0f + top});
                anim1X = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0f, 0.26666668f});
                anim1Y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.26666668f});
            } else {
                // Positions run row by row: 0-2 top, 3-5 middle, 6-8 bottom. The start is that
                // cell's top-left, while the end matches the four-window one because loadThumb
                // gives the view the same half-size box.
                switch (position) {
                    case 0:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{scale, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 37 / 30.0f + top});
                        break;
                    case 1:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 37 / 30.0f + top});
                        break;
                    case 2:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle * 2, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top, this.halfHeight * 37 / 30.0f + top});
                        break;
                    case 3:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{scale, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle, top + this.halfHeight * 37 / 30.0f});
                        break;
                    case 4:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle, top + this.halfHeight * 37 / 30.0f});
                        break;
                    case 5:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle * 2, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle, top + this.halfHeight * 37 / 30.0f});
                        break;
                    case 6:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{scale, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle * 2, top + this.halfHeight * 37 / 30.0f});
                        break;
                    case 7:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle * 2, top + this.halfHeight * 37 / 30.0f});
                        break;
                    case 8:
                        animTranslationX = ObjectAnimator.ofFloat(view, "X", new float[]{widthMiddle * 2, -this.halfWidth * 7 / 30.0f});
                        animTranslationY = ObjectAnimator.ofFloat(view, "Y", new float[]{top + heightMiddle * 2, top + this.halfHeight * 37 / 30.0f});
                        break;
                }
            }
        }

        // A mode or position that matches no branch leaves both translations null, so only the
        // scale runs and the view shrinks in place.
        if (null != animTranslationX) {
            animTranslationX.setDuration(600);
        }
        if (null != animTranslationY) {
            animTranslationY.setDuration(600);
        }
        anim1X.setDuration(600);
        anim1Y.setDuration(600);

        // No animator is linked before or after another, so move and scale all start together and
        // finish after 600 ms.
        AnimatorSet localAnimatorSet = new AnimatorSet();
        if (null != animTranslationX && null != animTranslationY) {
            localAnimatorSet.play(animTranslationX).with(animTranslationY);
        }
        localAnimatorSet.play(anim1X).with(anim1Y);
        localAnimatorSet.start();
    }

    /**
     * 录像View是否显示
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 加载录像的第一帧
     *
     * @param fileName 文件名
     * @param parent   当前窗口所在的父层布局
     * @param smode    当前窗口分割模式
     */
    public void loadThumb(String fileName, View parent, SpliteMode smode, int window) {
        // fileName must not be null, because contains runs before the emptiness check below. A
        // path containing /VIDEO/ or /video/ is tagged as a video and anything else as an image.
        this.setTag(fileName.contains("/VIDEO/") || fileName.contains("/video/") ? TAG_VIDEO : TAG_IMAGE);
        // These are integer halves, so an odd parent size drops a pixel: width 1081 gives
        // halfWidth 540 and a full-size width of 1080. A parent not yet laid out gives zeros.
        halfHeight = parent.getHeight() / 2;
        halfWidth = parent.getWidth() / 2;

        //小图高度计算
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Window 11 takes the whole parent and any other index a half-width, half-height box.
            // A fresh LayoutParams of the same type carries only width and height, so margins,
            // rules or constraints set earlier are dropped; params of any other type are left
            // unchanged.
            RelativeLayout.LayoutParams params = window == FULL_WINDOW_INDEX ? new RelativeLayout.LayoutParams(halfWidth * 2, halfHeight * 2) : new RelativeLayout.LayoutParams(halfWidth, halfHeight);
            setLayoutParams(params);
        } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = window == FULL_WINDOW_INDEX ? new FrameLayout.LayoutParams(halfWidth * 2, halfHeight * 2) : new FrameLayout.LayoutParams(halfWidth, halfHeight);
            setLayoutParams(params);
        } else if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = window == FULL_WINDOW_INDEX ?
                    new ConstraintLayout.LayoutParams(halfWidth * 2, halfHeight * 2) : new ConstraintLayout.LayoutParams(halfWidth, halfHeight);
            setLayoutParams(params);
        }

        // Tag and size above are applied even when the file is missing or fails to decode; in that
        // case the view keeps its previous visibility and no animation runs.
        if (!TextUtils.isEmpty(fileName)) {
            if (new File(fileName).exists()) {
                Bitmap tbmp = BitmapUtils.decodeBitmap(fileName);
                if (tbmp != null) {
                    setImageBitmap(tbmp);
                    setVisibility(View.VISIBLE);
                    setBackgroundResource(R.drawable.thumb_background_loaded);
                    // The parent's top offsets every Y value in animateThumb.
                    int topHeight = parent.getTop();
                    animateThumb(topHeight, this, smode, window);
                }
            }
        }
    }

    /**
     * Receives whichever of TAG_VIDEO or TAG_IMAGE the tag holds at click time.
     */
    public interface OnThumbClickListener {
        void onThumbClick(int type);
    }

    /**
     * 设置录像监听
     */
    public void setThumbImageOnClickListener(OnThumbClickListener clickListener) {
        // Only one listener is kept: a later call replaces it, and null turns click reporting off.
        this.clickListener = clickListener;
    }

}
