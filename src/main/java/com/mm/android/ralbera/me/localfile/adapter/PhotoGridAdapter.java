/*
 * Binds each photo cell of the local-file grid. It inflates or reuses a cell, records the position
 * for the base class's click handlers, shows the checkbox in check mode, labels the cell with a
 * time derived from the path, and loads the picture from the local file through the shared image
 * loader. The two display options differ only in resetViewBeforeLoading. The choice between them
 * depends on whether the recycled cell last showed a different path.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.config.ServiceProviders;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseGridAdapter {
    Context context;
    DisplayImageOptions thumbOptions;
    DisplayImageOptions previewOptions;

    public PhotoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> filteredPaths) {
        super(context, paths, filteredPaths);
        this.context = context;
        // RGB_565 stores two bytes per pixel instead of four, which halves the size of thumbnails
        // cached in memory.
        thumbOptions = DisplayImageOptions.builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Clones the thumbnail options and adds a reset, so a reused cell drops its old picture
        // before the new one arrives.
        previewOptions = DisplayImageOptions.builder().cloneFrom(thumbOptions).resetViewBeforeLoading(true).build();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (null == contentView) {
            contentView = LayoutInflater.from(context).inflate(R.layout.localfile_photo_item, parent, false);
            holder = new PhotoViewHolder();
            holder.photoImage = (ImageView) contentView.findViewById(R.id.photo_image);
            holder.checkedImage = (ImageView) contentView.findViewById(R.id.photo_checked);
            holder.timeText = (TextView) contentView.findViewById(R.id.photo_time);
            holder.editView = contentView.findViewById(R.id.show_edit);
            holder.contentLayout = (FrameLayout) contentView.findViewById(R.id.content);
            bindClickListeners(holder.contentLayout);
            contentView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) contentView.getTag();
        }
        // Must be refreshed on every bind, because a recycled cell can move to another position
        // and the click handlers read this tag.
        holder.contentLayout.setTag(position);

        if (isCheckMode()) {
            holder.checkedImage.setVisibility(View.VISIBLE);
            holder.checkedImage.setSelected(isChecked(position));
            holder.checkedImage.setImageResource(isChecked(position) ? R.drawable.common_icon_checkbox_seleted : R.drawable.ic_manual_transparency_ellipse);
            // Only the last cell keeps its edit view's space (INVISIBLE); the others collapse it
            // with GONE.
            if (position == getCount() - 1) {
                holder.editView.setVisibility(View.INVISIBLE);
            } else {
                holder.editView.setVisibility(View.GONE);
            }
        } else {
            holder.checkedImage.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
        }

        // True when the cell is new (currentPath is still null) or was last showing another file.
        boolean dirty = !getItem(position).equals(holder.currentPath);
        holder.currentPath = getItem(position);
        LogUtils.debug("file_time", holder.currentPath);
        if (holder.currentPath != null) {
            // Names containing ".jpg" go through TimeUtils.formatCompactStamp. Otherwise the text
            // after the first space is used; for example, "a b" shows "b". A name with no space
            // leaves the label unchanged.
            if (holder.currentPath.contains(".jpg")) {
                holder.timeText.setText(TimeUtils.formatCompactStamp(holder.currentPath));
            } else {
                String[] infos = holder.currentPath.split(" ");
                if (infos != null && infos.length > 1) {
                    holder.timeText.setText(infos[1]);
                }
            }
        }

        // An OutOfMemoryError while loading is only logged, and the cell is returned without the
        // new picture.
        try {
            ServiceProviders.getImageLoader().displayImage(FilePathKt.appendFilePrefix(holder.currentPath), holder.photoImage, dirty ? previewOptions : thumbOptions);
        } catch (OutOfMemoryError e) {
            LogUtils.info("localfile", "OutOfMemoryError");
        }
        return contentView;
    }

    private void setItemBottomMargin(PhotoViewHolder holder, int dp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.timeText.getLayoutParams();
        // dp2px converts the given dp into pixels for the bottom margin.
        layoutParams.bottomMargin = WidgetExtensionKt.dp2px(dp);
        holder.photoImage.setLayoutParams(layoutParams);
    }

    /**
     * Lives in the cell's tag. currentPath records which file the cell shows, so a rebind can tell
     * whether the cell was reused for another file.
     */
    class PhotoViewHolder {
        ImageView photoImage;
        ImageView checkedImage;
        View editView;
        TextView timeText;
        FrameLayout contentLayout;
        String currentPath;
    }
}
