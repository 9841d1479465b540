/*
 * Checks the name entered in the rename dialog and sends the rename request. An empty name or one
 * that TextSecurityUtils.containsItem matches in favPoints is refused with a toast. Otherwise a
 * progress dialog is shown and the old and new names go to the device provider, with a
 * RenameCallback that keeps the new name.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;

class NameConfirmClickListener implements View.OnClickListener {

    final EditDialogCallback callback;
    final CollectionPointNameDialog dialog;

    NameConfirmClickListener(EditDialogCallback callback, CollectionPointNameDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The entered name is carried in the clicked view's tag.
        final String name = (String) v.getTag();
        if (TextUtils.isEmpty(name)) {
            callback.editClickListener.adapter.fragment.showMessage(R.string.collection_name_empty);
            return;
        }
        if (TextSecurityUtils.containsItem(name, callback.editClickListener.adapter.fragment.favPoints)) {
            callback.editClickListener.adapter.fragment.showMessage(R.string.collection_name_exists);
            return;
        }
        callback.editClickListener.adapter.fragment.showProgressDialog(R.layout.common_progress_dialog);
        // Sends the bean's current name as the old name; the bean itself changes only when
        // RenameCallback gets a success reply.
        ServiceProviders.getDeviceProvider().renameCollectionPoint(callback.editClickListener.adapter.fragment.deviceSnCode,
                callback.editClickListener.adapter.fragment.channelIndex,
                callback.editClickListener.bean.getName(), name, new RenameCallback(this, name));
    }
}
