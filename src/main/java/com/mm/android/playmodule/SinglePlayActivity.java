/*
 * Hosts one media fragment in fragment_container, built from the launching intent only when
 * IS_MEDIA_CALL_PREVIEW is true and CHANNEL_UUID is present. On a fresh start init builds and
 * commits the fragment; on recreation the fragment the manager restored is picked up instead. The
 * back key is offered to the fragment first, and the activity finishes if the fragment does not
 * consume it. onNewIntent swaps in the new intent and runs init again, so a new preview can
 * replace the current one. The statistics provider hears of each resume and pause, and a
 * device-deleted action event closes the screen.
 */
package com.mm.android.playmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LabelHolder;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.fragment.MediaCallLivePreviewFragment;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

@Route(path = "/playModule/activity/SinglePlayActivity")
public class SinglePlayActivity extends BaseFragmentActivity {

    /**
     * Set by init or taken from the fragment manager on recreation; stays null when no preview
     * fragment is built, so every use checks for
     * null.
     */
    protected MediaPlayBaseFragment mediaFragment;


    @Override
    protected boolean isSwipeEnabled() {
        // Returning false turns off the base class's swipe gesture, so closing goes through the
        // back-key handling below.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_play);

        // After recreation the fragment manager has already restored its fragment, so running init
        // again would add a second one; the reference is only recovered when it is a media
        // fragment.
        if (savedInstanceState == null) {
            init();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MediaPlayBaseFragment) {
            mediaFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }


    private void init(){
        if(getIntent() == null){
            return;
        }

        // When the flag is false, mediaFragment keeps whatever value it already had before the
        // null check below.
        if (getIntent().getBooleanExtra("IS_MEDIA_CALL_PREVIEW", false)) {
            mediaFragment = createPreviewFragment();
        }

        if(mediaFragment == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaFragment).commit();
    }

    /**
     * Returns null when CHANNEL_UUID is absent, so init commits nothing; the ring name is copied
     * even when missing, which leaves a null string argument.
     */
    private MediaPlayBaseFragment createPreviewFragment() {
        if (!getIntent().hasExtra("CHANNEL_UUID")) {
            return null;
        }
        MediaCallLivePreviewFragment previewFragment = new MediaCallLivePreviewFragment();
        Bundle bundle = new Bundle();
        if (getIntent().hasExtra("CHANNEL_UUID")) {
            bundle.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        }
        bundle.putString("NOTIFICATION_RING_NAME", getIntent().getStringExtra("NOTIFICATION_RING_NAME"));
        previewFragment.setArguments(bundle);
        return previewFragment;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: either the fragment handles it by returning true or the
        // activity finishes; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mediaFragment!=null && mediaFragment.onBackPressed()) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceProviders.getStatisticsProvider().onPageResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-initialising the video library runs only when the fragment list exists and is empty;
        // a null list skips it.
        if (getFragments() != null && getFragments().size() == 0) {
            LCVideoView.initLibrary();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 514 reach the media fragment; any other code stops at the
        // base class.
        if (requestCode == 514) {
            if (mediaFragment!= null) {
                mediaFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String eventText = event.getText();
        if (event instanceof ActionEvent) {
             // The base class has already seen the event; a device-deleted action, matched
             // case-insensitively, then closes this screen.
             if (ActionEvent.DEVICE_DELETED_ACTION.equalsIgnoreCase(eventText)) {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug("SinglePlayActivity", "SinglePlayActivity onNewIntent");
        // The event is posted before the intent is swapped and init rebuilds the fragment.
        EventBus.getDefault().post(new LabelHolder());
        // init reads getIntent(), so without this call the old extras would be used again.
        setIntent(intent);
        init();
        super.onNewIntent(intent);
    }
}
