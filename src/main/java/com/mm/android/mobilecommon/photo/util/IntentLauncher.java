package com.mm.android.mobilecommon.photo.util;

import android.content.ActivityNotFoundException;

import com.mm.android.mobilecommon.takephoto.model.IntentWrapper;
import com.mm.android.mobilecommon.takephoto.model.TContextWrap;
import com.mm.android.mobilecommon.takephoto.model.TException;

import java.util.List;

/** Starts picture intents for a result, from the fragment of the request when it has one. */
public class IntentLauncher {
    private IntentLauncher() {
    }

    /** Starts the intent; TException when no app on the phone handles it. */
    public static void launchForResult(TContextWrap contextWrap, IntentWrapper wrapper) throws TException {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(wrapper.getIntent(), wrapper.getRequestCode());
            } else {
                contextWrap.getActivity().startActivityForResult(wrapper.getIntent(), wrapper.getRequestCode());
            }
        } catch (ActivityNotFoundException e) {
            throw new TException("No app can handle " + wrapper.getIntent().getAction());
        }
    }

    /**
     * Starts the first of the intents, from index on, that an app handles; TException when none is
     * (isCrop names the request in the message: a crop or a pick).
     */
    public static void launchSafely(TContextWrap contextWrap, List<IntentWrapper> wrappers, int index, boolean isCrop) throws TException {
        for (int i = index; i < wrappers.size(); i++) {
            try {
                launchForResult(contextWrap, wrappers.get(i));
                return;
            } catch (TException e) {
                // try the next one
            }
        }
        throw new TException(isCrop ? "No app can crop the picture" : "No app can pick a picture");
    }
}
