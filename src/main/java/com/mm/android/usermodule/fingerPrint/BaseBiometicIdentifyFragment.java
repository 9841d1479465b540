/*
 * Backs the fingerprint identify dialog with a shared screen. onCreateView inflates the layout,
 * and initView binds a tip line plus a cancel button; each subclass supplies the tip text through
 * getTipText. Cancelling posts STOP_AUTHENTICATE on the default EventBus and finishes the host
 * activity. The host calls playShakeAnimation after a failed attempt, which needs onCreateView to
 * have run so that tipView is set.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBiometicIdentifyFragment extends BaseFragment {
    private TextView cancelButton;
    private TextView tipView;

    private void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.tv_identify_cancel);
        tipView = (TextView) view.findViewById(R.id.tv_identify_tip);

        tipView.setText(getTipText());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop event goes out before the activity finishes, so listeners get it while
                // the dialog closes.
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.STOP_AUTHENTICATE));
                getActivity().finish();
            }
        });
    }

    /**
     * Called once from initView while the view is created, so the fragment's resources are
     * available.
     */
    abstract String getTipText();

    public void playShakeAnimation() {
        // Slides from 10 px right to 10 px left. With a 100 ms duration and a repeat count of 2 it
        // plays three times, about 300 ms in all.
        TranslateAnimation shakeDrawable = new TranslateAnimation(10.0F, -10.0F, 0.0F, 0.0F);
        shakeDrawable.setInterpolator(new OvershootInterpolator());
        shakeDrawable.setDuration(100L);
        shakeDrawable.setRepeatCount(2);
        shakeDrawable.setRepeatMode(2);
        tipView.startAnimation(shakeDrawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_biometic_identify, container, false);
        initView(view);
        return view;
    }
}
