/*
 * Handles a click on the button that saves the current view as a collection point. It reads the
 * point name from the clicked view's tag and rejects an empty name or one the selected window
 * already has. It then shows loading indicators and asks the device provider to add the point for
 * the selected window's record source. A CollectionPointResultHandler receives the reply and keeps
 * this listener, so it can reach the fragment, name dialog, adapter and recycler view. The
 * fragment's pendingHandler field holds one add request handler at a time.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavoriteAdapter;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;

import java.util.ArrayList;

import app.api.config.ServiceProviders;

class CollectionPointClickListener implements View.OnClickListener {
    /**
     * The channel id goes into the CollectionPointInfo that is sent with each add request.
     */
    final String channelUuid;
    /**
     * This may be null; the result handler then has the fragment build the list instead of
     * updating an adapter.
     */
    final FavoriteAdapter favAdapter;
    final PanoramaViewFragment fragment;
    final CollectionPointNameDialog nameDialog;
    final RecyclerView recyclerView;

    CollectionPointClickListener(PanoramaViewFragment panoramaViewFragment, String channelUuid, CollectionPointNameDialog collectionPointNameDialog, FavoriteAdapter favoriteAdapter, RecyclerView recyclerView) {
        this.fragment = panoramaViewFragment;
        this.channelUuid = channelUuid;
        this.nameDialog = collectionPointNameDialog;
        this.favAdapter = favoriteAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // The caller must put the typed name in the view's tag before the click, because the name
        // is read only from there; a tag that is not a String throws ClassCastException.
        String pointName = (String) view.getTag();

        if (TextUtils.isEmpty(pointName)) {
            this.fragment.toast(R.string.point_name_empty);
            return;
        } else if (fragment.getVideoView()==null) {
            return;
        } else {
            // The request is bound to whichever window is selected at click time, and this id
            // travels with the result handler.
            int selectedWinID = this.fragment.getVideoView().getSelectedWinID();
            RecordSource source=(RecordSource) this.fragment.getVideoView().getWindowSource(selectedWinID);
            // With no record source there is no device id or channel index to send, so the click
            // does nothing and shows no message.
            if (source==null) {
                return;
            }
            // Names are checked against the list already stored under COLLECTION_POINT_INFOS for
            // the window, the same list the result handler adds to.
            if (TextSecurityUtils.containsItem(pointName, (ArrayList) this.fragment.getVideoView().getWindowSerializable(selectedWinID, "COLLECTION_POINT_INFOS"))) {
                this.fragment.toast(R.string.point_name_exists);
                return;
            }
            // The result handler hides these loading views again once a reply arrives for an
            // active fragment.
            if (this.fragment.favLoadingBar != null) {
                this.fragment.favLoadingBar.setVisibility(View.VISIBLE);
            }
            this.fragment.showProgressDialog(R.layout.loading);
            CollectionPointInfo collectionPointInfo = new CollectionPointInfo((String) view.getTag(), this.channelUuid);
            // An earlier handler is released and replaced, so the fragment tracks only the newest
            // add request.
            if (this.fragment.pendingHandler != null) {
                this.fragment.pendingHandler.release();
                this.fragment.pendingHandler = null;
            }
            this.fragment.pendingHandler=new CollectionPointResultHandler(this, selectedWinID, pointName);
            ServiceProviders.getDeviceProvider().addCollectionPoint(source.getDeviceId2(), source.getChannelIndex(), collectionPointInfo, this.fragment.pendingHandler.getHandler());
        }
    }
}
