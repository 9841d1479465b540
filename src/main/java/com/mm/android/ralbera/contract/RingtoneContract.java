/*
 * Splits the ringtone screen into a presenter and a view. The presenter reports volume, ring
 * index, loop, count, type and open state, and saves a chosen ring by index and name. The view
 * shows a ringtone name with an isThird flag, or a whole RingstoneConfig.
 */
package com.mm.android.ralbera.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public interface RingtoneContract {

    interface RingtonePresenter extends PresenterContract {
        int getVolume();
        void setVolume(int volume);
        int getRingIndex();
        boolean isRingEnabled();
        boolean isLoop();
        int getCount();
        int getType();
        boolean isOpen();
        void saveRing(int index, String name);
        void clearConfig();
    }


    interface RingtoneView extends BaseView{
        void showRingtone(String name, boolean isThird);
        void showConfig(RingstoneConfig config);
    }
}
