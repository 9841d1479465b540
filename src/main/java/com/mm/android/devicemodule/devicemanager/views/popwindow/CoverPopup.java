/*
 * Bottom sheet for choosing a cover source. show wires its three text buttons to onClick. The
 * photograph and album buttons are mapped to a CoverType, reported through CoverListener, and then
 * the sheet dismisses; cancel just dismisses. show looks the buttons up in the content view given
 * to the constructor.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;

public class CoverPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView photographButton;
    private TextView albumButton;
    private CoverListener coverListener;

    public interface CoverListener{
        void onCoverSelected(DeviceConstant.CoverType type);
    }

    public CoverPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void show(Activity activity) {
        View view = getContentView();
        photographButton = (TextView) view.findViewById(R.id.cover_photograph);
        albumButton = (TextView) view.findViewById(R.id.cover_album);
        TextView cancelButton = (TextView) view.findViewById(R.id.cover_cancel);
        photographButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void updateLayout(Activity activity, boolean show) {

    }

    public void setCoverListener(CoverListener coverListener) {
        this.coverListener = coverListener;
    }

    @Override
    public void onClick(View v) {
        int flag = v.getId();
        // SNAPSHOT is the fallback for any clicked id other than the cancel and two choice
        // buttons.
        DeviceConstant.CoverType type = DeviceConstant.CoverType.SNAPSHOT;
        if(flag == R.id.cover_cancel) {//取消选择，直接关闭当前 popwindow
            dismiss();
            return;
        }else if(flag == R.id.cover_photograph){//拍照
            type = DeviceConstant.CoverType.PHOTOGRAPH;
        }else if(flag == R.id.cover_album){//相册选择
            type = DeviceConstant.CoverType.PHOTOALBUM;
        }

        // After a choice, the popup is dismissed only when a listener is set; without one, the tap
        // has no effect.
        if (coverListener != null){
            coverListener.onCoverSelected(type);
            dismiss();
        }
    }
}
