package app.usermodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Contract for a controller that owns one view: create it, expose its root and toolbar, then
 * release it in onDestroyView.
 */
public interface ViewController {
    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    View getRootView();

    /**
     * 释放资源的时候可以重写该方法
     */
    void onDestroyView();

    Toolbar getToolbar();

    /**
     * The resource ID for the menu for this ViewController
     * @return 0, if you don't need to set up a menu
     */
    int getMenuResId();
}
