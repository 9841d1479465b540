/*
 * Shows the device's snapshots in a grid, built on GridBaseFragment and a PhotoGridAdapter.
 * onCreate filters the paths by file-name length and binds the adapter. Tapping an item opens
 * LocalFilePicReviewFragment inside BaseSingleFragmentActivity, with the folder-wide list and the
 * tapped index. Delete, share and save map the adapter's checked positions to paths through
 * LocalMediaCache. A "delete_photo_success" event from the review screen removes that path from
 * the adapter, and the view model's loading LiveData ends edit mode when an export stops loading.
 */
package com.mm.android.ralbera.me.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.media.local.LocalMediaCache;

import com.mm.android.common.baseclass.BaseSingleFragmentActivity;
import com.mm.android.ralbera.me.localfile.adapter.PhotoGridAdapter;
import com.mm.android.ralbera.me.localfile.vm.LocalFilePicVM;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

/*
 * Grid fragment used to manage the snapshots stored on the device.
 */
public class LocalFilePicFragment extends GridBaseFragment {

    /**
     * Static, and replaced by every newInstance call, so it always refers to the most recently
     * created fragment.
     */
    private static LocalFilePicFragment currentInstance;

    /**
     * True when the display was taller than wide or the last configuration was portrait; it is
     * sent to the review screen as "is_port".
     */
    private boolean isPortrait = false;
    private LocalFilePicVM viewModel;


    public LocalFilePicFragment() {
    }



    public static boolean isAllSelected = false;

    /**
     * The lists are stored in fields, not in arguments, so after recreation they return only
     * through the "input" and "inputThumb" keys of onSaveInstanceState. The parameter named
     * selectedPaths receives the display paths.
     */
    public static LocalFilePicFragment newInstance(Context context, ArrayList<String> filePaths, ArrayList<String> selectedPaths) {
        currentInstance = new LocalFilePicFragment();
        currentInstance.filePaths = filePaths;
        currentInstance.selectedPaths = selectedPaths;
        return currentInstance;
    }

    public static LocalFilePicFragment newInstanceWithListener(Context context, ArrayList<String> filePaths, ArrayList<String> selectedPaths, EditModeListener editModeListener) {
        currentInstance = new LocalFilePicFragment();
        currentInstance.filePaths = filePaths;
        currentInstance.selectedPaths = selectedPaths;
        currentInstance.setEditModeListener(editModeListener);
        return currentInstance;
    }

