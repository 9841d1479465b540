/*
 * Extends the time-slice contract. The view adds a single setGuardEnabled switch. The presenter
 * adds guard on/off, a boolean check of a period string, clearing, reading the plan as
 * ApGuardPlanInfo and an enabled query.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;

public interface ApGuardContract {
    interface ApGuardView extends TimeSliceContract.TimeSliceView {
        void setGuardEnabled(boolean enabled);
    }

    interface ApGuardPresenter extends TimeSliceContract.TimeSlicePresenter {
        void setGuardState(boolean on);

        boolean checkGuardPlan(String period);

        void clearGuardPlan();

        ApGuardPlanInfo getGuardPlan();

        boolean isGuardEnabled();
    }
}
