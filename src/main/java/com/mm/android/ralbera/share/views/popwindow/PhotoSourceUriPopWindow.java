/*
 * Lets the user choose between picking a local image and taking a photo, passing both to
 * CommonHelper and closing the window after either click. The constructor has package access, so
 * only classes in this package can create it. The take-photo click stores the Uri that
 * CommonHelper.takePhoto returns, and getPhotoUri exposes it afterwards.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.lorex.R;

public class PhotoSourceUriPopWindow extends BasePopWindow{



    PhotoSourceUriPopWindow(View view, int width, int height) {
        super(view, width, height);
    }



    private Uri photoUri;

    @Override
    public void setupViews(final Activity activity){
        View view = getContentView();
        TextView takePhoto= (TextView) view.findViewById(R.id.take_photo);
        TextView localPhoto = (TextView) view.findViewById(R.id.choose_local_photo);
        localPhoto.setText(activity.getString(R.string.common_local_photo));
        takePhoto.setText(activity.getString(R.string.common_take_photo));
        localPhoto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CommonHelper.openImagePicker(activity);
                dismiss();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoUri = CommonHelper.takePhoto(activity);
                dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {

    }

    /**
     * Returns null if take-photo was never clicked. A later local-image pick does not clear an
     * earlier photo Uri.
     */
    public Uri getPhotoUri() {
        return photoUri;
    }
}
