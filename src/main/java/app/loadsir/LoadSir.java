/*
 * Detaches a target's content view from its parent and captures what is needed to put another view
 * in its place, returned as a TargetContext. For an Activity, the view taken is the first child of
 * the android.R.id.content container. For a View, it is the view itself, together with its index
 * in the parent.
 */
package app.loadsir;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.core.TargetContext;

public class LoadSir {
    
    public static TargetContext register(Object target){
        
        Activity t_Activity;
        Context t_Context;
        View t_TargetView;
        int t_ContainerIndex = 0;

        ViewGroup t_ViewParent;
        // For an Activity the content frame becomes the parent; the view actually replaced is its
        // first child, picked further down.
        if (target instanceof Activity) {
            t_Activity = (Activity)target;
            t_TargetView = t_Activity.findViewById(android.R.id.content);
            t_Context = t_Activity;
            t_ViewParent = (ViewGroup) t_TargetView;
        } else if (target instanceof View) {
            t_TargetView = (View) target;
            t_Context = t_TargetView.getContext();
            t_ViewParent = (ViewGroup)t_TargetView.getParent();
        } else {
            throw new IllegalArgumentException("The target must be within Activity, Fragment, View.");
        }

        int t_ViewCount = 0;
        if (t_ViewParent != null) {
            t_ViewCount = t_ViewParent.getChildCount();
        }


        // For a View, the index records its slot so a replacement can go in the same position. For
        // an Activity, the index stays 0 because the first child is used.
        if (target instanceof View) {
            for (int i = 0; i < t_ViewCount; i++) {
                if (t_ViewParent.getChildAt(i) == t_TargetView) {
                    t_ContainerIndex = i;
                    break;
                }
            }
        } else if (t_ViewParent != null) {
            t_TargetView = t_ViewParent.getChildAt(0);
        }

        // Reachable only for an Activity whose content frame is missing or has no children, since
        // a View target is never null here.
        if (t_TargetView == null){
            throw new IllegalArgumentException(String.format("enexpected error when register LoadSir in %s", target.getClass().getSimpleName()));
        }

        // A View with no parent is not detached, and the returned context holds a null parent.
        if (t_ViewParent != null) {
            /* 移除 */
            t_ViewParent.removeView(t_TargetView);
        }


        return new TargetContext(t_Context,t_ViewParent,t_TargetView,t_ContainerIndex);
        
    }


    /**
     * True only on the thread that owns the main Looper.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
