/*
 * Applies the reply to an add collection point request. The handler reaches the fragment, dialog
 * and adapter through the click listener that made the request. It ignores replies when the
 * fragment is inactive or has no video view. It also ignores them when a different window is now
 * selected, though the loading views are cleared before that check. On success (what 1, obj a
 * picture URL) it appends a FavAdapterItemBean to the window's COLLECTION_POINT_INFOS list and
 * stores the list back. It then shows and refreshes the list, selects the last item and posts a
 * scroll. Any other reply shows a failure toast.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;
import android.view.View;

import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

class CollectionPointResultHandler extends HandlerProvider {
    final CollectionPointClickListener listener;
    final String pointTag;
    /**
     * The window the request was made for, compared with the selected window when the reply
     * arrives.
     */
    final int winId;

    CollectionPointResultHandler(CollectionPointClickListener collectionPointClickListener, int winId, String pointTag) {
        this.listener = collectionPointClickListener;
        this.winId = winId;
        this.pointTag=pointTag;
    }

    @Override
    public void onHandleMessage(Message message) {
        if (!this.listener.fragment.isFragmentActive()) {
            return;
        }
        if (this.listener.fragment.getVideoView()==null) {
            return;
        }
        // Loading views are cleared before the window check so they never stay up after the user
        // switches windows.
        ViewUtils2.setViewVisibility(this.listener.fragment.favLoadingBar, View.GONE);
        this.listener.fragment.dissmissProgressDialog();
        // A reply for a window that is no longer selected is dropped, so that window's stored list
        // does not gain the point.
        if (this.winId != this.listener.fragment.getVideoView().getSelectedWinID()) {
            return;
        }
        if (message.what == 1) {
            String picUrl = (String) message.obj;
            LogUtils.debug("PTZ", picUrl);
            ArrayList arrayList = (ArrayList) this.listener.fragment.getVideoView().getWindowSerializable(this.winId, "COLLECTION_POINT_INFOS");
            if (this.listener.nameDialog.isVisible()) {
                this.listener.nameDialog.dismiss();
            }
            this.listener.fragment.setEnabledWithAlpha(this.listener.fragment.manageFavButton, true);
            // The first point saved for a window starts a new list.
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            if (!TextSecurityUtils.containsItem(this.pointTag, arrayList)) {
                // The new entry takes the name checked at click time, the returned picture URL and
                // the window's current play URL.
                arrayList.add(new FavAdapterItemBean(this.pointTag, picUrl, this.listener.fragment.getPlayUrl(this.winId)));
            }
            // Storing the list back lets the click listener's duplicate check see the new name.
            this.listener.fragment.getVideoView().setWindowSerializable(this.winId, "COLLECTION_POINT_INFOS", arrayList);
            ViewUtils2.setViewVisibility(this.listener.fragment.emptyFavHint, View.GONE);
            if (this.listener.fragment.favRecyclerView != null) {
                this.listener.fragment.favRecyclerView.setVisibility(View.VISIBLE);
            }
            if (this.listener.favAdapter == null) {
                this.listener.fragment.setupFavList(this.listener.recyclerView, arrayList);
                // The last index selects the new item: a list of 3 after the append selects index
                // 2. If the name was already present, the last existing item is selected instead.
                this.listener.fragment.selectFavItem(this.listener.fragment.favAdapter, arrayList.size() - 1);
            } else {
                this.listener.favAdapter.setItems(arrayList);
                this.listener.fragment.selectFavItem(this.listener.favAdapter, arrayList.size() - 1);
            }
            if (this.listener.fragment.addFavButton != null) {
                // The scroll is posted to run after this message has been handled.
                this.listener.fragment.addFavButton.post(new ScrollToBottomRunnable(this));
            }
        } else {
            this.listener.fragment.toast(R.string.add_point_failed);
        }
    }
}
