/*
 * Declares a ringtone settings page. The view shows a ringtone name with its selected flag, the
 * whole RingstoneConfig, the enable switches and errors. The presenter loads ringtones, sets
 * volume and type, selects by index and name, previews and saves. It also answers capability and
 * playback queries.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

public class RingtoneContract {
    public interface RingtoneView extends BaseView {
        void showRingtoneName(String name, boolean selected);
        void showRingtoneConfig(RingstoneConfig config);
        void setRingtoneEnabled(boolean enabled);
        void setVibrateEnabled(boolean enabled);
        void hideRingtoneList();
        void showRingtoneError(String error);
    }

    public interface RingtonePresenter extends PresenterContract {
        void loadRingtones();
        void setVolume(int volume);
        void selectRingtone(int index, String name);
        void startRingtonePreview();
        void openQuickResponseTime();
        void saveRingtone();
        boolean isSupported();
        boolean isRingtoneEnabled();
        boolean isVibrateEnabled();
        boolean isCustom();
        boolean isPlaying();
        int getSelectedIndex();
        int getVolume();
        int getMaxVolume();
        int getRingtoneType();
        void setRingtoneType(int type);
        /**
         * Matches the Android onActivityResult signature, so the hosting page is expected to
         * forward its own callback here.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
