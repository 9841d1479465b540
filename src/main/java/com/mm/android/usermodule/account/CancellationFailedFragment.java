/*
 * Fragment shown when account cancellation cannot go ahead; it explains why through two optional
 * sections. newInstance stores two flags in the arguments: whether devices are still bound and
 * whether the user is an open-platform user. initView reads the flags back and shows only the
 * sections that match. The title's back button steps back through the fragment back stack, or
 * closes the host activity when there is nothing left to go back to.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CancellationFailedFragment extends BaseFragment {
    private static final String KEY_HAS_BIND_DEV = "hasBindDev";
    private static final String KEY_IS_OPEN_PLATFORM_USER = "isOpenPlatformUser";
    private RelativeLayout bindDeviceLayout;
    private RelativeLayout platformUserLayout;
    private CommonTitle titleBar;
    private TextView tipText;

    /**
     * Build the fragment through this factory so that both flags travel in the arguments bundle
     * and survive fragment recreation.
     */
    public static CancellationFailedFragment newInstance(boolean hasBindDevices, boolean isOpenPlatform) {
        CancellationFailedFragment instance = new CancellationFailedFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_BIND_DEV, hasBindDevices);
        args.putBoolean(KEY_IS_OPEN_PLATFORM_USER, isOpenPlatform);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against the container.
        View contentView = inflater.inflate(R.layout.fragment_cancellation_failed, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View rootView) {
        initTitle(rootView);
        bindDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.bind_device_layout);
        platformUserLayout = (RelativeLayout) rootView.findViewById(R.id.platform_user_layout);
        tipText = (TextView) rootView.findViewById(R.id.tip_text);
        Bundle bundle = getArguments();
        // Without arguments, both sections keep the visibility set in the layout file.
        if(bundle != null) {
            boolean hasBindDev = bundle.getBoolean(KEY_HAS_BIND_DEV, false);
            boolean isOpenPlatformUser = bundle.getBoolean(KEY_IS_OPEN_PLATFORM_USER, false);
            bindDeviceLayout.setVisibility(hasBindDev ? View.VISIBLE : View.GONE);
            platformUserLayout.setVisibility(isOpenPlatformUser ? View.VISIBLE : View.GONE);
            // When the platform-user reason is the only one that applies, the tip text is replaced
            // with a fixed string.
            if(!hasBindDev && isOpenPlatformUser) {
                tipText.setText("1.");

            }
        }
    }

    private void initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.title_back, 0, R.string.delete_account);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if(id == CommonTitle.ID_LEFT) {
                    // With more than one back-stack entry, the previous fragment is shown again;
                    // otherwise the whole activity is closed.
                    if(getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
