/*
 * Shows system messages in a list whose rows display only each message's image. The image goes
 * through the shared image loader with one set of display options built once per adapter. Swiping
 * is turned off for every row, so the swipe layout id is returned only because the base class asks
 * for it.
 */
package app.message.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SystemMessageAdapter extends SwipeListAdapter<UniSystemMessageInfo> {

    /**
     * Memory caching only, with stretch scaling, EXIF orientation and a corner radius of 5. No
     * placeholder images are set.
     */
    private DisplayImageOptions imageOptions = buildImageOptions();

    public SystemMessageAdapter(int res, List<UniSystemMessageInfo> data, Context context) {
        super(res, data, context);
    }

    private DisplayImageOptions buildImageOptions() {
        DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions.builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.considerExifParams(true);
        builder.cornerRadius(5);
        return builder.build();
    }

    @Override
    public void bindView(CommonViewHolder holder, UniSystemMessageInfo data, int position, ViewGroup parent) {
        final UniSystemMessageInfo messageInfo = getItem(position);
        ImageView imageView = (ImageView) holder.getView(R.id.system_message_image);
        // The url comes from the item at this position, and the passed-in data argument is not
        // read.
        ServiceProviders.getImageLoader().displayImage(messageInfo.getImgURL(), imageView, imageOptions);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }
}
