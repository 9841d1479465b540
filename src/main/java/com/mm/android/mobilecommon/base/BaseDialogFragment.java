package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mm.android.mobilecommon.utils.ToastUtils;

/**
 * Base of the app's dialogs. A BaseFragmentActivity host keeps track of the dialogs attached to it.
 */
public class BaseDialogFragment extends DialogFragment {

    private ProgressDialog progressDialog;

    /**
     * Shows a loading dialog over this one; does nothing while no activity is attached.
     */
    protected void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Shows the text resource id as a toast while an activity is attached. */
    protected void toast(int id) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils.showToast(id);
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addDialogFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeDialogFragment(this);
        }
        super.onDetach();
    }
}
