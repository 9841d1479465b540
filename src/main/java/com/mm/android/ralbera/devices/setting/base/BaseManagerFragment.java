/*
 * Base for device-manager fragments that show progress in a popup built from the view that
 * initTitle returns, and that can ask before leaving. onViewCreated creates the PopWindowFactory
 * and stores that view; while the view is null, show and cancel fall through to BaseMvpFragment.
 * Back presses consult needsExitConfirm, which subclasses override to get an exit prompt.
 */
package com.mm.android.ralbera.devices.setting.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.devices.setting.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.BasePopWindow;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

/**
 * 设备管理Fragment的基类
 */
public abstract class BaseManagerFragment<T extends PresenterContract> extends BaseMvpFragment<T> {

    private BasePopWindow progressPopup;
    private PopWindowFactory popWindowFactory;
    private View progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates; the layout comes from the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // progressView is stored before super.onViewCreated runs, so anything the superclass does
        // during that call already takes the popup path.
        this.popWindowFactory = new PopWindowFactory();
        this.progressView = initTitle(view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract View initTitle(View view);

    @Override
    public void showProgressDialog() {
        if (this.progressView == null) {
            super.showProgressDialog();
        } else {

            // Dismissing the previous popup first keeps at most one progress popup open. The
            // factory is rebuilt here if onDestroyView cleared it.
            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            if (popWindowFactory == null) popWindowFactory = new PopWindowFactory();
            this.progressPopup = popWindowFactory.showPopWindowRestoringDim(getActivity(), progressView);
        }
    }

    @Override
    public void cancelProgressDialog() {
        // After the first popup, the field stays set until onDestroyView, so cancels dismiss the
        // popup instead of calling super.
        if (this.progressPopup == null) {
            super.cancelProgressDialog();
        } else {
            progressPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
            popWindowFactory = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as consumed by the prompt; otherwise the superclass
        // decides.
        if (needsExitConfirm()) {
            showExitConfirm();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private void showExitConfirm() {
        //保存提示
        BaseDialogFragment alertDialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.device_manager_not_saved_tip)
                .setRightButton(R.string.device_manager_exit, new LCAlertDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                // The fragment may be detached by the time the button is tapped, so the activity
                // is checked before it is finished.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }).setLeftButton(R.string.common_cancel, null)
                        .build();
        // The dialog is built even when the fragment is detached, but it is shown only when there
        // is an activity to host it.
        if (getActivity() != null) {
            alertDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Defaults to no prompt; subclasses return true to get the exit dialog.
     */
    protected boolean needsExitConfirm() {
        return false;
    }
}
