package com.mm.android.mobilecommon.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Where a picture request starts: an activity, or a fragment and its activity. A result comes
 * back to the fragment when there is one, else to the activity.
 */
public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The fragment, or null for a request started by an activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
