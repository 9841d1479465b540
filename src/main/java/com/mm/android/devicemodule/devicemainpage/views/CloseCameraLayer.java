/*
 * Overlay that fills its parent, shows a camera toggle icon in its bottom-right corner and reports
 * taps to a CameraStateListener. A tap asks for the opposite of the icon's current selected state
 * and swaps the icon for a progress spinner. The layer stays in that busy look until the owner
 * calls showSelected or showUnselected, which re-add the content view with the icon in the
 * matching state.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class CloseCameraLayer extends RelativeLayout {

    protected Context context;
    protected View contentView;
    protected ImageView cameraIcon;
    protected ProgressBar progressBar;

    protected CameraStateListener cameraStateListener;

    public CloseCameraLayer(Context context) {
        this(context, null);
    }

    public CloseCameraLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseCameraLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so it is attached only when showSelected or showUnselected adds
        // it; until then the layer is empty.
        contentView = LayoutInflater.from(context).inflate(R.layout.close_camera_layer, null);
        cameraIcon = contentView.findViewById(R.id.camera_switch_icon);
        progressBar = contentView.findViewById(R.id.camera_switch_progress);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap changes nothing.
                if (cameraStateListener != null) {
                    cameraStateListener.onCameraStateChanged(v, !cameraIcon.isSelected());
                    cameraIcon.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showUnselected() {
        // The content view is removed first because adding a view that already has a parent
        // throws.
        removeAllViews();
        cameraIcon.setSelected(false);
        cameraIcon.setEnabled(true);

        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 15 dp right margin is converted to pixels.
        params.rightMargin = ViewUtils2.dpToPx(getContext(), 15);
        contentView.setLayoutParams(params);
        addView(contentView);
        cameraIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Matches showUnselected except that the icon is marked selected.
     */
    public void showSelected() {
        removeAllViews();
        cameraIcon.setSelected(true);
        cameraIcon.setEnabled(true);

        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = ViewUtils2.dpToPx(getContext(), 15);
        contentView.setLayoutParams(params);
        addView(contentView);


        cameraIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setOnCameraStateListener(CameraStateListener l){
        cameraStateListener = l;
    }

    /**
     * selected is the new state being asked for; the owner has to call showSelected or
     * showUnselected to clear the spinner.
     */
    public interface CameraStateListener {
        void onCameraStateChanged(View view, boolean selected);
    }
}
