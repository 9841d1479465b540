/*
 * Supplies the full-screen pages of a JazzyViewPager, one PhotoView per path, each loading its
 * file and supporting double-tap zoom. instantiateItem registers each page with the pager by
 * position. destroyItem looks the page up by that same position to remove it and then clears the
 * entry, so the two methods keep the pager's map in step.
 */
package com.mm.android.ralbera.me.localfile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mm.android.common.baseclass.ImageLoaderHelper;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    JazzyViewPager viewPager;
    ArrayList<String> paths;
    DisplayImageOptions imageOptions;

    public PhotoPagerAdapter(Context context, ArrayList<String> paths, final JazzyViewPager jazzyViewPager) {
        this.context = context;
        this.paths = paths;
        this.viewPager = jazzyViewPager;
        // No memory caching here, unlike the grid thumbnails. Resetting clears the previous image
        // before a page loads.
        imageOptions = DisplayImageOptions.builder().bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        if (paths == null) {
            return 0;
        }
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // JazzyViewPager may wrap a page in an OutlineContainer, so the wrapper's first child is
        // compared with the object that instantiateItem returned.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object ? true : false;
        } else {
            return view == object ? true : false;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.localfile_ui_photoview, container, false);
        PhotoView photoView = (PhotoView) view;
        ImageLoaderHelper.displayFileImageWithCallback(context, photoView, paths.get(position), imageOptions);
        container.addView(view);
        // Gives double taps to PhotoView's default handler, built on the view's attacher. The cast
        // requires that implementation to be a PhotoViewAttacher.
        photoView.setOnDoubleTapListener(new DefaultOnDoubleTapListener((PhotoViewAttacher)photoView.getIPhotoViewImplementation()));
        // Lets the pager find this page by position during transitions and again in destroyItem.
        viewPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view the pager has for this position rather than the object argument, then
        // clears that mapping.
        container.removeView(viewPager.findViewFromObject(position));
        viewPager.setObjectForPosition(null, position);
        // System.gc only asks the VM to collect, and may do nothing.
        System.gc();
    }
}
