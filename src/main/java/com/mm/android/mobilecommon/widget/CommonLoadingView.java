/*
 * A frame layout that inflates a status layout into itself and switches among three exclusive
 * states: a loading panel with an optional message, a failure text that doubles as a retry button,
 * and an empty text. Each show method sets all three visibilities, so only one state is shown at a
 * time, while hide and reset hide all three. The child fields are only filled once inflation
 * finishes, so state calls made before onFinishInflate would fail on null views.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class CommonLoadingView extends FrameLayout {
    private final Context context;

    private RelativeLayout loadingLayout;
    private TextView messageView;
    private TextView failedView;
    private TextView emptyView;

    private LoadingHandler loadingHandler;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews(View rootView) {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingLayout);
        messageView = (TextView) rootView.findViewById(R.id.loadingMessage);
        failedView = (TextView) rootView.findViewById(R.id.loadFailed);
        emptyView = (TextView) rootView.findViewById(R.id.loadEmpty);
        failedView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a handler, a tap does nothing, not even a switch to loading. Loading is
                // shown before onRetry, so the handler can still move the view to another state.
                if (loadingHandler != null) {
                    showLoading();
                    loadingHandler.onRetry();
                }
            }
        });
    }

    public void hide() {
        setEmptyVisible(false);
    }

    public void showLoading() {
        showLoadingWithMessage(null);
    }

    public void showLoadingWithMessage(String msg) {
        // A null or empty message hides the message text rather than leaving a blank line, so
        // showLoading() gives a bare loading panel.
        if (msg == null || msg.length() == 0)
            messageView.setVisibility(View.GONE);
        else {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showLoadFailedWithMessage(String msg) {
        loadingLayout.setVisibility(View.GONE);

        failedView.setVisibility(View.VISIBLE);

        emptyView.setVisibility(View.GONE);

        // This replaces the failure text, and the new text stays for later showLoadFailed calls.
        failedView.setText(msg);
    }

    public void reset() {
        setEmptyVisible(false);
    }

    /**
     * Hides the loading and failed views and shows the empty view only when requested.
     */
    public void setEmptyVisible(boolean isEmpty) {
        loadingLayout.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);

        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any children declared in XML stay, and the status layout is added after them, so it
        // draws on top.
        addView(inflate(context, R.layout.common_loading_view, null));
        initViews(this);
    }

    public void setLoadFailedMsg(String msg) {
        failedView.setText(msg);
    }

    public void setLoadingHandler(LoadingHandler loadingHandler) {
        this.loadingHandler = loadingHandler;
    }

    /**
     * Visibility is not changed, so text set here stays hidden if the last loading call had no
     * message.
     */
    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public static abstract interface LoadingHandler {
        public abstract void onRetry();
    }
}
