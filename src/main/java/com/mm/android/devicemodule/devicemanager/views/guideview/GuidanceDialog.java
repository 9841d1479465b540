/*
 * Runs a one-time, step-by-step highlight tour in a full-screen transparent dialog. Callers queue
 * steps with addStep, then startGuide shows the dialog and the first step, and each finger lift
 * moves to the next step until the FinishListener fires and the dialog dismisses. Each step is
 * keyed in PrefsStore by its description plus the current user id. addStep skips any key already
 * stored and showStep stores it, so a step is not queued again for that user once it has been
 * shown. The drawing is handed to GuidanceLayout, which onDetachedFromWindow releases along with
 * the step list.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class GuidanceDialog extends AppCompatDialog {
    private GuidanceLayout guideLayout;
    private List<GuidanceStep> steps;
    private PrefsStore guideStore;
    private FinishListener finishListener;

    /**
     * Subtracted from window y so target positions line up with the dialog's content; it stays 0
     * when the system dimension is not found.
     */
    private int statusBarHeight;
    /**
     * Reused buffer for getLocationInWindow, holding x at index 0 and y at index 1.
     */
    private int[] location = new int[2];
    private int stepIndex = 0;

    public interface FinishListener{
        void onFinished();
    }

    public GuidanceDialog(@NonNull Context context) {
        super(context);

        initWindow(context);
    }

    public GuidanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initWindow(context);
    }

    private void initWindow(Context context){
        // Back presses and outside touches cannot skip the tour; only finger lifts in onTouchEvent
        // end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }

        guideStore = PrefsStore.getInstance(context);
    }

    private void showStep(final int index){
        GuidanceStep step = steps.get(index);
        if(step == null){
            return;
        }

        View view = step.getTarget();
        // The step is marked as seen as soon as it is displayed, so a tour cut short still will
        // not show it again.
        guideStore.putBoolean(step.getDescription()+ ServiceProviders.getUserProvider().getUserId(),true);
        view.getLocationInWindow(location);
        // Example: a target at window y 300 with a 72 px status bar is highlighted at y 228 in the
        // layout.
        guideLayout.showGuidance(view,step.getTitle(),location[0],location[1]-statusBarHeight);
    }

    public void addStep(GuidanceStep step){
        if (step == null){
            return;
        }

        // Already-seen steps are dropped here, so startGuide may find the list empty.
        if(guideStore.getBoolean(step.getDescription()+ ServiceProviders.getUserProvider().getUserId())){
            return;
        }

        if(steps == null){
            steps = new ArrayList<>();
        }
        steps.add(step);
    }

    public void startGuide(FinishListener finishListener){
        this.finishListener = finishListener;
        // With nothing to show, the listener fires at once and the dialog is never shown.
        if (steps == null || steps.isEmpty()){
            if(finishListener != null){
                finishListener.onFinished();
            }
            return;
        }
        show();
        // After a dismissal, onDetachedFromWindow has cleared guideLayout, and Dialog does not run
        // onCreate a second time, so the layout is rebuilt here.
        if (guideLayout == null) {
            guideLayout = new GuidanceLayout(getContext());
            guideLayout.setClickable(false);
            setContentView(guideLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        stepIndex = 0;
        showStep(stepIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        guideLayout = new GuidanceLayout(getContext());
        guideLayout.setClickable(false);
        setContentView(guideLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Frees the snapshot bitmap and animator. The step list is dropped too, so reusing the
        // dialog needs fresh addStep calls.
        if (guideLayout != null) {
            guideLayout.release();
            guideLayout = null;
        }
        if (steps != null) {
            steps.clear();
            steps = null;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Each ACTION_UP advances one step. With 3 steps, the third lift makes stepIndex 3,
            // which is not below the size, so the listener fires and the dialog dismisses.
            stepIndex += 1;
            if(steps == null || steps.isEmpty() || stepIndex >= steps.size()){
                if(finishListener != null){
                    finishListener.onFinished();
                }
                dismiss();
                return true;
            }else{
                showStep(stepIndex);
            }
        }
        return super.onTouchEvent(event);
    }
}
