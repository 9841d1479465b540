/*
 * Shows the "me" tab: it binds a set of text rows and routes most of their clicks to one shared
 * MeTabClickListener, which decides where each row leads. Two rows, auto testing and send log,
 * appear only when DevUtil reports a start from the tool. Send log zips a debug log folder and
 * opens a share chooser. Views are wired in onActivityCreated, after the layout from
 * onCreateChildView exists. The fragment also refreshes on a matching EventBus event and loads the
 * local image cache each time it becomes visible.
 */
package com.mm.android.ralbera.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.local.LocalMediaCache;
import app.ui.inject.BindView;

import com.blankj.utilcode.util.ZipUtils;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.ralbera.me.tab.MeTabClickListener;
import com.mm.android.ralbera.me.tab.MeTabView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.devUtils.DevUtil;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeTabFragment extends BaseFragment implements MeTabView {

    @BindView(R.id.me_local_file)
    private TextView localFileView;

    @BindView(R.id.me_settings)
    private TextView settingsView;

    @BindView(R.id.me_about)
    private TextView aboutView;

    @BindView(R.id.tv_auto_testing)
    private TextView autoTestingView;

    @BindView(R.id.me_feedback)
    private TextView feedbackView;

    @BindView(R.id.me_notification)
    private TextView notificationView;

    @BindView(R.id.me_Geofence)
    private TextView geofenceView;

    @BindView(R.id.me_my_devices)
    private TextView myDevicesView;

    @BindView(R.id.me_alexa)
    private TextView alexaView;

    @BindView(R.id.me_google_assistant)
    private TextView googleAssistantView;

    @BindView(R.id.me_suggest)
    private TextView suggestView;

    @BindView(R.id.me_shopping)
    private TextView shoppingView;

    @BindView(R.id.send_log)
    private TextView sendLogView;


    /**
     * All rows except send log share the same listener instance, built with the hosting activity
     * as its context. Send log gets its own anonymous listener below. The bound fields must
     * already be set when this runs, so it is called only from onActivityCreated.
     */
    private void init() {
        MeTabClickListener meTabClickListener = new MeTabClickListener(getActivity());

        geofenceView.setOnClickListener(meTabClickListener);
        localFileView.setOnClickListener(meTabClickListener);
        feedbackView.setOnClickListener(meTabClickListener);
        notificationView.setOnClickListener(meTabClickListener);
        settingsView.setOnClickListener(meTabClickListener);
        myDevicesView.setOnClickListener(meTabClickListener);
        alexaView.setOnClickListener(meTabClickListener);
        googleAssistantView.setOnClickListener(meTabClickListener);
        suggestView.setOnClickListener(meTabClickListener);
        shoppingView.setOnClickListener(meTabClickListener);
        aboutView.setOnClickListener(meTabClickListener);
        autoTestingView.setOnClickListener(meTabClickListener);

        // Both debug rows depend on the same flag. Their click listeners are attached whether or
        // not the rows are shown.
        autoTestingView.setVisibility(DevUtil.INSTANCE.getStartFromRalberaTool() ? View.VISIBLE : View.GONE);
        sendLogView.setVisibility(DevUtil.INSTANCE.getStartFromRalberaTool() ? View.VISIBLE : View.GONE);
        sendLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log folder is storage root + "/Northwind/DebugLog". The archive path
                // "DebugLog/../log.zip" puts log.zip beside DebugLog, inside Northwind.
                String logPath = ScopedStorageManager.Companion.getStorageRoot().getAbsolutePath() + File.separator + "Northwind" + File.separator + "DebugLog";
                File zip = new File(logPath + "/../log.zip");
                // Any earlier archive is removed before zipping. The result of delete is not
                // checked.
                if (zip.exists()) {
                    zip.delete();
                }
                // On IOException only the stack trace is printed, and the share intent below is
                // still built for the same path.
                try {
                    ZipUtils.zipFile(logPath, logPath + "/../log.zip");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                // The archive is passed as EXTRA_STREAM in the URI form that MediaFileUtils picks
                // for this file.
                share.putExtra(Intent.EXTRA_STREAM, MediaFileUtils.getContentUriOrFileUri(getActivity(), new File(logPath + "/../log.zip")));
                share.setType("application/zip");
                startActivity(Intent.createChooser(share, getString(R.string.play_module_common_share)));
            }
        });

        refreshContent();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }


    @Override
    public void showImage(Bitmap bitmap) {

    }

    /**
     * The view is inflated with attachToRoot false, so the container is used only for layout
     * params.
     */
    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_tab, container, false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // The event text is matched to the refresh constant without regard to case. Every other
        // event is ignored.
        if (LCConfiguration.ME_TAB_REFRESH_EVENT.equalsIgnoreCase(event.getText())) {
            refreshContent();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        refreshOnResume();
    }

    private void refreshOnResume() {

    }

    private void refreshContent() {
    }

    // load cache image.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Work starts only on the change to visible. The Runnable calls getActivity() when it
        // runs, not when it is queued.
        if (isVisibleToUser) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LocalMediaCache.getInstance(getActivity()).loadImages();
                }
            });
        }
    }

    /**
     * Both MeTabView toast methods forward to BaseFragment's showToast overloads.
     */
    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int time) {
        showToast(info, time);
    }
}
