/*
 * Hosts one fragment chosen at runtime. onCreate sets the container layout, creates by reflection
 * the BaseFragment subclass named by the "className" intent extra, gives it all intent extras as
 * arguments and places it in the container. Any lookup or creation failure leaves the container
 * empty.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.core.common.base.R;

public class BaseSingleFragmentActivity extends BaseFragmentActivity {

    // Instantiates the fragment class named by the "className" extra
    private BaseFragment createFragment() {
        // Without the extra, no fragment is created.
        String className = getIntent().getStringExtra("className");
        if (className == null)
            return null;

        Class<?> clazz;
        Object obj = null;
        // Class.newInstance needs an accessible no-argument constructor; the three caught failures
        // leave obj null after printing the stack trace.
        try {
            clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // A class that is not a BaseFragment, or a null obj, yields null.
        if (obj instanceof BaseFragment)
            return (BaseFragment) obj;
        else
            return null;
    }

    private void addFragment(BaseFragment fragment) {
        if (fragment == null)
            return;

        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();

        // All extras, including className itself, become the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // replace keeps a single fragment in the container.
        tr.replace(R.id.fragment_container, fragment);
        tr.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies fragment_container, so it is set before the fragment is added.
        setContentView(R.layout.activity_single_fragment);

        addFragment(createFragment());
    }
}
