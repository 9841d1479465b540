/*
 * Base fragment that splits a screen into this presenter and a ViewController delegate created by
 * reflection from getDelegateClass. The delegate builds the view in onCreateView, and the result
 * is wrapped in a swipe-back layout with the gesture turned off. onViewCreated then runs the
 * subclass hooks bindEvenListener and initData. viewDelegate lives from onCreate, or from
 * onViewStateRestored if still null, until onDestroy sets it back to null.
 */
package com.mm.android.usermodule.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.usermodule.base.ViewController;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseSwipeBackFragment;
import com.mm.android.swipe.fragment.SwipeBackLayout;

public abstract class FragmentPresenter<T extends ViewController> extends BaseSwipeBackFragment {

     /**
      * Null until onCreate succeeds and again after onDestroy; subclasses read it from their
      * hooks.
      */
     public T viewDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance needs an accessible no-argument constructor; if creation fails the exception
        // is only printed and viewDelegate stays null.
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Must name a concrete class, since it is instantiated directly.
     */
    protected abstract Class<? extends T> getDelegateClass();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (viewDelegate.getMenuResId() != 0) {
            inflater.inflate(viewDelegate.getMenuResId(), menu);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Rebuilds the delegate only when it is missing, so one created in onCreate is kept.
        if (viewDelegate == null) {
            try {
                viewDelegate = getDelegateClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        viewDelegate.onCreateView(inflater, container, savedInstanceState);
        // Swipe-back is turned off both here and on the host, which is cast to
        // BaseFragmentActivity and so must be one.
        getSwipeBackLayout().setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);
        getSwipeBackLayout().setEnableGesture(false);
        ((BaseFragmentActivity) getActivity()).setSwipeEnabled(false);
        return attachToSwipeBack(viewDelegate.getRootView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewDelegate = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //视图创建之后才能加载
        viewDelegate.onDestroyView();
        // bindEvenListener runs before initData, so listeners exist by the time subclasses fill in
        // data.
        bindEvenListener();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown or hidden the host's swipe is turned off again, but only
        // when the host passes the instanceof check.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setSwipeEnabled(false);
        }
    }

    protected void initData() {
    }

    protected void bindEvenListener() {
    }

}
