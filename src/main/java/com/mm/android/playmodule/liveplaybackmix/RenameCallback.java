/*
 * Applies the reply of a rename request. On success it closes the rename dialog, sets the new name
 * on the bean and refreshes the list; on failure it shows a toast.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.playmodule.R;
import com.mm.android.mobilecommon.base.MessageCallback;

class RenameCallback extends MessageCallback {

    final NameConfirmClickListener listener;
    final String name;

    RenameCallback(NameConfirmClickListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops the reply once the fragment is detached, leaving everything unchanged.
        if (!listener.callback.editClickListener.adapter.fragment.isFragmentActive()) {
            return;
        }
        listener.callback.editClickListener.adapter.fragment.dissmissProgressDialog();
        if (msg.what == 1 && (Boolean) msg.obj) {
            // Closes the dialog only while it is still shown.
            if (listener.dialog != null && listener.dialog.isVisible()) {
                listener.dialog.dismiss();
            }
            // The bean is the same instance held in favPoints, so the refresh shows the new name
            // and onDestroy posts it.
            listener.callback.editClickListener.bean.setName(name);
            listener.callback.editClickListener.adapter.fragment.adapter.notifyDataSetChanged();
        } else {
            listener.callback.editClickListener.adapter.fragment.showMessage(R.string.collection_rename_failed);
        }
    }
}
