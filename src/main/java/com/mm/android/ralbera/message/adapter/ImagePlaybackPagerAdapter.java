/*
 * ViewPager adapter that shows one image per page from a list of addresses. Each page is built in
 * instantiateItem. Addresses starting with "http" load through the cached options and
 * DhImageDecoder, keyed by the channelKey and deviceId given to the constructor, and get a refresh
 * button that appears on failure. Any other address loads through loadImage with only a progress
 * bar. getItemPosition reports every page as gone, so each notifyDataSetChanged, from setImageUrls
 * or refreshItem, rebuilds all live pages.
 */
package com.mm.android.ralbera.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.api.config.ServiceProviders;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.ArrayList;
import java.util.List;

public class ImagePlaybackPagerAdapter extends PagerAdapter {
    /**
     * Replaced wholesale by setImageUrls and never edited here; getCount and instantiateItem read
     * it directly.
     */
    private List<String> imageUrls;
    private final LayoutInflater inflater;
    private final String deviceId;
    private final String channelKey;
    private final DisplayImageOptions imageOptions;

    public ImagePlaybackPagerAdapter(Context context, String deviceId, String channelKey) {
        inflater = LayoutInflater.from(context);
        imageUrls = new ArrayList<>();
        this.deviceId = deviceId;
        this.channelKey = channelKey;
        this.imageOptions = DisplayImageOptions.builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * 该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 * 原先的那个。一般情况下instantiateItem(ViewGroup, int)函数都要返回一个相同的
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is also the key returned by instantiateItem, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, which tells the pager to destroy and re-instantiate
        // every page on notifyDataSetChanged instead of keeping the old views.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = imageUrls.get(position);
        View relativeLayout = inflater.inflate(R.layout.message_image_playbck_item_layout, container, false);
        final ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.message_image_playback_image);
        final ImageView refreshView = (ImageView) relativeLayout.findViewById(R.id.message_image_playback_refresh);
        final ProgressBar progressBar = (ProgressBar) relativeLayout.findViewById(R.id.message_image_playback_pb);
        // Only addresses starting with "http" get a working refresh button; it retries the same
        // address into the same views.
        if (url.startsWith("http")) {
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPlaybackImage(url, imageView, progressBar, refreshView);
                }
            });
            loadPlaybackImage(url, imageView, progressBar, refreshView);
        } else {
            refreshView.setVisibility(View.GONE);
            loadImage(url, imageView, progressBar);
        }
        // The page is added to the container here and removed again in destroyItem.
        container.addView(relativeLayout);
        return relativeLayout;
    }

    public void setImageUrls(List<String> paths) {
        // The caller's list is kept as the same object, not copied.
        imageUrls = paths;
        notifyDataSetChanged();
    }

    /**
     * 刷新ViewPager中的某一项. 以前旧图片的路径为和新图片路径为Key
     */
    public void refreshItem(int position, String imageUrl) {
        // Rebuilds the pages only when the given address is the one at position or at a direct
        // neighbour; position must be a valid index. For example, with [a, b, c], refreshItem(2,
        // "b") matches b at index 1 and rebuilds, while refreshItem(1, "x") matches neither a nor
        // c and changes nothing.
        String oldImageUrl = imageUrls.get(position);
        if (oldImageUrl.equals(imageUrl)) {
            notifyDataSetChanged();
            return;
        }

        // A single page has no neighbours to compare, so a mismatch ends here.
        if (getCount() == 1) {
            return;
        }
        if (position == getCount() - 1) {
            oldImageUrl = imageUrls.get(position - 1);
            if (oldImageUrl.equals(imageUrl)) {
                notifyDataSetChanged();
            }
            return;
        } else if (position == 0) {
            oldImageUrl = imageUrls.get(position + 1);
            if (oldImageUrl.equals(imageUrl)) {
                notifyDataSetChanged();
            }
            return;
        }

        // For a middle position both neighbours are checked, and a match on each side triggers two
        // rebuilds.
        oldImageUrl = imageUrls.get(position - 1);
        if (oldImageUrl.equals(imageUrl)) {
            notifyDataSetChanged();
        }

        oldImageUrl = imageUrls.get(position + 1);
        if (oldImageUrl.equals(imageUrl)) {
            notifyDataSetChanged();
        }
    }

    private void loadImage(String uri, ImageView imageView, final ProgressBar progressBar) {
        // Non-http paths go through FilePathKt.appendFilePrefix before loading, and no display
        // options are passed.
        uri = FilePathKt.appendFilePrefix(uri);
        ServiceProviders.getImageLoader().displayImage(uri, imageView,null,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // After a failed or cancelled local load the progress bar stays visible;
                        // only completion hides it.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void loadPlaybackImage(String uri, final ImageView imageView, final ProgressBar progressBar, final ImageView refreshView) {
        ServiceProviders.getImageLoader().displayImage(uri, imageView, imageOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(@NonNull String imageUri, @NonNull View view, @NonNull FailReason failReason) {
                // On failure or cancel the image and the spinner hide and the refresh button takes
                // their place; onLoadingStarted reverses this when the load is retried.
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        }, new DhImageDecoder(DhImageDecoder.asKey(this.channelKey), this.deviceId, null));
    }
}
