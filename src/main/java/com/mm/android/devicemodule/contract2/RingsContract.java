/*
 * Declares a view and presenter over RingsInfo. The presenter selects and deletes by position,
 * starts and stops a ring, reports whether one is playing or present, takes an int volume progress
 * and returns a name. The view shows the list and finishes.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

public interface RingsContract {
    interface RingsView extends BaseView {
        void showRings(List<RingsInfo> list);

        void viewFinish();
    }

    interface RingsPresenter extends PresenterContract {
        void selectRing(int position);

        void startRing();

        void stopRing();

        boolean isRingPlaying();

        void setRingVolume(int progress);

        void deleteRing(int position);

        String getRingName();

        boolean hasRing();
    }
}
