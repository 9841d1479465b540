/*
 * Shows the cancellation screen with a back title and a confirm button. Tapping the button opens a
 * confirm dialog. Confirming asks the account provider to send a validation code to the user's
 * email for the AccountCancellation usage, and on success opens VerifyCodeActivity with that
 * account info so the user can enter the code. A failed request only shows the server's error as a
 * toast and stays on this screen.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.googleauth.MeasureUtils;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.code.VerifyCodeActivity;

/**
 * 帐号注销
 */
public class AccountCancellationFragment extends BaseFragment {

    private final static int CANCEL_REQUEST_CODE = 0x21;

    private CommonTitle titleBar;
    private Button confirmButton;


    /**
     * The arguments bundle is empty; the fragment takes no inputs.
     */
    public static AccountCancellationFragment newInstance() {
        AccountCancellationFragment fragment = new AccountCancellationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * VerifyCodeActivity reads verify type 3 and the account info under these keys; the activity
     * is started without a result callback.
     */
    private void startVerifyCode(UniAccountUniversalInfo accountUniversalInfo) {
        Intent intent = new Intent(getContext(), VerifyCodeActivity.class);
        intent.putExtra("USER_VERIFY_TYPE", 3);
        intent.putExtra("USER_ACCOUNT_INFO", accountUniversalInfo);
        getActivity().startActivity(intent);
    }


    private void requestCancellation(UniAccountUniversalInfo accountUniversalInfo, int requestCode) {
        // Progress is dismissed as the first step of the callback on both success and failure.
        showProgressDialog(R.layout.common_progress_dialog);
        ServiceProviders.getAccountProvider().requestValidCode(accountUniversalInfo, new ResultHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (1 == msg.what) {
                    startVerifyCode(accountUniversalInfo);

                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    toast(ErrorMessages.getErrorMessageWithContext(exception, getActivity()));
                }

            }
        });
    }


    private void showConfirmDialog() {
        // The dialog needs a host activity; a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        // The account is built from the signed-in user's email with the AccountCancellation usage,
        // and is kept final for the button callback.
        final UniAccountUniversalInfo accountUniversalInfo = UniAccountUniversalInfo.createChangeEmailInfo(ServiceProviders.getAccountProvider().getUserInfo().getEmail(), UniAccountUniversalInfo.Usage.AccountCancellation);
        final int requestCode = MeasureUtils.makeMeasureSpec(View.MeasureSpec.EXACTLY, 8);
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.user_cancel_account_confirm_q)
                .setMessageRes(R.string.user_cancel_account_confirm_tip);
        builder.setLeftTextColor(R.color.c5)
                .setRightTextColor(R.color.c5)
                .setLeftButton(R.string.uniteratn_common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isLeftButton) {
                        requestCancellation(accountUniversalInfo, requestCode);
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }


    private void initTitle(View mRootView) {
        titleBar = (CommonTitle) mRootView.findViewById(R.id.common_title);
        titleBar.initView(R.drawable.title_back_icon, 0, R.string.user_account_cancel_title);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    // Same back logic as the host activity: pop when more than the first fragment
                    // is stacked, otherwise finish the activity.
                    if (getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void initView(View mRootView) {
        initTitle(mRootView);
        // The confirm button only opens the dialog; no request is sent until the dialog's right
        // button is pressed.
        confirmButton = (Button) mRootView.findViewById(R.id.user_cancel_cancel_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.account_cancellation_fragment, container, false);
        initView(rootView);
        return rootView;

    }

}
