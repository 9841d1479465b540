/*
 * Shows the saved collection points of one device channel as a list and lets the user rename or
 * delete them. onCreate reads the device serial code, channel index and point list from the
 * arguments and builds a FavPointAdapter over that same list instance. The adapter, the rename
 * callbacks and the delete callbacks all change favPoints in place and then refresh the adapter. A
 * delete always passes through showRemoveConfirm first, which may lead to confirmRemovePoint for a
 * second prompt before the request goes to the device provider. onDestroy posts the list, as it
 * stands at that moment, on EventBus as a FavoriteItemList.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.liveplaybackmix.model.FavoriteItemList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CollectionPointSettingFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {

    public static final String TIMED_CURSE_STATE_KEY = "TIMED_CURSE_STATE";
    public static final String TIMED_CURSE_MODE_KEY = "TIMED_CURSE_MODE";
    /**
     * Argument key for the serializable list that onCreate reads into favPoints.
     */
    public static final String FAV_POINT_LIST_KEY = "fav_point_list";

    private CommonTitle titleBar;
    private ListView listView;
    /**
     * The same instance the adapter shows, so every in-place change here appears after
     * notifyDataSetChanged; it stays null when the argument is missing.
     */
    ArrayList<FavAdapterItemBean> favPoints;
    BaseListAdapter<FavAdapterItemBean> adapter;
    /**
     * The serial code and channel index go with every delete and rename request; channelIndex
     * stays 0 when its argument is absent.
     */
    String deviceSnCode;
    int channelIndex;

    /**
     * Built lazily by getImageOptions and then reused for every row.
     */
    private DisplayImageOptions imageOptions;
    /** The answer of the delete under way: the task holds it only weakly (BusinessOnSubscribe), so the page keeps it. */
    private MessageCallback deleteCallback;

    public static CollectionPointSettingFragment newInstance(Bundle bundle) {
        CollectionPointSettingFragment fragment = new CollectionPointSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Overridden so the rename dialog callbacks of this package can call them.
    @Override
    protected void showProgressDialog(int contentViewRes) {
        super.showProgressDialog(contentViewRes);
    }

    @Override
    protected void dissmissProgressDialog() {
        super.dissmissProgressDialog();
    }

    /**
     * Builds the options on the first call from bindView and returns the same object afterwards.
     * Each row shows the default drawable while loading, for an empty URL and on failure, and
     * RGB_565 uses two bytes per pixel instead of four.
     */
    final DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = DisplayImageOptions.builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.collection_point_default)
                    .showImageForEmptyUri(R.drawable.collection_point_default)
                    .showImageOnFail(R.drawable.collection_point_default)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        }
        return imageOptions;
    }

    /**
     * Finishes the activity with RESULT_OK, and returns true so the back press counts as handled
     * here.
     */
    @Override
    public boolean onBackPressed() {
        exit();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("DEVICE_SNCODE")) {
                deviceSnCode = bundle.getString("DEVICE_SNCODE");
            }
            if (bundle.containsKey("CHANNEL_INDEX")) {
                channelIndex = bundle.getInt("CHANNEL_INDEX");
            }
            if (bundle.containsKey(FAV_POINT_LIST_KEY)) {
                favPoints = (ArrayList<FavAdapterItemBean>) bundle.getSerializable(FAV_POINT_LIST_KEY);
            }
        }
        // The adapter is created only once, so a repeated onCreate keeps the adapter that already
        // wraps the list.
        if (adapter == null) {
            adapter = new FavPointAdapter(this,
                    R.layout.collection_point_item, favPoints, getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // titleBar is assigned here, before onViewCreated attaches the click listener to it.
        View contentView = inflater.inflate(R.layout.fragment_collection_point_setting, container, false);
        titleBar = contentView.findViewById(R.id.header);
        titleBar.initView(R.drawable.common_title_back_selector,
                R.drawable.empty,
                R.string.play_ctrl_panel_collect_setting);
        listView = contentView.findViewById(R.id.def_list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Posts whatever the list holds now, so deletions and renames made on this page are
        // included.
        EventBus.getDefault().post(new FavoriteItemList(favPoints));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceProviders.getStatisticsProvider().onPageResume(getClass().getSimpleName());
    }

    @Override
    public void onCommonTitleClick(int index) {
        // Left button leaves the page; right button asks to delete every point, so no single bean
        // is passed.
        if (index == CommonTitle.ID_LEFT) {
            exit();
        } else if (index == CommonTitle.ID_RIGHT) {
            showRemoveConfirm(true, null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Clears the shared list in place rather than replacing it, hides the right title button and
     * the list, and shows the empty_view found under the list's parent.
     */
    private void showEmptyView() {
        favPoints.clear();
        adapter.notifyDataSetChanged();
        titleBar.setTitleVisibility(false, CommonTitle.ID_RIGHT);
        listView.setVisibility(View.GONE);

        View emptyView = ((ViewGroup) listView.getParent()).findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * all selects deleting every point; when it is false, bean is the one point to delete. Does
     * nothing while the page is detached or hidden.
     */
    final void showRemoveConfirm(final boolean all, final FavAdapterItemBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded() || !isVisible()) {
            return;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.commonality_cancel_collection)
                .setConfirmButton(R.string.play_ctrl_panel_collect_delete, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                        // Removing all points, or leaving at most one, asks for a second confirmation
                        if (all) {
                            confirmRemovePoint(all, bean);
                        } else {
                            // Example: with 2 points, size 2 is at most 2 and a second prompt
                            // follows; with 3 points, the delete is sent at once.
                            if (favPoints.size() <= 2) {
                                confirmRemovePoint(all, bean);
                            } else {
                                removeFavPoint(bean);
                            }
                        }
                    }
                })
                .setCancelButton(R.string.commom_cancel, null);
        builder.create().show(getFragmentManager(), "");
    }

    /**
     * Sends a one-name list to the device provider and shows a progress dialog until the reply
     * arrives.
     */
    private void removeFavPoint(final FavAdapterItemBean bean) {
        showProgressDialog(R.layout.common_progress_dialog);
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(bean.getName());
        ServiceProviders.getDeviceProvider().deleteCollectionPoints(deviceSnCode,
                channelIndex, nameList, deleteCallback = new MessageCallback() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The reply is dropped once the fragment is detached, but unlike the
                        // delete-all reply it is still applied while the page is hidden.
                        if (!isFragmentActive()) {
                            return;
                        }
                        dissmissProgressDialog();
                        // Success needs msg.what equal to 1 and a true Boolean in msg.obj.
                        if (msg.what == 1 && (Boolean) msg.obj) {
                            // When the last point is deleted, showEmptyView clears the list and
                            // switches to the empty view instead of removing a single row.
                            if (favPoints.size() == 1) {
                                showEmptyView();
                            } else {
                                favPoints.remove(bean);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showMessage(R.string.collection_delete_failed);
                        }
                    }
                });
    }

    /**
     * Second prompt: batch selects removeAllFavPoints, otherwise removeFavPoint runs for the given
     * bean.
     */
    private void confirmRemovePoint(final boolean batch, final FavAdapterItemBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded() || !isVisible()) {
            return;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.collection_delete_confirm)
                .setConfirmButton(R.string.play_ctrl_panel_collect_delete, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int viewId, boolean isChecked) {
                        if (batch) {
                            removeAllFavPoints();
                        } else {
                            removeFavPoint(bean);
                        }
                    }
                })
                .setCancelButton(R.string.commom_cancel, null);
        builder.create().show(getFragmentManager(), "");
    }

    /**
     * Ends the hosting activity with RESULT_OK; getActivity must be non-null here.
     */
    private void exit() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    final void showMessage(int id) {
        toast(id);
    }

    /**
     * Collects the name of every point into one request, so an empty list sends an empty name
     * list.
     */
    private void removeAllFavPoints() {
        showProgressDialog(R.layout.common_progress_dialog);
        ArrayList<String> nameList = new ArrayList<>();
        for (FavAdapterItemBean bean : favPoints) {
            nameList.add(bean.getName());
        }
        ServiceProviders.getDeviceProvider().deleteCollectionPoints(deviceSnCode,
                channelIndex, nameList, deleteCallback = new MessageCallback() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!isAdded() || !isVisible()) {
                            return;
                        }
                        dissmissProgressDialog();
                        if (msg.what == 1 && (Boolean) msg.obj) {
                            // On success the whole list is cleared and the empty view shown.
                            showEmptyView();
                        } else {
                            showMessage(R.string.collection_delete_failed);
                        }
                    }
                });
    }

    /**
     * True while the fragment is attached to an activity; visibility is not checked.
     */
    protected boolean isFragmentActive() {
        if (getActivity() == null) {
            return false;
        }
        if (!isAdded()) {
            return false;
        }
        return true;
    }

}
