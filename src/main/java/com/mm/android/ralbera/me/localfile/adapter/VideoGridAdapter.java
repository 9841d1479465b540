/*
 * Binds each video cell of the local-file grid. It reuses cells, stores the position for the base
 * class's click handlers, reflects check state on both the checkbox and the title, and shows a
 * title derived from the recording name. It also shows a duration taken from a separate list
 * matched by position, and loads a thumbnail through the shared image loader. setDurations may
 * arrive after the paths, and it triggers a redraw so the durations appear.
 */
package com.mm.android.ralbera.me.localfile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseGridAdapter {
    Context context;
    DisplayImageOptions thumbOptions;
    DisplayImageOptions previewOptions;
    /**
     * Durations as millisecond strings, indexed like the shown list. Null until setDurations is
     * called.
     */
    private List<String> durations;

    public VideoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> filteredPaths) {
        super(context, paths, filteredPaths);
        this.context = context;
        // Shows default_bg while a thumbnail loads and caches thumbnails in memory at two bytes
        // per pixel.
        thumbOptions = DisplayImageOptions.builder().showImageOnLoading(R.drawable.default_bg).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        previewOptions = DisplayImageOptions.builder().cloneFrom(thumbOptions).resetViewBeforeLoading(true).build();
    }

    /**
     * Replaces the list and redraws. Positions past its end simply show no duration.
     */
    public void setDurations(ArrayList<String> durations) {
        this.durations = durations;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        VideoViewHolder holder = null;

        if (null == contentView) {
            contentView = LayoutInflater.from(context).inflate(R.layout.localfile_video_item, parent, false);
            holder = new VideoViewHolder();
            holder.image = (ImageView) contentView.findViewById(R.id.image);
            holder.checkView = (ImageView) contentView.findViewById(R.id.check);
            holder.titleText = (TextView) contentView.findViewById(R.id.text);
            holder.durationText = (TextView) contentView.findViewById(R.id.duration);
            holder.editView = contentView.findViewById(R.id.show_edit);
            holder.contentLayout = (FrameLayout) contentView.findViewById(R.id.content);
            bindClickListeners(holder.contentLayout);
            contentView.setTag(holder);
        } else {
            holder = (VideoViewHolder) contentView.getTag();
        }
        // Refreshed on each bind because recycled cells change position, and the click handlers
        // read this tag.
        holder.contentLayout.setTag(position);

        if (isCheckMode()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setSelected(isChecked(position));
            // The title takes the same selected state as the checkbox, so its style can follow the
            // selection.
            holder.titleText.setSelected(isChecked(position));
            holder.checkView.setImageResource(isChecked(position) ? R.drawable.common_icon_checkbox_seleted : R.drawable.ic_manual_transparency_ellipse);
            // In check mode only the last cell shows its edit view; all other cells hide it with
            // GONE.
            if (position == getCount() - 1) {
                holder.editView.setVisibility(View.VISIBLE);
            } else {
                holder.editView.setVisibility(View.GONE);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.titleText.setSelected(false);
            holder.editView.setVisibility(View.GONE);
        }

        // A name containing ".jpg" uses formatCompactStamp. A name with a space is passed whole to
        // reformatSlashTime. Any other name leaves the title as it was.
        String name = TimeUtils.parseRecordNameTime(getItem(position));
        LogUtils.debug("file_time", name);
        if (name != null) {
            if (name.contains(".jpg")) {
                holder.titleText.setText(TimeUtils.formatCompactStamp(name));
            } else {
                String[] infos = name.split(" ");
                if (infos != null && infos.length > 1) {
                    holder.titleText.setText(TimeUtils.reformatSlashTime(name));
                }
            }
        }

        // The bounds check skips cells whose position lies past the durations list.
        if (durations != null && position >= 0 && position < durations.size()) {
            // The string parses to a long and is divided by 1000 as an integer, so "65999" becomes
            // 65 seconds and the round does not change it. A non-numeric string throws
            // NumberFormatException.
            holder.durationText.setText(DateUtils.formatDuration(Math.round(Long.valueOf(durations.get(position)) / 1000)));
        }

        // True for a new cell or for one that last showed another file, which selects the options
        // that clear the old thumbnail.
        boolean dirty = !getItem(position).equals(holder.currentPath);
        holder.currentPath = getItem(position);
        try {
            // An OutOfMemoryError while loading is logged, and the cell is returned without a
            // thumbnail.
            ServiceProviders.getImageLoader().displayImage(FilePathKt.appendFilePrefix(holder.currentPath), holder.image, dirty ? previewOptions : thumbOptions);
        } catch (OutOfMemoryError e) {
            LogUtils.info("localfile", "OutOfMemoryError");
        }
        return contentView;
    }

    private void setItemBottomMargin(VideoViewHolder holder, int dp) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.titleText.getLayoutParams();
        // The margin is given in dp and converted to pixels with dp2px.
        layoutParams.bottomMargin = WidgetExtensionKt.dp2px(dp);
        holder.editView.setLayoutParams(layoutParams);
    }

    /**
     * Kept in the cell's tag. currentPath lets getView detect that a reused cell now shows a
     * different file.
     */
    class VideoViewHolder {
        ImageView image;
        ImageView checkView;
        TextView titleText;
        TextView durationText;
        View editView;
        FrameLayout contentLayout;
        String currentPath;
    }


}
