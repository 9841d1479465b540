/*
 * Builds a TContextWrap for an activity or a fragment; nothing else in TContextWrap's package
 * makes one.
 */
package com.mm.android.mobilecommon.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Makes the TContextWrap of a picture request. */
public class TakePhotoModel {
    private TakePhotoModel() {
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        // With the fragment set, IntentLauncher starts requests from the fragment rather than the
        // activity.
        return new TContextWrap(fragment.getActivity(), fragment);
    }
}
