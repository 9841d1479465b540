/*
 * Shows one of three states over its content: a loading panel with an optional message, a
 * load-failed text that retries on tap, or an empty text. onFinishInflate inflates
 * common_loading_view and binds the child views. The fields are null until then, so no show or set
 * method may run earlier. Each show method makes its own state visible and hides the others, and
 * tapping the failed text with a listener set switches back to loading and calls onRetry.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.lorex.R;

public class CommonLoadingView extends FrameLayout {
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private TextView loadFailedText;
    private TextView emptyText;

    private RetryListener retryListener;
    private Context context;

    /**
     * Only the inflation constructors exist, matching the setup that runs in onFinishInflate.
     */
    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    private void bindViews(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
        loadingText = (TextView) view.findViewById(R.id.loadingMessage);
        loadFailedText = (TextView) view.findViewById(R.id.loadFailed);
        emptyText = (TextView) view.findViewById(R.id.loadEmpty);
        loadFailedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing; loading is shown before onRetry so the
                // listener can replace it synchronously with a result.
                if (retryListener != null) {
                    showLoading();
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * Same effect as hideEmptyView: both hide all three states through setEmptyVisible(false).
     */
    public void hideAllStates() {
        setEmptyVisible(false);
    }

    public void showLoading() {
        showLoadingWithMessage(null);
    }

    public void showLoadingWithMessage(String message) {
        // A null or empty message hides the text line so that only the loading panel shows.
        if (message == null || message.length() == 0) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setText(message);
            loadingText.setVisibility(VISIBLE);
        }
        loadingLayout.setVisibility(VISIBLE);
        loadFailedText.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedText.setVisibility(VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Unlike showLoadFailed, this replaces the failed text, and the new text stays for later
     * showLoadFailed calls.
     */
    public void showLoadFailedWithMessage(String message){
        loadingLayout.setVisibility(GONE);
        loadFailedText.setVisibility(VISIBLE);
        emptyText.setVisibility(View.GONE);
        loadFailedText.setText(message);
    }

    public void hideEmptyView() {
        setEmptyVisible(false);
    }

    public void setEmptyVisible(boolean visible) {
        loadingLayout.setVisibility(View.GONE);
        loadFailedText.setVisibility(View.GONE);
        if (visible) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated with a null parent, so the layout root loses its own layout params and is added
        // with default FrameLayout params; bindViews then searches this view, which reaches the
        // inflated children.
        View view = FrameLayout.inflate(context, R.layout.common_loading_view, null);
        addView(view);
        bindViews(this);

    }

    public void setLoadFailedMsg(String msg) {
        loadFailedText.setText(msg);
    }

    public void setLoadingHandler(RetryListener listener) {
        retryListener = listener;
    }

    public void setMessage(String message) {
        loadingText.setText(message);
    }

    public interface RetryListener {
        void onRetry();
    }
}
