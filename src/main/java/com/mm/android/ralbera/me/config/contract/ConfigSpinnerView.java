/*
 * Receives the PTZ, capture mode and push time option lists that ConfigPresenter stores and later
 * hands to the spinner screen.
 */
package com.mm.android.ralbera.me.config.contract;

import com.mm.android.ralbera.share.views.spinner.CommonSpinnerItem;

import java.util.ArrayList;

public interface ConfigSpinnerView {
    void setPtzItems(ArrayList<CommonSpinnerItem> items);

    void setCaptureModeItems(ArrayList<CommonSpinnerItem> items);

    void setPushTimeItems(ArrayList<CommonSpinnerItem> items);
}
