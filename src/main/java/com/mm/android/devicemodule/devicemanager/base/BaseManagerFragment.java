/*
 * Gives fragments the same title-anchored progress popup as the activity base, plus back handling
 * and swipe-back control of a BaseFragmentActivity host. onViewCreated builds the popup factory
 * and takes the anchor from the subclass's initTitle before calling the superclass. onBackPressed
 * shows an exit confirmation when shouldConfirmExit returns true, and otherwise finishes the host
 * activity. Swipe-back on the host is turned off while the fragment is hidden, while the back
 * stack holds more than one entry, or while the title's save action is enabled.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseManagerFragment<T extends PresenterContract> extends BaseMvpFragment<T> implements CommonTitle.OnTitleSaveEnabledListener {
    private View anchorView;
    private BasePopupWindow progressPopup;
    private PopWindowFactory popWindowFactory;

    /**
     * Only the right button has a listener, and it finishes the host. getActivity() is checked
     * inside the callback because the fragment can be detached by the time the button is pressed.
     */
    private void showExitConfirmDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.exitConfirmTitle)
                .setRightButton(R.string.exitDialogConfirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checkState) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .setLeftButton(R.string.exitDialogCancel, null)
                .build();
        // If the fragment is detached here, the dialog is built but never shown.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Subclasses return true to make back presses show the exit confirmation instead of finishing
     * at once.
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public void cancelProgressDialog() {
        if (progressPopup == null) {
            super.cancelProgressDialog();
        } else {
            progressPopup.dismiss();
        }
    }

    protected abstract View initTitle(View contentView);

    @Override
    public boolean onBackPressed() {
        // Returning true without finishing keeps the activity open until the dialog's confirm
        // button finishes it.
        boolean shouldShowDialog = shouldConfirmExit();
        if (shouldShowDialog) {
            showExitConfirmDialog();
            return true;
        }

        // The host activity is finished here whatever the superclass call below returns.
        if (getActivity() != null) {
            getActivity().finish();
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup sits in onDestroyView because the popup hangs off the title view, which belongs
        // to the view being destroyed; onViewCreated builds a fresh factory for the next view.
        if (progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
            popWindowFactory = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() instanceof BaseFragmentActivity) {
            // Swipe-back stays on only when the fragment is visible and the back stack has at most
            // one entry. For example, with two entries it is switched off even for a visible
            // fragment.
            if (hidden || getParentFragmentManager().getBackStackEntryCount() > 1) {
                ((BaseFragmentActivity) getActivity()).setSwipeEnabled(false);
            } else {
                ((BaseFragmentActivity) getActivity()).setSwipeEnabled(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Recreated for each new view, because onDestroyView may have set it to null.
        popWindowFactory = new PopWindowFactory();

        View titleView = initTitle(view);
        anchorView = titleView;
        if (titleView instanceof CommonTitle) {
            ((CommonTitle) titleView).setOnTitleSaveEnabledListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean enabled) {
        // Only BaseFragmentActivity hosts are affected. Swipe-back is off while save is enabled.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setSwipeEnabled(!enabled);
        }
    }

    @Override
    public void showProgressDialog() {
        if (anchorView == null) {
            super.showProgressDialog();
        } else {
            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            // Precondition: the fragment is attached, since getActivity() is passed as the popup's
            // context.
            progressPopup = popWindowFactory.showDropDownPopup(getActivity(), anchorView);
        }
    }
}
