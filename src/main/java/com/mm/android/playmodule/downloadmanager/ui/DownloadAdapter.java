/*
 * Binds download tasks into swipeable list rows: each bind links the row's holder to its task,
 * fills the thumbnail and two text lines, then sets the status widgets from the task's state
 * number. The holder map and a task tag on the row view let refreshItem redraw one row in place
 * when a task changes. removeItem drops a task and asks for a full rebind. getCount also tells a
 * selection listener, each time it is called, whether the list is empty.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.clouddownload.SelectionListener;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends SwipeItemAdapter<DownloadTask> {
    /**
     * Set on every row's action button in bindView; the button's tag carries that row's task, so
     * this one listener can tell which task was tapped.
     */
    private View.OnClickListener clickListener;

    /**
     * Last holder bound for each task. The list reuses holders, so an entry can point at a row
     * that now shows another task; isBound checks the row's tag before an entry is trusted.
     */
    private Map<DownloadTask, CommonViewHolder> holderMap = new HashMap();

    /**
     * Told on every getCount call whether the list is empty; when null, no report is made.
     */
    private SelectionListener countListener;

    public DownloadAdapter(int layoutId, List<DownloadTask> list, Context context, ItemChildClickListener listener, View.OnClickListener clickListener, SelectionListener countListener) {
        super(layoutId, list, context, listener);
        this.clickListener = clickListener;
        this.countListener = countListener;
    }

    /**
     * Writes both links that isBound compares: task to holder in the map, and the task as a keyed
     * tag on the row view. Reusing a holder overwrites the tag, which is how stale map entries are
     * detected.
     */
    private void mapHolder(CommonViewHolder holder, DownloadTask item) {
        View view = holder.getConvertView();
        holderMap.put(item, holder);
        view.setTag(R.id.ITEM_TAG_KEY, item);
    }

    /**
     * A new options object is built on every call. One placeholder covers loading, an empty
     * address and failure, and the 7 dp corner radius is converted to pixels for the screen
     * density.
     */
    private DisplayImageOptions buildImageOptions() {
        return DisplayImageOptions.builder()
                .showImageOnLoading(R.drawable.IMAGE_PLACEHOLDER)
                .showImageForEmptyUri(R.drawable.IMAGE_PLACEHOLDER)
                .showImageOnFail(R.drawable.IMAGE_PLACEHOLDER)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .cornerRadius(ViewUtils2.dp2px(context, 7.0F))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    /**
     * True only when the task has a recorded holder and that holder's row is still tagged with an
     * equal task; a holder reused for another task gives false.
     */
    private boolean isBound(DownloadTask item) {
        CommonViewHolder commonViewHolder = this.getHolder(item);
        return commonViewHolder == null ? false : commonViewHolder.getConvertView().getTag(R.id.ITEM_TAG_KEY).equals(item);
    }

    private void bindContent(CommonViewHolder holder, DownloadTask item) {
        ImageView imageView = holder.getView(R.id.ITEM_IMAGE);

        // For state 3 with retry count 11, the case bindState also sends to showDeletedState, any
        // pending load into this view is cancelled; the placeholder is set only in icon-style UI,
        // otherwise the view keeps its current image.
        if (item.getState() == 3 && item.getRetryCount() == 11) {
            ServiceProviders.getImageLoader().cancelDisplay(imageView);
            if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
                imageView.setImageResource(R.drawable.IMAGE_PLACEHOLDER);
            }

        } else {
            // Any other task loads its image from getErrorText, with a decoder built from the
            // task's extra value and task key.
            ServiceProviders.getImageLoader().displayImage(item.getErrorText(), imageView, buildImageOptions(),
                    new DhImageDecoder(DhImageDecoder.asKey(item.getExtra()), item.getTaskKey()));
        }

        TextView tvTitle = holder.getView(R.id.ITEM_TITLE);
        TextView tvSubtitle = holder.getView(R.id.ITEM_SUBTITLE);
        tvTitle.setText(item.getLocalUrl());
        tvSubtitle.setText(item.getFileName());
    }

    /**
     * Overlay shown, progress bar shown at 0 and hint text hidden; icon-style UI shows the retry
     * icon instead of status text, while the other style puts retry text on the button and a retry
     * hint below.
     */
    private void showRetryState(CommonViewHolder holder) {
        View statusOverlay = holder.getView(R.id.ITEM_OVERLAY);
        TextView tvSubtitle = holder.getView(R.id.ITEM_STATUS_TEXT);
        Button btnAction = holder.getView(R.id.ITEM_ACTION_BUTTON);
        statusOverlay.setVisibility(View.VISIBLE);
        if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
            tvSubtitle.setVisibility(View.GONE);
            ImageView imageView = holder.getView(R.id.ITEM_STATUS_ICON);
            imageView.setImageResource(R.drawable.ICON_RETRY);
            imageView.setVisibility(View.VISIBLE);
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_PRIMARY);
        } else {
            btnAction.setTextColor(Color.parseColor("#000000"));
            btnAction.setText(context.getResources().getString(R.string.TEXT_RETRY));
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_SECONDARY);
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(context.getResources().getString(R.string.TEXT_RETRY_HINT));

        }

        ProgressBar progressBar2 = holder.getView(R.id.ITEM_PROGRESS);
        progressBar2.setVisibility(View.VISIBLE);
        progressBar2.setProgress(0);

        TextView tvTitle2 = holder.getView(R.id.ITEM_HINT_TEXT);
        tvTitle2.setVisibility(View.GONE);

    }

    /**
     * Overlay, status text and progress bar are hidden and progress is reset to 0; only the
     * non-icon style relabels the button as paused.
     */
    private void showPausedState(CommonViewHolder holder) {
        ProgressBar progressBar2 = holder.getView(R.id.ITEM_PROGRESS);
        Button btnAction = holder.getView(R.id.ITEM_ACTION_BUTTON);
        TextView tvSubtitle = holder.getView(R.id.ITEM_STATUS_TEXT);
        View statusOverlay = holder.getView(R.id.ITEM_OVERLAY);
        tvSubtitle.setVisibility(View.GONE);
        if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
            ImageView imageView = holder.getView(R.id.ITEM_STATUS_ICON);
            imageView.setVisibility(View.GONE);
        } else {
            btnAction.setText(context.getString(R.string.TEXT_PAUSED));
            btnAction.setTextColor(Color.parseColor("#ffffff"));
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_PAUSED);
        }
        progressBar2.setProgress(0);
        progressBar2.setVisibility(View.GONE);
        statusOverlay.setVisibility(View.GONE);


        TextView tvTitle2 = holder.getView(R.id.ITEM_HINT_TEXT);
        tvTitle2.setVisibility(View.GONE);

    }

    /**
     * Hides the hint text, which bindState relies on, because showDeletedState may show it again
     * right after this.
     */
    private void showCompletedState(CommonViewHolder holder) {
        ProgressBar progressBar2 = holder.getView(R.id.ITEM_PROGRESS);
        Button btnAction = holder.getView(R.id.ITEM_ACTION_BUTTON);
        TextView tvSubtitle = holder.getView(R.id.ITEM_STATUS_TEXT);
        View statusOverlay = holder.getView(R.id.ITEM_OVERLAY);
        statusOverlay.setVisibility(View.VISIBLE);
        if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
            tvSubtitle.setVisibility(View.GONE);
            ImageView imageView = holder.getView(R.id.ITEM_STATUS_ICON);
            imageView.setImageResource(R.drawable.ICON_COMPLETED);
            imageView.setVisibility(View.VISIBLE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(context.getResources().getString(R.string.TEXT_COMPLETED_HINT));
            btnAction.setText(context.getResources().getString(R.string.TEXT_COMPLETED));
            btnAction.setTextColor(Color.parseColor("#ffffff"));
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_COMPLETED);
        }

        progressBar2.setVisibility(View.GONE);
        progressBar2.setProgress(0);

        TextView tvTitle2 = holder.getView(R.id.ITEM_HINT_TEXT);
        tvTitle2.setVisibility(View.GONE);

    }

    private void showProgressState(CommonViewHolder holder, DownloadTask item) {
        View statusOverlay = holder.getView(R.id.ITEM_OVERLAY);
        Button btnAction = holder.getView(R.id.ITEM_ACTION_BUTTON);
        if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_PRIMARY);
            ImageView statusIcon = holder.getView(R.id.ITEM_STATUS_ICON);
            statusIcon.setVisibility(View.GONE);
        } else {
            btnAction.setTextColor(Color.parseColor("#000000"));
            btnAction.setText(context.getResources().getString(R.string.TEXT_RETRY));
            btnAction.setBackgroundResource(R.drawable.BG_BUTTON_SECONDARY);
        }
        TextView tvSubtitle = holder.getView(R.id.ITEM_STATUS_TEXT);
        if (tvSubtitle.getVisibility() == View.VISIBLE) {
            tvSubtitle.setVisibility(View.GONE);
        }
        if (statusOverlay.getVisibility() == View.VISIBLE) {
            statusOverlay.setVisibility(View.GONE);
        }
        ProgressBar progressBar2 = holder.getView(R.id.ITEM_PROGRESS);
        progressBar2.setVisibility(View.VISIBLE);
        // The fraction is scaled by 100 and truncated by the int cast: 0.456 becomes 45.6 and then
        // 45.
        progressBar2.setProgress((int) (item.getProgress() * 100.0F));

        TextView tvTitle2 = holder.getView(R.id.ITEM_HINT_TEXT);
        tvTitle2.setVisibility(View.GONE);

    }

    /**
     * Applied on top of the completed look: icon-style UI swaps in the deleted icon, the other
     * style shows the hint text that showCompletedState just hid.
     */
    private void showDeletedState(CommonViewHolder holder) {
        if (ServiceProviders.getFuncControlProvider().isIconStyleUi()) {
            TextView tvSubtitle = holder.getView(R.id.ITEM_STATUS_TEXT);
            tvSubtitle.setVisibility(View.GONE);
            ImageView imageView = holder.getView(R.id.ITEM_STATUS_ICON);
            imageView.setImageResource(R.drawable.ICON_DELETED);
        } else {
            TextView tvTitle2 = holder.getView(R.id.ITEM_HINT_TEXT);
            tvTitle2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Content is bound first, then status widgets by state: 0 progress, 1 paused, 2 retry, 3
     * completed. Any other value binds content only and leaves the status widgets as the reused
     * row had them.
     */
    private void bindState(CommonViewHolder holder, DownloadTask item) {
        int state = item.getState();
        bindContent(holder, item);
        if (state == 0) {
            showProgressState(holder, item);
        } else if (state == 3) {
            showCompletedState(holder);
            // Must run after showCompletedState; the reverse order would have the completed look
            // hide the hint text and reset the icon.
            if (item.getRetryCount() == 11) {
                showDeletedState(holder);
            }
        } else if (state == 1) {
            showPausedState(holder);
        } else if (state == 2) {
            showRetryState(holder);
        }
    }

    @Override
    public void bindView(CommonViewHolder holder, DownloadTask item, int position, ViewGroup parent) {
        mapHolder(holder, item);
        // With a null parent the container background is left alone; otherwise it is set again on
        // every bind.
        if (parent != null) {
            Context context = parent.getContext();
            parent.setBackgroundColor(context.getResources().getColor(R.color.ITEM_BACKGROUND));
        }
        Button btnAction = holder.getView(R.id.ITEM_ACTION_BUTTON);
        btnAction.setOnClickListener(clickListener);
        btnAction.setTag(item);
        bindState(holder, item);
    }

    public CommonViewHolder getHolder(DownloadTask item) {
        return this.holderMap.get(item);
    }

    /**
     * Drops the holder link and the task, then requests a full rebind of the list.
     */
    public void removeItem(DownloadTask item) {
        if (holderMap.containsKey(item)) {
            holderMap.remove(item);
        }
        this.getItems().remove(item);
        notifyDataSetChanged();
    }

    /**
     * Loads getRemark into the view the caller passes, and only when the task has a holder on
     * record; the holder's own views are not touched.
     */
    public void refreshImage(DownloadTask item, ImageView imageView) {
        CommonViewHolder holder = getHolder(item);
        if (holder != null) {
            ServiceProviders.getImageLoader().displayImage(item.getRemark(), imageView, buildImageOptions());
        }
    }

    /**
     * Rebinds one row in place, and only if that row still shows this task.
     */
    public void refreshItem(DownloadTask item) {
        if (isBound(item)) {
            CommonViewHolder commonViewHolder = this.getHolder(item);
            bindState(commonViewHolder, item);
        }
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }


    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.ITEM_LAYOUT;
    }


    /**
     * Reports emptiness to countListener on every call: setChecked(true) for an empty list and
     * false otherwise. Lists call getCount often, so the listener sees the same value repeatedly.
     */
    @Override
    public int getCount() {
        if (this.getItems().isEmpty()) {
            if (this.countListener != null) {
                this.countListener.setChecked(true);
            }
        } else if (this.countListener != null) {
            this.countListener.setChecked(false);
        }
        return super.getCount();
    }
}