    /**
     * Linear search using equals, so target must be non-null. For example, "b" in [a, b, c]
     * returns 1, and a missing path returns -1.
     */
    private int indexOfPath(String target, ArrayList<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            if (target.equals(paths.get(i))) return i;
        }
        return -1;
    }

    /**
     * Resolves the grid position through the cache's image list, then finds that path in the
     * folder-wide list so the pager opens on it. If the path is not there, nothing opens.
     */
    @Override
    protected void onItemOpen(int position) {
        String picPath = LocalMediaCache.getInstance(getActivity()).getImagePath(position);
        ArrayList<String> paths = LocalMediaCache.getInstance(getActivity()).getAllByFolder();
        int index = indexOfPath(picPath, paths);
        if (index < 0) return;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", paths);
        bundle.putInt("index", index);
        bundle.putBoolean("is_port", isPortrait);
        bundle.putString("className", LocalFilePicReviewFragment.class.getName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), BaseSingleFragmentActivity.class);
        // Request code 0; onActivityResult reacts only to 113.
        startActivityForResult(intent, 0);

    }

    @Override
    protected void updateSelectionState(boolean isSelected) {
        actionBar.setShareBtnState(isSelected);
    }


    /**
     * Maps the checked positions to original and display paths via the cache and deletes both. It
     * then removes each original path from the adapter's list by value, clears the selection and
     * leaves edit mode. It returns early when nothing checked maps to a path.
     */
    @Override
    public void onDelete() {
        super.onDelete();
        ArrayList<String> deletePaths = LocalMediaCache.getInstance(getActivity()).getSelectedImages(adapter.getCheckedItems());
        ArrayList<String> deleteThumbPaths = LocalMediaCache.getInstance(getActivity()).getSelectedDisplayPaths(adapter.getCheckedItems());
        if (deletePaths == null || deletePaths.size() == 0) {
            return;
        }
        LocalMediaCache.getInstance(getActivity()).deleteImages(deletePaths, deleteThumbPaths);
        for (String path : deletePaths) {
            adapter.getPaths().remove(path);
        }
        adapter.selectAll(false);
        adapter.notifyDataSetChanged();
        if (isEditMode())
            setEditMode(false);
    }

    /**
     * Despite the parameter names, these are the full new image and display lists. They are
     * written to this fragment, and the adapter is refreshed only if one is bound.
     */
    public void refreshData(ArrayList<String> deletePaths, ArrayList<String> deleteThumbPaths) {
        filePaths = deletePaths;
        selectedPaths = deleteThumbPaths;
        if (adapter != null && deletePaths != null) {
            // Same filter as onCreate, applied to the adapter's own list.
            adapter.getPaths().clear();
            for (String path : deletePaths) {
                // Uses the same name-length rule as onCreate, so refreshed data is filtered
                // exactly like the first load.
                if (path.length() >= path.lastIndexOf("/") + 19) {
                    adapter.getPaths().add(path);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onShare() {
        super.onShare();
        // loading the shared URIs.
        ArrayList<Uri> uriList = new ArrayList<>();
        // Each selected file becomes a content Uri from MediaFileUtils, so the receiving app gets
        // Uris rather than raw file paths.
        ArrayList<String> sharePaths = LocalMediaCache.getInstance(getActivity()).getSelectedImages(adapter.getCheckedItems());
        if (sharePaths == null || sharePaths.size() == 0) {
            return;
        }
        for (String filePath : sharePaths) {
            Uri uri = MediaFileUtils.getContentUri(getActivity(), new File(filePath));
            uriList.add(uri);
        }
        for (Uri uri : uriList) {
            LogUtils.debug("238643", "sharePic: " + uri);

        }

        // loading the share intent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        // setFlags replaces the flags rather than adding to them, so after the second call the
        // intent carries only FLAG_GRANT_READ_URI_PERMISSION. Request code 113 lets
        // onActivityResult leave edit mode when the chooser returns.
        shareIntent.setType("image/jpeg");
        shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // activate the intent.
        startActivityForResult(
                Intent.createChooser(shareIntent, getString(R.string.play_module_common_share)), 113);
    }

    /**
     * True only when at least one checked item maps to a path in the cache.
     */
    @Override
    public boolean canSave() {
        ArrayList<String> sharePaths = LocalMediaCache.getInstance(getActivity()).getSelectedImages(adapter.getCheckedItems());
        if (sharePaths == null || sharePaths.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.verbose("info", "onActivityCreated");
        initTitle();
        actionBar.setButtonVisibility(0, 0);
        // Uses 3 columns when the display is taller than wide, otherwise 6. onConfigurationChanged
        // uses 4 columns for portrait, so the portrait count after a rotation differs from the
        // first layout.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
            isPortrait = true;
        } else {
            isPortrait = false;
            gridView.setNumColumns(6);
        }

        // The listener is attached to the most recently created fragment. Its setEditMode call
        // acts on this fragment, and only to enter edit mode, never to leave it.
        if(currentInstance != null) {
            currentInstance.setEditModeListener(new EditModeListener() {
                @Override
                public void onEditModeChanged(boolean isEditMode) {
                    if (isEditMode){
                        setEditMode(isEditMode);
                    }
                }
            });
        }


        emptyView.setText(R.string.localfile_no_snapshots);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the share chooser's request code, so returning from sharing ends edit mode.
        if (requestCode == 113) {
            if (isEditMode()) {
                setEditMode(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(4);
            isPortrait = true;
        } else {
            isPortrait = false;
            gridView.setNumColumns(6);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.verbose("info", "onCreate");
        // Restores the lists only when no factory set them, which is the recreation case.
        if (filePaths == null && savedInstanceState != null) {
            filePaths = savedInstanceState.getStringArrayList("input");
            selectedPaths = savedInstanceState.getStringArrayList("inputThumb");
        }

        ArrayList<String> filterFilePath = new ArrayList<>();

        if (filePaths != null) {
            for (String path : filePaths) {
                // Keeps a path only if at least 18 characters follow the last slash. For example,
                // "/a/" plus an 18-character name has length 21, and 2 + 19 = 21, so it is kept; a
                // 17-character name gives 20 and is dropped.
                int index = path.lastIndexOf("/");
                // keep only files whose name is long enough to hold a timestamp
                if (path.length() >= index + 19) {
                    filterFilePath.add(path);
                }
            }
        }

        // Binds the adapter only when both lists exist and an activity is attached. It receives
        // the filtered path list but the unfiltered display list. Without an adapter, refreshData
        // skips the adapter work.
        if (filePaths != null && selectedPaths != null && getActivity() != null)
            bindAdapter(new PhotoGridAdapter(getActivity(), filterFilePath, selectedPaths));

        viewModel = new ViewModelProvider(this).get(LocalFilePicVM.class);
        // A false loading value, which marks the end of an export, takes the grid out of edit
        // mode.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean){
                    setEditMode(false);
                }
            }
        });

        observeLoading(viewModel.getLoading(), false);

        // super.onCreate runs last, after the adapter is bound and loading is observed.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns no child view, so the layout comes entirely from GridBaseFragment.
        return null;
    }

    /**
     * The review fragment's onDelete posts this event with the deleted original path, which is
     * then removed from the adapter by value. An empty path is ignored.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String action = event.getText();
        if (event instanceof ActionEvent && "delete_photo_success".equals(action)) {
            ActionEvent actionEvent = (ActionEvent) event;
            Bundle bundle = actionEvent.getBundle();
            String url_path = bundle.getString("url_path", "");
            if (TextUtils.isEmpty(url_path)) return;

            adapter.getPaths().remove(url_path);
            adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("input", filePaths);
        outState.putStringArrayList("inputThumb", selectedPaths);
    }

    /**
     * Exports the selected originals through the view model, whose loading LiveData drives the
     * progress display and the exit from edit mode.
     */
    @Override
    public void onSave() {
        super.onSave();
        ArrayList<String> sharePaths = LocalMediaCache.getInstance(getActivity()).getSelectedImages(adapter.getCheckedItems());
        viewModel.export(sharePaths, getContext());

    }
}
