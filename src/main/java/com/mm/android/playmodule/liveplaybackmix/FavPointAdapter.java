/*
 * Binds each row of the collection point list: it sizes the thumbnail from the screen width, sets
 * the name, loads the picture through the shared image loader and attaches an edit listener. The
 * fragment reference serves both the image options and the chain the edit, rename and delete steps
 * use to reach the page.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.List;

class FavPointAdapter extends BaseListAdapter<FavAdapterItemBean> {

    final CollectionPointSettingFragment fragment;

    FavPointAdapter(CollectionPointSettingFragment fragment, int resource, List<FavAdapterItemBean> objects, Context context) {
        super(resource, objects, context);
        this.fragment = fragment;
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, FavAdapterItemBean data, int position, ViewGroup parent) {
        ImageView imageView = (ImageView) viewHolder.getView(R.id.image);
        TextView textView = (TextView) viewHolder.getView(R.id.location);
        ImageView editView = (ImageView) viewHolder.getView(R.id.point_edit);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Example: on a 1080 px wide screen the width is 1080 * 2 / 5 = 432 px, and the height is
        // 432 * 9 / 16 = 243 px plus 10 dp in pixels, using integer division.
        params.width = imageView.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.height = params.width * 9 / 16 + ViewUtils2.dp2px(imageView.getContext(), 10.0F);
        imageView.setLayoutParams(params);
        textView.setText(data.getName());
        // The decoder gets the point's own device serial code.
        ServiceProviders.getImageLoader().displayImage(data.getPicUrl(), imageView, fragment.getImageOptions(), new DhImageDecoder(data.getDeviceSnCode()));
        // A new listener on every bind, so a recycled row always edits the bean it currently
        // shows.
        editView.setOnClickListener(new EditClickListener(this, data));
    }
}
