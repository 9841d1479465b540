/*
 * Declares a ringtone settings view and presenter. The presenter loads rings, sets and returns a
 * ring index, and returns a count, the RingstoneConfig.RingBean list and the names as an ArrayList
 * of strings. It also takes a volume, plays a preview and answers three boolean queries. The view
 * shows a URL, a title, a default ring, a list, and a saved, error or downloading state, and hides
 * a dialog.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.ArrayList;
import java.util.List;

public interface RingtoneSettingsContract {
    interface RingtoneSettingsView extends BaseView {
        void showRingUrl(String url);

        void showRingDefault();

        void hideRingDialog();

        void showDownloading();

        void showRingTitle(String title);

        void showRingtoneList();

        void showRingSaved();

        void showRingError();
    }

    interface RingtoneSettingsPresenter extends PresenterContract {
        void loadRings();

        boolean isRingEnabled();

        void setRingIndex(int position);

        int getRingCount();

        void playPreview();

        int getRingIndex();

        List<RingstoneConfig.RingBean> getRingtoneList();

        ArrayList<String> getRingNames();

        void setRingVolume(int volume);

        boolean isRingPlaying();

        boolean isRingSelectable();
    }
}
