/*
 * Abstract result-page base that adds nothing to BaseAddDeviceFragment.
 */
package com.mm.android.adddevices.fragment;

public abstract class BaseResultFragment extends BaseAddDeviceFragment {
}
