/*
 * Bottom sheet offering a local photo pick or a capture action. The local item opens the image
 * picker through CommonHelper, and the capture item calls back the registered TakePhotoListener.
 * Both dismiss the window afterwards.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.lorex.R;

public class TakePhotoPopWindow extends BasePopWindow {

    /**
     * Not set by the constructor. setListener must run before the capture item is tapped, since
     * onClick calls the listener without a null check.
     */
    TakePhotoListener listener;

    TakePhotoPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void setupViews(final Activity activity) {
        View view = getContentView();
        TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
        TextView localPhoto = (TextView) view.findViewById(R.id.choose_local_photo);
        // Overrides the shared pop_choose_photo labels for this variant.
        localPhoto.setText(activity.getString(R.string.common_local_photo));
        takePhoto.setText(activity.getString(R.string.device_setting_auto_capture));
        localPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.openImagePicker(activity);
                dismiss();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTakePhoto();
                dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isShow) {

    }

    public void setListener(TakePhotoListener listener) {
        this.listener = listener;
    }

    public interface TakePhotoListener {
        void onTakePhoto();
    }
}
