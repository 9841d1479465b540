/*
 * Defines a search screen. The presenter takes typed input, resets, reports whether results exist,
 * says which positions can be selected and restores state from a Bundle. The view shows a title,
 * selects a position and finds a position from a string.
 */
package com.mm.android.ralbera.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface SearchContract {

    interface SearchPresenter extends PresenterContract {
        boolean canSelect(int position);
        void onReset();
        void onInput(String input);
        boolean hasResult();
        void restoreState(Bundle state);
    }

    interface SearchView extends BaseView{
        void showTitle(String title);
        void selectItem(int position);
        int findPosition(String orientation);
    }
}
