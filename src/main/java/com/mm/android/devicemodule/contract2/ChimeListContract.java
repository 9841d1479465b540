/*
 * Declares a view and presenter over RelateChimeInfo lists. The presenter takes a list through
 * setChimes, returns a count, removes an entry by position and loads chimes. The view shows the
 * list, shows names as an ArrayList of strings, or finishes.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

public interface ChimeListContract {
    interface ChimeListView extends BaseView {
        void showChimeList(List<RelateChimeInfo> chimeInfos);

        void showChimeNames(ArrayList<String> chimeNames);

        void viewFinish();
    }

    interface ChimeListPresenter extends PresenterContract {
        void setChimes(List<RelateChimeInfo> chimeInfos);

        int getChimeCount();

        void removeChimeAt(int position);

        void loadChimes();
    }
}
