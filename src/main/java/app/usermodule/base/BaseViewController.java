/*
 * Base for controllers that inflate the layout from getLayoutResId in onCreateView and then look
 * up children through a per-instance cache keyed by view ID. onCreateView or setRootView must run
 * before any lookup, toast or getActivity call, since each reads rootView.
 */
package app.usermodule.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

/**
 * For each view, create a sub class of BaseViewController.
 * */
public abstract class BaseViewController implements ViewController {
    protected View rootView;
    protected final SparseArray<View> viewCache = new SparseArray<>();

    public abstract int getLayoutResId();

    @Override
    public void onDestroyView() {
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
    }

    public <T extends View> T findViewById(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            // A null result is stored too, but SparseArray.get returns null for it as well, so a
            // missing ID is searched again on every call.
            viewCache.put(id, v);
        }
        return (T) v;
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public <T extends Activity> T getActivity() {
        // Unchecked cast: if the root's context is not an Activity, ClassCastException is thrown
        // at the caller's assignment.
        return (T)rootView.getContext();
    }

    public void setClickListeners(View.OnClickListener listener, int... ids) {
        // A null ids array is ignored; each listed ID must exist, since a missing view yields null
        // and setOnClickListener then throws.
        if (ids == null) return;
        for (int id : ids) {
            getViewById(id).setOnClickListener(listener);
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void showToast(CharSequence text) {
        Toast.makeText(rootView.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
