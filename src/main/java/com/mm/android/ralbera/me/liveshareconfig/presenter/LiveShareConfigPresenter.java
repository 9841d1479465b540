/*
 * Routes the live-share screen's clicks by view id. The left title closes the screen, the image
 * row asks the view for the photo-source pop window, and the text row starts CopyEditorActivity
 * from the stored context. Other ids do nothing here.
 */
package com.mm.android.ralbera.me.liveshareconfig.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.ralbera.me.liveshareconfig.CopyEditorActivity;
import com.mm.android.ralbera.me.liveshareconfig.view.LiveShareConfigView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class LiveShareConfigPresenter extends BaseSubscriptionHandler {

    private LiveShareConfigView view;

    private Context context;

    public LiveShareConfigPresenter(Context context, LiveShareConfigView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.live_share_image_config:
                view.showPopWindow();
                break;
            case R.id.live_share_copy_editor:
                Intent intent = new Intent(context, CopyEditorActivity.class);
                // This works because the activity passes itself as context. Starting an activity
                // from a non-Activity context would need FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
                break;
        }

        // The superclass gets the click after dispatch, the reverse of the order in
        // CopyEditorPresenter.
        super.onClick(v);
    }
}
