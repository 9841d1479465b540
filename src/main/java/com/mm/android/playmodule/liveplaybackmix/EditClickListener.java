/*
 * Opens the edit dialog for one row's point when its edit icon is tapped. The dialog gets an
 * EditDialogCallback that holds this listener, and later steps reach the adapter, the fragment and
 * the bean through it.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.view.View;

import com.mm.android.playmodule.liveplaybackmix.dialog.DialogCollectionPointEdit;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

class EditClickListener implements View.OnClickListener {

    final FavPointAdapter adapter;
    final FavAdapterItemBean bean;

    EditClickListener(FavPointAdapter adapter, FavAdapterItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        DialogCollectionPointEdit dialog = new DialogCollectionPointEdit();
        dialog.setActionListener(new EditDialogCallback(this));
        // Shown with the fragment's own FragmentManager.
        dialog.show(adapter.fragment.getFragmentManager(), "CollectionPointNameDialog");
    }
}
