/*
 * Shared base for fragments that edit time slices through a TimeRangeContract presenter. It offers
 * a bottom menu for deleting a slice and a PeriodSelectDialog for editing a range. On confirmation
 * it asks the presenter to format and check the range, and keeps the dialog open with a toast when
 * one of two error codes comes back. Subclasses supply the layout, the presenter and
 * applyModeItem, which carries out a deletion. The title view is null here.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.contract2.TimeRangeContract;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModeSettingFragment<T extends TimeRangeContract.TimeRangePresenter> extends BaseManagerFragment<T> implements TimeRangeContract.TimeRangeView, PeriodSelectDialog.PeriodSelectListener {

    @Override
    public void setRangeEnabled(boolean isTouch) {
        // While isTouch is true the host's swipe gesture is turned off, and it is turned back on
        // when false. Hosts other than BaseManagerFragmentActivity are left alone.
        if(this.getActivity() instanceof BaseManagerFragmentActivity) {
            ((BaseManagerFragmentActivity)this.getActivity()).setSwipeEnabled(!isTouch);
        }

    }

    @Override
    protected View initTitle(View parent) {
        return null;
    }

    @Override
    public void setSliceCount(final int position) {
        ArrayList menus = new ArrayList();
        CommonMenu4Lc action = new CommonMenu4Lc();
        action.setStringId(R.string.menu_delete);
        action.setColorId(R.color.mc_blue_a);
        action.setDrawId(R.drawable.common_menu_select_selector);
        action.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.mc_20dp));
        menus.add(action);
        CommonMenu4Lc action2 = new CommonMenu4Lc();
        action2.setStringId(R.string.menu_cancel);
        action2.setColorId(R.color.mc_red);
        action2.setDrawId(R.drawable.common_menu_select_selector);
        action2.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.mc_20dp));
        action2.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.menu_item_margin_top), 0, 0);
        menus.add(action2);
        BottomMenuDialog menuFragment = new BottomMenuDialog();
        menuFragment.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                if(item.getStringId() == R.string.menu_delete) {
                    BaseModeSettingFragment.this.applyModeItem(position);
                }

            }
        });
        Bundle args = new Bundle();
        // The menu items travel to the dialog as a parcelable list under "BUTTON_KEY_LIST".
        args.putParcelableArrayList("BUTTON_KEY_LIST", menus);
        menuFragment.setArguments(args);
        menuFragment.show(this.getChildFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }

    /**
     * Implemented by subclasses to remove the slice at position.
     */
    abstract void applyModeItem(int position);

    @Override
    public void setTime(int startHour, int startMins, int endHour, int endMins) {
        PeriodSelectDialog fragment = new PeriodSelectDialog();
        // This fragment is the listener, so a confirmed choice arrives in onPeriodConfirmed.
        fragment.setListener(this);
        Bundle args = new Bundle();
        args.putInt("BEGIN_HOUR", startHour);
        args.putInt("BEGIN_MINUTE", startMins);
        args.putInt("END_HOUR", endHour);
        args.putInt("END_MINUTE", endMins);
        args.putString("commonSelectDialogTitle", this.getString(R.string.period_select_title));
        fragment.setArguments(args);
        fragment.show(this.getChildFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void onPeriodConfirmed(int startHour, int startMins, int endHour, int endMins, BaseDialogFragment fragment) {
        // formatTime returns a code string. The two known codes show a toast and keep the dialog
        // open; any other result, including null, dismisses it.
        String msg = this.presenter.formatTime(startHour, startMins, endHour, endMins);
        if("TIME_VALIDITY_END_TOO_LITTLE".equalsIgnoreCase(msg)) {
            this.toast(R.string.time_end_too_little);
        } else if("TIME_VALIDITY_END_LESS_THAN_START".equalsIgnoreCase(msg)) {
            this.toast(R.string.time_end_less_than_start);
        } else {
            fragment.dismiss();
        }

    }

    @Override
    public List<TimeSlice> getSlices() {
        // Delegates to the presenter's current slice list.
        return this.presenter.getTimeSlices();
    }

    @Override
    public boolean isValidTime() {
        // Delegates range checking to the presenter.
        return this.presenter.isValidRange();
    }
}
