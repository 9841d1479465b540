/*
 * Shows a share link with its deadline and lets the user copy the link or close the window. The
 * deadline comes from the constructor and is formatted by TimeUtils.formatLocalMinutes. The link
 * comes from setShareLink and must be set before setupViews, which writes both values into the
 * views once. Copying passes the link and a success message to CommonHelper.copyToClipboard and
 * then closes the window.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.lorex.R;

public class ShareLinkPopWindow extends BasePopWindow{

    private long deadline;
    private String shareLink;

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public ShareLinkPopWindow(View view, int width, int height, long deadline) {
        super(view, width, height);
        this.deadline = deadline;
    }

    @Override
    public void setupViews(final Activity activity) {
        View view = getContentView();
        ImageView cancel = (ImageView) view.findViewById(R.id.share_cancel_img);
        TextView deadlineTv = (TextView) view.findViewById(R.id.share_deadline_tv);
        TextView link = (TextView) view.findViewById(R.id.share_link_tv);
        TextView copy = (TextView) view.findViewById(R.id.copy_share_link_tv);
        deadlineTv.setText(TimeUtils.formatLocalMinutes(deadline));
        // If setShareLink was never called, string concatenation appends the text "null".
        link.setText(activity.getString(R.string.share_link_success_copy) + shareLink);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.copyToClipboard(activity, shareLink, activity.getString(R.string.common_copy_success));
                dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {

    }
}
