/*
 * Pages full-screen through snapshot paths passed in the arguments "paths", "index" and "is_port".
 * onCreateView reads the arguments, clamps the index and turns off swipe on the host activity,
 * then builds the pager and an "n/total" title. The action bar buttons act on the page at
 * currentIndex. Delete removes the file through the cache, posts "delete_photo_success" with its
 * path for the grid, and finishes the host; save exports the single file; share opens a chooser.
 * Page changes keep currentIndex and the title in step.
 */
package com.mm.android.ralbera.me.localfile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.me.localfile.adapter.PhotoPagerAdapter;
import com.mm.android.ralbera.me.localfile.ui.FileActionBar;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;

import app.media.local.LocalMediaCache;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocalFilePicReviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FileActionBar.ActionListener {

    private JazzyViewPager viewPager;

    private PhotoPagerAdapter pagerAdapter;

    /**
     * Zero-based index of the visible page; the title shows it plus one, so index 2 of 5 paths
     * reads "3/5".
     */
    private int currentIndex;

    @BindView(R.id.localfile_pic_review_title)
    private CommonTitle titleBar;

    @BindView(R.id.action_bar)
    protected FileActionBar actionBar;

    private ArrayList<String> paths = new ArrayList<String>();

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static LocalFilePicReviewFragment currentInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // titleBar and actionBar are used right after this call, so they must be set by the time
        // super returns.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        initDate();
        initViewPager(fragmentView);
        return fragmentView;
    }

    private void initViewPager(View fragmentView) {
        initTitle();
        viewPager = fragmentView.findViewById(R.id.viewpager);
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);

        pagerAdapter = new PhotoPagerAdapter(getActivity(), paths, viewPager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        actionBar.setOnActionBarClickListener(this);
        actionBar.setBtnState(true);
        actionBar.setButtonVisibility(View.VISIBLE, View.VISIBLE);
        actionBar.updateIcons();
    }

    private void saveOrientation(boolean isPort) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_port", isPort);
    }

    private void updateTitle() {
        // An empty or missing list shows "0/0" whatever the index is.
        titleBar.setTitleTextCenter((paths != null && paths.size() != 0) ? (currentIndex + 1) + "/" + paths.size() : "0/0");
    }

    /**
     * Reads the arguments, falls back to an empty list, and clamps the index. It also turns off
     * swipe on the host activity, which must be a BaseFragmentActivity for the cast to succeed.
     */
    private void initDate() {
        currentIndex = getArguments().getInt("index", 0);
        paths = getArguments().getStringArrayList("paths");
        saveOrientation(getArguments().getBoolean("is_port"));
        if (paths == null) {
            paths = new ArrayList<String>();
        }

        // An index past the end is moved to the last page; for example, index 7 with 5 paths
        // becomes 4. With no paths the index becomes -1.
        if (currentIndex >= paths.size()) {
            currentIndex = paths.size() - 1;
        }

        ((BaseFragmentActivity) getActivity()).setSwipeEnabled(false);
    }

    private void initTitle() {
        titleBar.setLeftVisibility(true);

        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar.setRightVisibility(false);
        titleBar.setTitleBackgroundColor(getResources().getColor(R.color.mobile_common_bg_25272C));
        titleBar.setLeftIcon(R.drawable.nav_icon_back_white);
        titleBar.setTitleCenterTextColor(getResources().getColor(R.color.mobile_common_text_color_light));
        updateTitle();
    }

    @Override
    public boolean canSave() {
        return false;
    }

    /**
     * Deletes the visible photo and its cache entry, and the posted event carries the same path so
     * the grid drops it from its adapter. It then finishes the host activity.
     */
    @Override
    public void onDelete() {
        /***删除**/
        ArrayList<String> deletePaths = new ArrayList<>();
        deletePaths.add(paths.get(currentIndex));
        ArrayList<String> deleteThumbPaths = LocalMediaCache.getInstance(getActivity()).getImageAt(currentIndex);
        if (deletePaths.size() == 0) {
            return;
        }
        LocalMediaCache.getInstance(getActivity()).deleteImages(deletePaths, deleteThumbPaths);
        ActionEvent actionEvent = new ActionEvent("delete_photo_success");
        Bundle bundle = new Bundle();
        bundle.putString("url_path",paths.get(currentIndex));
        actionEvent.setBundle(bundle);
        EventBus.getDefault().post(actionEvent);
        goBack();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     * Keeps currentIndex equal to the visible page, so delete, save and share always target the
     * photo on screen.
     */
    @Override
    public void onPageSelected(int index) {
        currentIndex = index;
        updateTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            saveOrientation(true);
        } else {
            saveOrientation(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.localfile_pic_review_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any delete confirmation the action bar still has open.
        if (null != actionBar) actionBar.dismissDeleteDialog();
        currentInstance = null;
        System.gc();
    }

    /**
     * Finishes the host with RESULT_CANCELED; the grid started this screen with request code 0,
     * which its onActivityResult ignores.
     */
    public void goBack() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        System.gc();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSave() {
        showProgressDialog("",false);
        // The export runs on the calling thread between showing and hiding the dialog, and its
        // result chooses the toast shown.
        boolean exportPicSuccess = ScopedStorageManager.Companion.exportFile(getContext(), false, paths.get(currentIndex));
        hideProgressDialog();
        ToastUtils.showToast(exportPicSuccess ? R.string.mine_module_export_single_file_success : R.string.mine_module_export_single_file_fail);
    }

    /**
     * Shares only the visible photo, using ACTION_SEND_MULTIPLE with a one-element list. The
     * second setFlags leaves just the read grant, and request code 113 is used.
     */
    @Override
    public void onShare() {
        ArrayList<Uri> uriList = new ArrayList<>();
        Uri uri = MediaFileUtils.getContentUri(getActivity(), new File(paths.get(currentIndex)));
        uriList.add(uri);

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        shareIntent.setType("image/jpeg");
        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.play_module_common_share)),
                113);
    }
}
