/*
 * Shows favourite items in a RecyclerView as 16:9 cards with a name and an image loaded through
 * the image loader from ServiceProviders. setItems copies the list and pads a list of one or two
 * items with null entries up to three, and those null entries show empty-state text. Each bind
 * stores its position as the container's tag, and the click handler created once per holder reads
 * that tag, so clicks follow the holder's current item after recycling. setSelectedPosition marks
 * one card as selected; it does not notify, so the mark shows on the next bind.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    private OnItemClickListener itemClickListener;

    private DisplayImageOptions imageOptions;

    /**
     * -1 means no card is selected.
     */
    private int selectedPosition = -1;

    /**
     * 当小于3个收藏项时，用于添加空列表展示用的项。
     */
    private void padItems() {
        // Example: one item plus two nulls gives three; two items plus one null gives three; an
        // empty list or three or more items stays unchanged.
        if (items != null && items.size() > 0 && items.size() < 3) {
            items.add(null);

            if (items.size() == 2) {
                items.add(null);
            }
        }

    }

    /**
     * Built once and reused. RGB_565 uses two bytes per pixel, and the default drawable stands in
     * while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = DisplayImageOptions.builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.favorite_point_default)
                    .showImageForEmptyUri(R.drawable.favorite_point_default)
                    .showImageOnFail(R.drawable.favorite_point_default)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .build();
        }
        return imageOptions;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        // Positions past the list end are skipped and leave the holder as it was.
        if (items == null || items.size() <= position) {

            return;
        }

        if (position == selectedPosition) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }

        // Null entries come from padItems; the tag is still set, and the click handler ignores
        // these cards.
        if (items.get(position) == null) {

            holder.nameText.setVisibility(View.GONE);
            holder.picture.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.VISIBLE);
            holder.container.setTag(position);
            return;
        }

        FavAdapterItemBean item = items.get(position);

        holder.picture.setVisibility(View.VISIBLE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.emptyText.setVisibility(View.GONE);
        holder.container.setTag(position);
        String deviceName = item.getName();
        holder.nameText.setText(deviceName);
        String picUrl = item.getPicUrl();
        // The image is requested with the item's device serial code passed to DhImageDecoder.
        ServiceProviders.getImageLoader().displayImage(picUrl, holder.picture, getImageOptions(), new DhImageDecoder(item.getDeviceSnCode()));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String cameraId, int position);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is 2/5 of the screen wide with a 16:9 height; for example, 1080 px gives 432 ×
        // 243.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_point_item, null);

        final FavoriteViewHolder holder = new FavoriteViewHolder(view);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int containerWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.width = containerWidth;
        params.height = containerWidth * 9 / 16;
        view.setLayoutParams(params);

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items == null || items.size() <= viewType || items.get((Integer) v.getTag()) == null || itemClickListener == null || v.getTag() == null) {
                    return;
                }

                // The item's name is passed as the cameraId argument, together with the position
                // read from the tag.
                itemClickListener.onItemClick(v, items.get((Integer) v.getTag()).getName(), (Integer) v.getTag());
            }
        });

        return holder;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        TextView nameText;

        ImageView picture;

        TextView emptyText;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.favorite_point_layout);
            nameText = (TextView) itemView.findViewById(R.id.favorite_point_name);
            picture = (ImageView) itemView.findViewById(R.id.favorite_point_image);
            emptyText = (TextView) itemView.findViewById(R.id.favorite_point_empty);
        }

    }

    /**
     * Only stores the index; a notify call or a later bind is needed before the highlight moves.
     */
    public synchronized void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    /**
     * The adapter owns this list. setItems copies entries into it, so later changes to the
     * caller's list do not show.
     */
    private List<FavAdapterItemBean> items = new ArrayList<FavAdapterItemBean>();

    /**
     * Replaces all entries, pads short lists with placeholders and rebinds everything.
     */
    public void setItems(List<FavAdapterItemBean> items) {
        this.items.clear();
        this.items.addAll(items);
        padItems();
        notifyDataSetChanged();
    }

    /**
     * Includes the null placeholders, so one or two favourites always show three cards.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

}
