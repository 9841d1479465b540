/*
 * Handles the text editor screen's title clicks and text changes. The left title closes the view.
 * The right title checks the current text against a 256-byte limit and shows a toast when the
 * check fails. Every text change enables save only while the text is non-empty.
 */
package com.mm.android.ralbera.me.liveshareconfig.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.ralbera.me.liveshareconfig.view.CopyEditorView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;

public class CopyEditorPresenter extends BaseSubscriptionHandler implements TextWatcher {
    private Context context;
    private CopyEditorView view;
    private final static int MAX_LENGTH = 256;

    public CopyEditorPresenter(Context context, CopyEditorView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns true only for non-null, non-empty content whose escaped form is at most MAX_LENGTH
     * bytes in the platform default charset. An escaped length of 256 bytes passes, 257 fails, and
     * empty text fails too. Multi-byte characters count for more than one byte each.
     */
    private boolean isWithinLimit(String content) {
        return (content != null && content.length() != 0) && (JsonRequestUtils.escapeString(content).getBytes().length <= MAX_LENGTH);
    }

    private void checkLimit(String content) {
        if (!isWithinLimit(content)) {
            view.showToastInfo(context.getString(R.string.common_over_limit));
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass sees the click before it is dispatched by id.
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.title_right:
                checkLimit(view.getContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text back from the view instead of using s. Save is enabled for any length
        // above zero, while the byte limit is only checked on save.
        view.setSaveEnabled(view.getContent().length() != 0);
    }
}
