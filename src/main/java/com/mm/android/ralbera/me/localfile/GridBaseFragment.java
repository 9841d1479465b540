/*
 * Base for grid screens of local files that have an edit mode. A subclass must bind a
 * BaseGridAdapter before onCreate. onCreateView then inflates the grid, routes the adapter's item
 * clicks and empty-state changes to this fragment, and looks up the host activity's select-all,
 * back and manage buttons. Outside check mode a tap opens an item through onItemOpen. In check
 * mode a tap toggles its selection, and the action bar, the select-all button and
 * updateSelectionState are kept in step with the adapter. setEditMode switches between the two
 * modes, and scrolling pauses or resumes image loading.
 */
package com.mm.android.ralbera.me.localfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.ImageLoaderHelper;
import com.mm.android.ralbera.me.localfile.adapter.BaseGridAdapter;
import com.mm.android.ralbera.me.localfile.ui.ExportPopup;
import com.mm.android.ralbera.me.localfile.ui.FileActionBar;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import app.api.config.ServiceProviders;
import app.download.task.FileDownloadTask;

import java.util.ArrayList;

public abstract class GridBaseFragment extends BaseFragment implements FileActionBar.ActionListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        BaseGridAdapter.EmptyStateListener,
        AbsListView.OnScrollListener {

    protected ArrayList<String> selectedPaths;
    /**
     * Cleared by dismissPopup when the export popup closes.
     */
    protected boolean isShowingDialog = false;
    protected FileActionBar actionBar;
    protected FrameLayout actionBarContainer;
    protected GridView gridView;
    protected ExportPopup dialog;
    /**
     * Download task that dismissPopup cancels when the export popup is closed.
     */
    protected FileDownloadTask loader;
    protected BaseGridAdapter adapter;
    protected ArrayList<String> filePaths;
    /**
     * On a long press it receives the opposite of the current edit mode; whether the mode actually
     * changes is up to the listener.
     */
    protected EditModeListener editModeListener;
    protected View rootView;
    protected TextView emptyView;
    protected Button backButton;
    protected Button selectAllButton;
    protected ImageView manageButton;

    private void savePortraitState(boolean isPort) {
        Bundle state = new Bundle();
        state.putBoolean("is_port", isPort);
    }

    /**
     * Must be called before onCreate, which throws otherwise. It also registers this fragment for
     * the adapter's empty-state changes.
     */
    protected void bindAdapter(BaseGridAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setEmptyStateListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid cannot be built without data, so a subclass that forgets bindAdapter fails here
        // instead of later in onCreateView.
        if (adapter == null) {
            throw new RuntimeException("GridLocalFragment should bind Adapter before onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.verbose("info", "onCreateView");

        // Inflated with no parent, so the root layout params are not resolved against container.
        rootView = inflater.inflate(R.layout.localfile_grid_fragment, null);

        // Must run before onEmptyStateChanged below, which uses manageButton. Those buttons live
        // in the host activity's layout, so that layout must already be set.
        initTitle();

        dialog = new ExportPopup(getActivity());
        dialog.setCloseListener(new ExportPopup.CloseListener() {
            @Override
            public void onClose() {
                dismissPopup();
            }
        });

        gridView = (GridView) rootView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);

        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        // Applies the initial empty or non-empty state, since the adapter may already hold items.
        onEmptyStateChanged(adapter.getCount() == 0);

        actionBar = (FileActionBar) rootView.findViewById(R.id.action_bar);

        actionBarContainer = (FrameLayout) rootView.findViewById(R.id.fl_action_bar);
        // setOnClickListener makes the container clickable even with a null listener, so taps on
        // the bar area are consumed and do not reach views underneath.
        actionBarContainer.setOnClickListener(null);

        actionBar.setOnActionBarClickListener(this);
        // Restores the action bar and selection hooks from the adapter's current checks, for
        // example when the view is recreated while items are still checked.
        actionBar.setBtnState(adapter.hasChecked());
        updateSelectionState(adapter.isSingleChecked());

        return rootView;
    }

    /**
     * Called for a tap outside check mode, after the double-click guard.
     */
    protected abstract void onItemOpen(int position);


    @Override
    public void onDestroy() {
        if (actionBar != null) {
            actionBar.dismissDeleteDialog();
        }
        // Stops the shared image loader when the fragment is destroyed.
        ServiceProviders.getImageLoader().stop();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        savePortraitState(false);
    }

    protected void dismissPopup() {
        loader.cancelDownload();
        dialog.dismiss();
        this.isShowingDialog = false;
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
        // In check mode a tap toggles the item. When that checks the last unchecked item,
        // setSelectAll(true) marks select-all on and refreshes the grid.
        if (adapter.isCheckMode()) {
            adapter.toggleChecked(position);
            actionBar.setBtnState(adapter.hasChecked());
            updateSelectionState(adapter.isSingleChecked());
            if (adapter.isAllChecked()) {
                setSelectAll(true);
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }
        } else {
            // Ignores a rapid second tap so that the same item is not opened twice.
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }

            onItemOpen(position);
        }
    }

    /**
     * Hook called whenever the selection changes, with the adapter's isSingleChecked result;
     * setEditMode passes false.
     */
    protected abstract void updateSelectionState(boolean isSingleChecked);

    @Override
    public boolean onItemLongClick(AdapterView<?> gridView, View view, int position, long id) {
        // A long press asks the listener to flip edit mode, then toggles the pressed item the same
        // way a tap in check mode does. Without a listener nothing changes.
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(!isEditMode());
            adapter.toggleChecked(position);
            actionBar.setBtnState(adapter.hasChecked());
            updateSelectionState(adapter.isSingleChecked());
            if (adapter.isAllChecked()) {
                setSelectAll(true);
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }
        }
        // Always reports the long press as handled.
        return true;
    }

    public boolean isEditMode() {
        // Before bindAdapter this reports false, so callers such as the manage button treat the
        // grid as not in edit mode.
        if (adapter == null) {
            LogUtils.info("GridLocalFragment", "adapter is null");
            return false;
        } else {
            return adapter.isCheckMode();
        }
    }

    /**
     * Does nothing before onCreateView has set actionBar. The action bar's buttons follow
     * allSelect, since selecting all leaves something checked.
     */
    public void setSelectAll(boolean allSelect) {
        if (actionBar != null && adapter != null) {
            actionBar.setBtnState(allSelect);
            adapter.selectAll(allSelect);
            updateSelectionState(adapter.isSingleChecked());
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean isEdit) {

        if (adapter == null) {
            return;
        }

        // Needs initTitle to have run, since selectAllButton is only looked up there.
        selectAllButton.setSelected(false);

        // Entering edit mode on an empty grid is refused, after select-all has been cleared.
        // Leaving edit mode always proceeds.
        if (adapter.getCount() == 0 && isEdit == true) {
            return;
        }

        if (actionBar != null) {
            actionBarContainer.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            actionBar.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            actionBar.setBtnState(false);

            updateSelectionState(false);
        }

        if (adapter != null) {
            adapter.setCheckMode(isEdit);
        }

        if (isEdit) {
            backButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            manageButton.setImageResource(R.drawable.common_nav_cancel);
        } else {
            // Leaving edit mode clears every check through setSelectAll(false) before the title
            // buttons revert.
            this.setSelectAll(isEdit);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            manageButton.setImageResource(R.drawable.mydevice_alledit_selector);
        }

        ((LocalFileActivity) getActivity()).setSwipeEnabled(!isEdit);
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // An empty grid also disables the manage button, so edit mode cannot be started from the
        // title.
        if (isEmpty) {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            manageButton.setEnabled(false);
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            manageButton.setEnabled(true);
        }
    }

    public void setEditModeListener(EditModeListener listener) {
        this.editModeListener = listener;
    }

    protected void initTitle() {
        selectAllButton = (Button) getActivity().findViewById(R.id.settings_localfile_selectall);
        backButton = (Button) getActivity().findViewById(R.id.settings_localfile_back);
        manageButton = (ImageView) getActivity().findViewById(R.id.settings_localfile_manage);

        // The button's own selected state doubles as the current select-all flag, and each click
        // inverts it.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = false;
                if (selectAllButton.isSelected()) {
                    isSelect = false;
                } else {
                    isSelect = true;
                }
                GridBaseFragment.this.setSelectAll(isSelect);
                selectAllButton.setSelected(isSelect);
            }
        });

        this.manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage button flips between normal mode and edit mode.
                GridBaseFragment.this.setEditMode(!GridBaseFragment.this.isEditMode());
            }
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // SCROLL_STATE_IDLE (0) resumes image loading and SCROLL_STATE_FLING (2) pauses it.
        // SCROLL_STATE_TOUCH_SCROLL (1) leaves loading as it is.
        switch (scrollState) {
            case 0:
                ImageLoaderHelper.resume();
                break;
            case 1:
            default:
                break;
            case 2:
                ImageLoaderHelper.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The action bar handlers do nothing here; a subclass can override them.
     */
    @Override
    public void onDelete() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onSave() {

    }

    /**
     * Implemented by the host to decide whether a long press switches the edit mode.
     */
    public interface EditModeListener {
        void onEditModeChanged(boolean isEdit);
    }

}
