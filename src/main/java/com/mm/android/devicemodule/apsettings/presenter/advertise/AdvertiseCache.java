/*
 * Reads the home list advertisement data that PrefsStore keeps under fixed keys, using the
 * application context taken from ServiceProviders.
 */
package com.mm.android.devicemodule.apsettings.presenter.advertise;

import android.content.Context;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseCache {
    Context context;

    public AdvertiseCache() {
        context = ServiceProviders.getAppProvider().getAppContext();
    }

    public List<AdvertiseInfo> getAdvertiseList() {
        // Returns the empty ArrayList default when no list is stored; the cast to List of
        // AdvertiseInfo is unchecked.
        return (List<AdvertiseInfo>) PrefsStore.getInstance(context)
                .getList("HOME_LIST_ADVERTISE_LIST", new ArrayList<AdvertiseInfo>());
    }

    public boolean hasAdvertise() {
        // Returns false when the flag was never stored.
        return PrefsStore.getInstance(context).getBooleanOrDefault("HOME_LIST_ADVERTISE_HAS", false);
    }
}
