/*
 * A class holding two public interfaces that work on RingstoneConfig entries by index. The
 * presenter loads, selects and renames by index and returns an index through getRingIndex. The
 * view shows a config and a name.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public class RingstoneSelectContract {
    public interface RingstoneSelectView extends BaseView {

        void showRingstone(RingstoneConfig config);

        void showRingName(String name);
    }

    public interface RingstoneSelectPresenter extends PresenterContract {
        void loadRingstones();

        void selectRingstone(int index);

        void renameRingstone(int index, String name);

        int getRingIndex();
    }
}
