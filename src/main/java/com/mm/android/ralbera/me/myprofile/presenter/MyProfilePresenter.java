/*
 * Routes clicks on the profile screen to view actions and screen navigation, and keeps photo bytes
 * for the upload result. The name and password rows open ModifyNameActivity and
 * ModifyAccPwdActivity, and the country row asks the view to start a screen for a result with code
 * 152. setPhotoData calls the view and then stores the bytes. On result 20000 the callback decodes
 * those bytes, saves them as a JPEG named after the lower-cased account name, posts UPDATE_PHOTO
 * on EventBus and shows a toast.
 */
package com.mm.android.ralbera.me.myprofile.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.me.myprofile.ModifyAccPwdActivity;
import com.mm.android.ralbera.me.myprofile.ModifyNameActivity;
import com.mm.android.ralbera.me.myprofile.contract.ProfileNavigationView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;

import org.greenrobot.eventbus.EventBus;

public class MyProfilePresenter extends BaseSubscriptionHandler {
    /**
     * Must be set through setPhotoData before a 20000 result arrives; if it is null,
     * photoData.length throws.
     */
    private byte[] photoData;
    private ProfileNavigationView view;
    private Context context;

    public MyProfilePresenter(ProfileNavigationView view, Context context){
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.me_myprofile_photo:
            case R.id.me_myprofile_photo_ll:
                view.onLogout();
                break;
            case R.id.me_myprofile_name_ll:
                view.navigateTo(ModifyNameActivity.class);
                break;
            case R.id.me_myprofile_password:
                view.navigateTo(ModifyAccPwdActivity.class);
                break;
            case R.id.me_myprofile_country_layout:
                // 152 is the request code that the screen reading the result must match.
                view.navigateToResult(context, 152);
                break;
        }
    }

    /**
     * The view is notified before the bytes are stored.
     */
    public void setPhotoData(byte[] photoData){
        view.onPasswordClicked();
        this.photoData = photoData;
    }


    private BaseSubscriber<Integer> callback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer integer) {
            view.hideProDialog();
            if(integer.intValue() == 20000){
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and that
                // null is passed on to saveBitmapAsJpeg.
                Bitmap bitmap = BitmapFactory.decodeByteArray(photoData,0,photoData.length);
                // The account name is lower-cased so that the file name does not depend on how the
                // name was typed.
                CommonHelper.saveBitmapAsJpeg(AppUtils.getFileFolder(), AppUtils.getAccountName().toLowerCase(), bitmap);
                EventBus.getDefault().post(AppConstant.UPDATE_PHOTO);
                view.onLogoutClicked();
                view.showToastInfo(context.getResources().getString(R.string.me_my_profile_update_photo_success));
            }else{
                view.showToastInfo(context.getResources().getString(R.string.me_my_profile_update_photo_failed),integer.intValue());
            }
        }
    };
}
