/*
 * Switches between a cloud and a device record query fragment in the activity's
 * fragment_container, using the activity's fragment manager rather than a child manager. EventBus
 * DateEntry events pick the tab, and the IS_DEFAULT_SHOW_CLOUD argument picks the first one shown.
 * Each switch looks up existing fragments by tag, hides both, then adds the target with this
 * fragment's arguments or simply shows it if it already exists.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.timeline.model.DateEntry;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordQueryTabFragment extends BaseFragment {
    protected Fragment cloudQueryFragment;
    protected Fragment deviceQueryFragment;
    private View rootView;

    public RecordQueryTabFragment() {
    }

    private void setupData() {
    }

    /**
     * Shows the cloud query fragment, creating it on first use. The calendar is added to the
     * arguments under "calendar" only when the fragment is created, so later calls with a date
     * just show the existing fragment.
     */
    protected void showCloudQuery(Calendar calendar) {
        if (this.getActivity() == null) {
            return;
        } else {
            this.restoreChildren();
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            // Both fragments are hidden, the target included, and the target is then shown again
            // or added in the same transaction, so exactly one stays visible.
            this.hideFragments(transaction, this.deviceQueryFragment, this.cloudQueryFragment);
            if (this.cloudQueryFragment == null) {
                this.cloudQueryFragment = new CloudRecordQueryFragment();
                Bundle bundle = this.getArguments();
                if (calendar != null) {
                    bundle.putSerializable("calendar", calendar);
                }
                this.cloudQueryFragment.setArguments(bundle);
                transaction.add(R.id.fragment_container, this.cloudQueryFragment, "CloudRecordQueryFragment");
            } else {
                transaction.show(this.cloudQueryFragment);
            }
            transaction.commit();
        }
    }

    /**
     * Same flow as showCloudQuery for the device query fragment, with the roles of the two
     * fragments swapped.
     */
    protected void showDeviceQuery(Calendar calendar) {
        if (this.getActivity() == null) {
            return;
        } else {
            this.restoreChildren();
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            this.hideFragments(transaction, this.cloudQueryFragment, this.deviceQueryFragment);
            if (this.deviceQueryFragment == null) {
                this.deviceQueryFragment = new DeviceRecordQueryFragment();
                Bundle bundle = this.getArguments();
                if (calendar != null) {
                    bundle.putSerializable("calendar", calendar);
                }
                this.deviceQueryFragment.setArguments(bundle);
                transaction.add(R.id.fragment_container, this.deviceQueryFragment, "DeviceRecordQueryFragment");
            } else {
                transaction.show(this.deviceQueryFragment);
            }
            transaction.commit();
        }
    }

    /**
     * After recreation these fields are null while the fragments still live in the activity's
     * manager; looking them up by tag makes the show methods reuse them instead of adding
     * duplicates.
     */
    private void restoreChildren() {
        if (this.cloudQueryFragment == null) {
            this.cloudQueryFragment = this.getActivity().getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment");
        }
        if (this.deviceQueryFragment == null) {
            this.deviceQueryFragment = this.getActivity().getSupportFragmentManager().findFragmentByTag("DeviceRecordQueryFragment");
        }
    }

    /**
     * Null fragments (not created yet) and a null transaction are skipped.
     */
    protected void hideFragments(FragmentTransaction transaction, Fragment... fragments) {
        for (Fragment fragment : fragments) {
            if(transaction != null && fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Runs on the main thread through EventBus. The entry's position is compared with the tab view
     * ids, and any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(DateEntry dataEntry) {
        if (dataEntry.getPosition() == R.id.device_tab) {
            this.showDeviceQuery(dataEntry.getDate());
        } else if (dataEntry.getPosition() == R.id.cloud_tab){
            this.showCloudQuery(dataEntry.getDate());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 17 and 1 are passed on, and only to the cloud query fragment once it
        // exists.
        if(this.cloudQueryFragment != null && (requestCode ==  17 || requestCode == 1)) {
            this.cloudQueryFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused for later onCreateView calls on this instance.
        if(this.rootView == null && this.getActivity() != null) {
            this.rootView = inflater.inflate(R.layout.record_query_tab_fragment, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Device query is the default unless the arguments explicitly contain
        // IS_DEFAULT_SHOW_CLOUD set to true. No calendar is passed, so the child starts without a
        // "calendar" argument from here.
        boolean isDefaultShowCloud = false;
        Bundle arguments = this.getArguments();
        if(this.getArguments() != null && arguments.containsKey("IS_DEFAULT_SHOW_CLOUD")) {
            isDefaultShowCloud = arguments.getBoolean("IS_DEFAULT_SHOW_CLOUD");
        }

        if(isDefaultShowCloud) {
            this.showCloudQuery((Calendar)null);
        } else {
            this.showDeviceQuery((Calendar)null);
        }

    }
}
