/*
 * Full-screen guide popup whose own setupViews only wires the dev_restart_guide_close button to
 * dismiss. PopWindowFactory reuses it for the restart, add-device arrow and Wi-Fi guide layouts,
 * so each of those layouts must contain that id.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.mm.android.lorex.R;

class RestartGuidePopWindow extends BasePopWindow {

    RestartGuidePopWindow(View contentView, int width, int height){
        super(contentView, width, height);
    }

    @Override
    public void setupViews(Activity activity) {
        View view = getContentView();
        Button button = (Button) view.findViewById(R.id.dev_restart_guide_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isShow) {

    }
}
