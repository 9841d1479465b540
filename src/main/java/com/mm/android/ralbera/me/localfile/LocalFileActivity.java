/*
 * Shows locally stored videos and snapshots on two tabs that share a single fragment container.
 * onCreate starts a MediaSaveTask for "all" media and shows a progress dialog only if the task is
 * still running after 600 ms. When the task finishes, initData reads the LocalMediaCache lists,
 * builds both fragments, and shows the tab chosen by the "isLocalPic" intent extra. Tab taps swap
 * fragments through showFragment. The Back key first leaves a fragment's edit mode, and
 * snapshot-success events push a reloaded image list into the photo fragment.
 */
package com.mm.android.ralbera.me.localfile;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.me.localfile.export.MediaSaveTask;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import app.media.local.LocalMediaCache;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/activity/LocalFileActivity")
public class LocalFileActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Static reference that onResume sets only when it is empty and onDestroy clears.
     */
    public static LocalFileActivity instance;

    private Fragment videoFragment;

    private Fragment picFragment;

    private TextView videoTagView;

    private TextView photoTagView;

    /**
     * Records the last tab the user picked, so the photo task's callback switches to the photo
     * fragment only if the photo tab is still active.
     */
    private boolean isPhotoTab = false;

    private boolean isPicLoading = false;

    /**
     * Set in onDestroy and checked by showFragment and the photo-task callback, so no fragment
     * transaction is started after the activity is destroyed.
     */
    private boolean isDestroyed = false;

    /**
     * Image paths and their display paths, read as a pair from the cache and handed to the photo
     * fragment in that order.
     */
    private ArrayList<String> picPaths;
    private ArrayList<String> picThumbPaths;

    /**
     * Builds both fragments from the cache lists, reloading videos once when either video list is
     * null or the thumbnail list is empty. Because the photo task is asynchronous, the fragments
     * below are created with whatever image lists exist at this moment. The callback later
     * replaces picPaths and picThumbPaths and re-shows picFragment only if the photo tab is
     * selected.
     */
    private void initData() {
        ArrayList<String> containerThumbPaths = LocalMediaCache.getInstance(this).getVideoCompanionThumbnails();
        ArrayList<String> containerPaths = LocalMediaCache.getInstance(this).getVideoCompanionPaths();
        if (containerThumbPaths == null || containerPaths == null || containerThumbPaths.size() == 0) {
            LocalMediaCache.getInstance(this).loadVideos();
            containerThumbPaths = LocalMediaCache.getInstance(this).getVideoCompanionThumbnails();
            containerPaths = LocalMediaCache.getInstance(this).getVideoCompanionPaths();
        }
        picPaths = LocalMediaCache.getInstance(this).getImagePaths();
        picThumbPaths = LocalMediaCache.getInstance(this).getImageDisplayPaths();

        if (picPaths == null || picThumbPaths == null || picPaths.size() == 0 || picThumbPaths.size() == 0) {
            new MediaSaveTask(LocalMediaCache.getInstance(this), "photo", new MediaSaveTask.SaveCallback() {
                @Override
                public void onSaved() {
                    if (isDestroyed) return;
                    isPicLoading = false;
                    picPaths = LocalMediaCache.getInstance(LocalFileActivity.this).getImagePaths();
                    picThumbPaths = LocalMediaCache.getInstance(LocalFileActivity.this).getImageDisplayPaths();
                    if (isPhotoTab) {
                        showFragment(picFragment);
                    }
                }
            }).execute();
        }
        videoFragment = LocalFileVideoFragment.newInstance(containerPaths, containerThumbPaths);
        picFragment = LocalFilePicFragment.newInstance(this, picPaths, picThumbPaths);
    }

    /**
     * Looks up the header views again each time it runs. showFragment uses backButton,
     * selectAllButton and manageButton, so this must run before any fragment is shown; updateTabs
     * guarantees that.
     */
    private void initViews() {

        selectAllButton = findViewById(R.id.settings_localfile_selectall);

        backButton = findViewById(R.id.settings_localfile_back);
        backButton.setOnClickListener(this);

        manageButton = findViewById(R.id.settings_localfile_manage);

        videoTagView = findViewById(R.id.settings_localfile_tagvideo);
        videoTagView.setOnClickListener(this);
        photoTagView = findViewById(R.id.settings_localfile_tagphoto);
        photoTagView.setOnClickListener(this);
    }

    /**
     * Marks exactly one tab label as selected. onCreate calls it before the data task ends, so the
     * header matches the intent extra straight away.
     */
    private void updateTabs(boolean isPic) {
        initViews();
        videoTagView.setSelected(!isPic);
        photoTagView.setSelected(isPic);
    }

    private void showLoadingDialog() {
        showProgressDialog("", false);
    }

    private Button selectAllButton;
    private Button backButton;
    private ImageView manageButton;

    /**
     * Puts the header back into its non-editing state (back visible, select-all hidden and
     * unselected, manage icon reset) before replacing the container's fragment. It needs initViews
     * to have run first.
     */
    private void showFragment(Fragment fragment) {
        if (isDestroyed) return;
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        selectAllButton.setSelected(false);
        manageButton.setImageResource(R.drawable.mydevice_alledit_selector);

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.settings_localfile_fragmentcontent, fragment);
        beginTransaction.commit();
        setSwipeEnabled(true);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils2 reports as too close to the previous one are ignored.
        if (ViewUtils2.isFastDoubleClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.settings_localfile_back:
                finish();
                break;

            case R.id.settings_localfile_tagphoto:
                // isPhotoTab is set before the loading check, so a photo task that is still
                // pending can still open the photo fragment when it finishes.
                isPhotoTab = true;
                if (isPicLoading) return;
                showFragment(picFragment);
                videoTagView.setSelected(false);
                photoTagView.setSelected(true);
                break;
            case R.id.settings_localfile_tagvideo:
                isPhotoTab = false;
                showFragment(videoFragment);
                videoTagView.setSelected(true);
                photoTagView.setSelected(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mm.android.lorex.R.layout.me_localfile);
        // new Handler() binds to the looper of onCreate's thread. The dialog is posted 600 ms
        // later, so quick loads never show it. onSaved removes every pending callback on this
        // handler to cancel a dialog not yet shown, then hides one already shown.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> showLoadingDialog(), 600);
        new MediaSaveTask(LocalMediaCache.getInstance(this), "all", new MediaSaveTask.SaveCallback() {
            @Override
            public void onSaved() {
                mHandler.removeCallbacksAndMessages(null);
                hideProgressDialog();
                initData();
                // The extra defaults to false, which selects the video tab.
                boolean isImage = getIntent().getBooleanExtra("isLocalPic", false);
                updateTabs(isImage);
                Fragment newFragment = isImage ? picFragment : videoFragment;
                showFragment(newFragment);
            }
        }).execute();
        // Runs at once, before the task reports back, so the header is set even while data loads.
        updateTabs(getIntent().getBooleanExtra("isLocalPic", false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (instance != null) {
            instance = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // If the visible fragment is in edit mode, Back only leaves edit mode and returns without
        // calling super, so the activity stays open. A later Back press outside edit mode falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_localfile_fragmentcontent);
            if (fragment instanceof LocalFilePicFragment) {
                LocalFilePicFragment ff = (LocalFilePicFragment) fragment;
                if (ff.isEditMode()) {
                    ff.setEditMode(false);
                    return false;
                }
            } else if (fragment instanceof LocalFileVideoFragment) {
                LocalFileVideoFragment ff = (LocalFileVideoFragment) fragment;
                if (ff.isEditMode()) {
                    ff.setEditMode(false);
                    return false;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instance == null) {
            instance = this;
        }
    }

    /**
     * Runs on the main thread. After a snapshot succeeds it reloads images into the cache and
     * hands the fresh lists to picFragment, which stays null until initData has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        if (event.getEventId() == R.id.mobile_common_snap_shot_success) {
            LogUtils.debug("syncData ","onSyncEvent: ");
            LocalMediaCache.getInstance(this).loadImages();
            if(picFragment != null){
                ((LocalFilePicFragment)picFragment).refreshData(LocalMediaCache.getInstance(this).getImagePaths(), LocalMediaCache.getInstance(this).getImageDisplayPaths());
            }
        }
    }
}
