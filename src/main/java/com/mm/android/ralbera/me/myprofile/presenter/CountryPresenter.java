/*
 * Handles clicks on the country screen and the server call that changes the account's country. The
 * user info is read from the account provider at construction and re-read after a successful
 * update. updateCountry shows progress, passes the country to the provider and, in its
 * ResultHandler, hides progress. On what == 1 it refreshes the user info, moves the Firebase topic
 * subscription from the previous to the new country, shows a success toast and asks the view to
 * update. Any other result shows a toast only when msg.obj is a BusinessException.
 */
package com.mm.android.ralbera.me.myprofile.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.api.config.ServiceProviders;
import app.handler.ResultHandler;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.me.myprofile.contract.MyProfileView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;

public class CountryPresenter extends BaseSubscriptionHandler {
    private UniUserInfo userInfo;
    private MyProfileView view;
    private Context context;

    public CountryPresenter(Context context,MyProfileView view){
        this.context = context;
        this.view = view;
        userInfo = ServiceProviders.getAccountProvider().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed fall through with no action beyond the base class's onClick.
        switch (v.getId()){
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.title_right:
                view.showSaveSuccess();
                break;
            case R.id.country_clear_drawable:
                view.onAccountChanged();
                break;
            case R.id.country_input:
                view.showLogoutConfirm();
                break;
            case R.id.country_search_cancel:
                view.refreshUserInfo();
                break;
            default:break;
        }
    }

    /**
     * Result 20000 counts as success: topics are resubscribed from the stored country to the value
     * of view.getUserName(), which then becomes the stored country. Any other code is shown with
     * the save-failed text and the code itself.
     */
    private BaseSubscriber<Integer> callback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer integer) {
            view.hideProgress();
            if(integer.intValue() == 20000){
                CommonHelper.subscribeFirebaseTopics(userInfo.getCountry(), view.getUserName());
                userInfo.setCountry(view.getUserName());
                view.updateAccountInfo();
            }else{
                view.showResult(R.string.device_settings_wifi_config_save_failed,integer);
            }
        }
    };

    public void updateCountry(String country){
        view.showProgress();
        ServiceProviders.getAccountProvider().updateCountry(country, new ResultHandler(){
            @Override
            public void handleResult(Message msg) {
                view.hideProgress();
                if(msg.what == 1){
                    // The local variable shadows the field. The field is reset from the provider
                    // so that it reflects the state after the update, and the null check guards
                    // only the topic call.
                    UniUserInfo userInfo = ServiceProviders.getAccountProvider().getUserInfo();
                    CountryPresenter.this.userInfo = userInfo;
                    if (CountryPresenter.this.userInfo != null) {
                        CommonHelper.subscribeFirebaseTopics(userInfo.getPreCountry(),userInfo.getCountry());
                    }
                    view.showToastInfo(R.string.user_account_info_update_success);
                    view.updateAccountInfo();
                }else{
                    // Failures carrying any other object give the user no message; progress has
                    // already been hidden above.
                    Object object = msg.obj;
                    if(object instanceof BusinessException){
                        BusinessException ex = (BusinessException) object;
                        Toast.makeText(context, ErrorMessages.getErrorMessageWithContext(ex,context),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
