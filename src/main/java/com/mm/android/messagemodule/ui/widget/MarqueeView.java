/*
 * Shows a list of text notices one at a time in a ViewFlipper, switching between them with the
 * marquee_in and marquee_out animations. Attributes read once in init set the interval, animation
 * duration, text size, colour, alignment and single-line mode, and createTextView applies them to
 * every child. The notices list is the shared state: callers replace it or append to it.
 * refreshViews or populateViews then rebuild one TextView child per entry from it.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;

    /**
     * Set only when the animDuration attribute is present; otherwise the animation resources keep
     * their own durations.
     */
    private boolean hasCustomDuration = false;
    private int animationDuration = 500;
    private int flipInterval = 2000;
    /**
     * Kept in sp, the unit TextView.setTextSize(float) uses; addNoticeSplitByWidth also divides a
     * dp width by it.
     */
    private int textSize = 14;
    private int textColor = Color.WHITE;
    /**
     * Default alignment, kept when the gravity attribute is 0, missing, or any value other than 1
     * or 2.
     */
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    private boolean singleLine = false;
    /**
     * Entries map one to one onto child TextViews, and each child's tag holds its index.
     */
    private List<String> notices;
    private Context context;
    /**
     * Read at click time, so a listener set after the views are built still receives clicks.
     */
    private MarqueeView.OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    /**
     * Builds one child with the shared style. The tag records pPosition so getPosition can map the
     * shown child back to its notice index, and long text is cut with an ellipsis at the end.
     */
    private TextView createTextView(String pContent, int pPosition) {
        final int position = pPosition;
        final TextView textView = new TextView(this.context);
        textView.setGravity(this.gravity);
        textView.setText(pContent);
        textView.setTextColor(textColor);
        textView.setTextSize(this.textSize);
        textView.setSingleLine(this.singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTag(position);
        return textView;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (this.notices == null) {
            // Keeps a non-null list so appends work before any setNotices call.
            this.notices = new ArrayList();
        }

        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyle, 0);
        this.flipInterval = a.getInteger(R.styleable.MarqueeView_interval, this.flipInterval);
        this.hasCustomDuration = a.hasValue(R.styleable.MarqueeView_animDuration);
        this.singleLine = a.getBoolean(R.styleable.MarqueeView_singleLine, false);
        this.animationDuration = a.getInteger(R.styleable.MarqueeView_animDuration, this.animationDuration);
        if (a.hasValue(R.styleable.MarqueeView_textSize)) {
            // getDimension returns pixels, so the value is converted back to sp before setTextSize
            // uses it.
            this.textSize = (int)a.getDimension(R.styleable.MarqueeView_textSize, this.textSize);
            this.textSize = ViewUtils2.px2sp(this.context, this.textSize);
        }

        this.textColor = a.getColor(R.styleable.MarqueeView_textColor, this.textColor);
        int gravityAlign = a.getInt(R.styleable.MarqueeView_gravity, 0);
        switch(gravityAlign) {
            case 0:
            default:
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        }

        // Recycled once all attributes are read; the TypedArray must not be used after this.
        a.recycle();
        this.setFlipInterval(this.flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.marquee_in);
        if (this.hasCustomDuration) {
            animIn.setDuration(this.animationDuration);
        }

        this.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.marquee_out);
        if (this.hasCustomDuration) {
            animOut.setDuration(this.animationDuration);
        }

        this.setOutAnimation(animOut);
    }

    // Splits the notice into chunks that fit into the view width.
    private void addNoticeSplitByWidth(String notice, int width) {
        int length = notice.length();
        width = ScreenUtils.px2dp(this.context, width);
        int total = width / this.textSize;
        // A width of 0 means the view has no measured size yet, so this throws instead of adding
        // anything.
        if (width == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        } else {
            if (length <= total) {
                this.notices.add(notice);
            } else {
                int line = length / total;
                int left = length % total;
                int rows = line + (left != 0 ? 1 : 0);

                for(int i = 0; i < rows; ++i) {
                    int startIndex = i * total;
                    int endIndex = (i + 1) * total < length ? (i + 1) * total : length;
                    this.notices.add(notice.substring(startIndex, endIndex));
                }
            }

            // Chunks are appended after any existing notices. Then every child is rebuilt, and
            // flipping starts if more than one entry exists.
            this.refreshViews();
        }
    }

    /**
     * Rebuilds the children the same way refreshViews does, but leaves the flipping state as it is
     * and returns nothing.
     */
    public void populateViews() {
        this.removeAllViews();
        if (this.notices != null && this.notices.size() != 0) {
            for(int i = 0; i < this.notices.size(); ++i) {
                // Copied to a local so each click listener keeps its own index.
                int position = i;
                TextView textView = this.createTextView(this.notices.get(i), i);
                textView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (MarqueeView.this.onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, textView);
                        }

                    }
                });
                this.addView(textView);
            }

        }
    }

    /**
     * Returns false when the list is null or empty, leaving no children. With a single notice it
     * stops flipping, since there is nothing to switch to.
     */
    public boolean refreshViews() {
        boolean canFlip = true;
        this.removeAllViews();
        if (this.notices != null && this.notices.size() != 0) {
            for(int i = 0; i < this.notices.size(); ++i) {
                int position = i;
                TextView textView = this.createTextView(this.notices.get(i), i);
                textView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (MarqueeView.this.onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, textView);
                        }

                    }
                });
                this.addView(textView);
            }

            if (this.notices.size() > 1) {
                this.startFlipping();
            } else {
                this.stopFlipping();
            }
        } else {
            canFlip = false;
        }

        return canFlip;
    }

    public List<String> getNotices() {
        return this.notices;
    }

    public int getPosition() {
        // Needs at least one child, because getCurrentView has no view to return otherwise. The
        // value is the notice index set in createTextView.
        return (Integer) this.getCurrentView().getTag();
    }

    public void setNoticesAndRefresh(List<String> pNotices) {
        this.setNotices(pNotices);
        this.refreshViews();
    }

    /**
     * Null or empty notices are ignored. The work waits for the next layout so getWidth returns
     * the measured width, and the listener removes itself first so it runs only once.
     */
    public void addNoticeWhenLaidOut(final String notice) {
        if (!TextUtils.isEmpty(notice)) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    MarqueeView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    MarqueeView.this.addNoticeSplitByWidth(notice, MarqueeView.this.getWidth());
                }
            });
        }
    }

    public void setNotices(List<String> notices) {
        // Stores the reference as given, so later appends go into the caller's list. It does not
        // call refreshViews.
        this.notices = notices;
    }

    public void setOnItemClickListener(MarqueeView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
