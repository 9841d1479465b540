/*
 * Handles the two actions of the edit dialog for the row's bean. The second action asks to delete
 * only that point through showRemoveConfirm with all set to false. The first opens a rename dialog
 * filled with the current name and wires its confirm button to a NameConfirmClickListener.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.dialog.DialogCollectionPointEdit;

class EditDialogCallback implements DialogCollectionPointEdit.ActionListener {

    final EditClickListener editClickListener;

    EditDialogCallback(EditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public void onSecondActionClick() {
        editClickListener.adapter.fragment.showRemoveConfirm(false, editClickListener.bean);
    }

    @Override
    public void onFirstActionClick() {
        // Ignores a quick second tap so two rename dialogs are not opened.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // Skips opening the dialog while the fragment is detached or hidden.
        if (editClickListener.adapter.fragment.getActivity() == null || !editClickListener.adapter.fragment.isAdded() || !editClickListener.adapter.fragment.isVisible()) {
            return;
        }
        CollectionPointNameDialog dialog = new CollectionPointNameDialog();
        Bundle bundle = new Bundle();
        bundle.putString("DEFAULT_NAME", editClickListener.bean.getName());
        dialog.setArguments(bundle);
        // Back and outside taps do not close the dialog; RenameCallback dismisses it after a
        // successful rename.
        dialog.setCancelable(false);
        dialog.show(editClickListener.adapter.fragment.getActivity().getSupportFragmentManager(), getClass().getName());
        // The listener is set after show and keeps the dialog so the rename reply can close it.
        dialog.setConfirmListener(new NameConfirmClickListener(this, dialog));
    }
}
