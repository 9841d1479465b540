/*
 * Shows the account's email, nickname, avatar and country, and sends clicks on them to a presenter
 * while implementing the view callbacks. init reads the account once, loads the avatar from a
 * per-user file and maps the stored country code to a name using the same countries XML as the
 * country screen. Country changes go through ModifyCountryActivity on request 152. Photo results
 * arrive as gallery or camera picks (142, 143), whose cropped URI is read when request 144
 * returns, and the bytes go to the presenter. Accounts whose user type is not 0 get a read-only
 * view.
 */
package com.mm.android.ralbera.me.myprofile;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.myprofile.presenter.MyProfilePresenter;
import com.mm.android.ralbera.me.myprofile.contract.ProfileNavigationView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.MLImageView;
import com.mm.android.ralbera.share.views.popwindow.PhotoSourceUriPopWindow;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.lorex.R;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.FilePathKt;
import androidx.annotation.NonNull;
import app.ui.inject.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 个人资料界面
 */
public class MyProfileActivity extends BaseActivity implements ProfileNavigationView {
    @BindView(R.id.me_myprofile_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_myprofile_name_ll)
    private LinearLayout nameLayout;
    @BindView(R.id.me_myprofile_password)
    private TextView passwordText;
    @BindView(R.id.me_myprofile_photo_ll)
    private LinearLayout photoLayout;
    @BindView(R.id.me_myprofile_photo)
    private MLImageView photoView;
    @BindView(R.id.me_myprofile_email)
    private TextView emailText;
    @BindView(R.id.me_myprofile_name)
    private TextView nameText;
    @BindView(R.id.me_myprofile_country_layout)
    private LinearLayout countryLayout;
    @BindView(R.id.me_myprofile_country_tx)
    private TextView countryText;
    @BindView(R.id.me_myprofile_account_unfold)
    private ImageView accountArrow;
    @BindView(R.id.me_myprofile_photo_unfold)
    private ImageView photoArrow;
    @BindView(R.id.me_myprofile_name_unfold)
    private ImageView nameArrow;

    /**
     * Created by onLogout; request 143 reads the camera photo's location from it, so it must exist
     * before that result arrives.
     */
    private PhotoSourceUriPopWindow photoPopup;
    /**
     * URI returned by the crop call in the 142 or 143 case, read back when request 144 returns.
     */
    private Uri photoUri;
    private MyProfilePresenter presenter;

    /**
     * Avatar file in the app folder, named after the lower-cased email plus .jpg.
     */
    private File avatarFile;
    private UniUserInfo userInfo;

    /**
     * Same parsing as in ModifyCountryActivity, but into a local list: the name comes from the
     * item's name attribute and the code from its text. Any exception is logged and the rows read
     * so far are returned.
     */
    private List<Map<String, String>> loadCountries() {
        List<Map<String, String>> countries = new ArrayList<>();
        XmlResourceParser xmlParser = getResources().getXml(R.xml.countries);
        if (xmlParser != null) {
            try {
                while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlResourceParser.START_TAG && xmlParser.getName().equals("item")) {
                        Map<String, String> country = new HashMap<String, String>();
                        country.put("name", xmlParser.getAttributeValue(null, "name"));
                        country.put("value", xmlParser.nextText());
                        countries.add(country);
                    }

                    xmlParser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countries;
    }

    /**
     * Country code stored on the account; an empty string means none is set.
     */
    private String countryCode;

    /**
     * Reads the account once into userInfo, which onResume also relies on. Every listed click
     * target is handled by the presenter.
     */
    private void init() {
        userInfo = ServiceProviders.getAccountProvider().getUserInfo();
        String fileFolder = AppUtils.getFileFolder();
        avatarFile = new File(fileFolder , userInfo.getEmail().toLowerCase()+ ".jpg");
        presenter = new MyProfilePresenter(this, this);
        photoView.setOnClickListener(presenter);
        photoLayout.setOnClickListener(presenter);
        nameLayout.setOnClickListener(presenter);
        passwordText.setOnClickListener(presenter);
        titleBar.setOnTitleClickListener(presenter);
        countryLayout.setOnClickListener(presenter);
        emailText.setText(userInfo.getEmail());
        // Loads the avatar; accounts with a user type other than 0 then get the read-only layout.
        onLogoutClicked();
        if(userInfo.getUserType() != 0){
        	onNameClicked();
        }
        // Set country.
        countryCode = userInfo.getCountry();
        // An empty code shows the please-choose text; a code that matches no value leaves
        // countryText as the layout set it.
        if (!"".equals(countryCode)) {
            List<Map<String, String>> countries = loadCountries();
            for(int i = 0; i < countries.size(); i++){
                if(countryCode.equals(countries.get(i).get("value"))){
                    String country = (String) countries.get(i).get("name");
                    countryText.setText(country);
                    break;
                }
            }
        } else {
            countryText.setText(getResources().getString(R.string.common_please_choose));
        }
    }



    @Override
    public void onLogoutClicked() {
        // The placeholder is set first and is replaced only when storage permission is granted and
        // the avatar file exists.
        photoView.setImageResource(R.drawable.me_nophoto_n);
        if(CommonHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
            if(avatarFile.exists() && !TextUtils.isEmpty(FilePathKt.appendFilePrefix(avatarFile.getPath()))){
                Bitmap avatarBitmap = BitmapUtils.decodeFile(avatarFile.getPath());
                photoView.setImageBitmap(avatarBitmap);
            }
        }
    }

    @Override
    public void onNameClicked() {
        // Hides the password row and every edit arrow and disables the photo and name rows; the
        // country row stays enabled.
        passwordText.setVisibility(View.GONE);
        photoArrow.setVisibility(View.GONE);
        nameArrow.setVisibility(View.GONE);
        accountArrow.setVisibility(View.GONE);
        photoLayout.setEnabled(false);
        nameLayout.setEnabled(false);
    }

    @Override
    public void onPasswordClicked() {
        showLoading(false);
    }

    @Override
    public void navigateToResult(Context context, int code) {
        // 152: country selection request
        if (code == 152) {
            // Only code 152 is handled, opening the country list. An empty countryName is passed
            // when the account has no code, which makes that screen guess a country from the SIM
            // or locale; otherwise the shown name is passed.
            Intent intent = new Intent();
            intent.setClass(this, ModifyCountryActivity.class);
            if("".equals(countryCode)){
                intent.putExtra("countryName","");
            }else
                intent.putExtra("countryName",countryText.getText().toString());
            this.startActivityForResult(intent, 152);
        }
    }

    @Override
    public void hideProDialog() {
    	hideProgressDialog();
    }

    @Override
    public void navigateTo(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    
    @NonNull
	@Override
	public StorageProvider getStatusBarConfig() {
		// Returns the shared holder instance.
		return StorageProvider.StorageProviderHolder.INSTANCE;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is dropped for every request, so none of the cases below runs.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Gallery pick: the picked image is sent to cropping and the URI returned for the crop
            // is kept.
            case 142: // photo picked from the gallery
                if (data != null && data.getData() != null) {
                    photoUri = CommonHelper.cropImage(this, data
                            .getData(), false, false);
                } else {
                    showToastInfo(getString(R.string.common_get_photo_failed));
                }
                break;
            // Camera shot: the photo location comes from the popup, so this case shows the failure
            // toast if onLogout has not created it.
            case 143: { // photo taken with the camera
                if (photoPopup != null && photoPopup.getPhotoUri() != null) {
                    photoUri = CommonHelper.cropImage(this, photoPopup.getPhotoUri(), false, true);
                } else {
                    showToastInfo(getString(R.string.common_get_photo_failed));
                }
                break;
            }
            case 152: //国家列表返回
                // Shows the name returned under countryName by ModifyCountryActivity's
                // updateAccountInfo.
                String country = data.getStringExtra("countryName");
                countryText.setText(country);
                break;
            case 144: // cropped photo
                // Reads the image at the URI kept by the 142 or 143 case; a null read is skipped
                // silently, while a missing URI shows the failure toast.
                if (photoUri != null) {
                    byte[] bmpSource = CommonHelper.readCompressedImage(this, photoUri);
                    if (bmpSource != null) {
                        presenter.setPhotoData(bmpSource);
                    }
                } else {
                    showToastInfo(getString(R.string.common_get_photo_failed));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.me_myprofile);
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the email when the nickname is empty.
        String name = userInfo.getNickName();
        if(name.length() == 0) {
            nameText.setText(userInfo.getEmail());
        } else {
            nameText.setText(name);
        }
    }

    @Override
    public void onLogout() {
        // Builds the photo-source popup whose camera URI request 143 later reads.
        photoPopup = (PhotoSourceUriPopWindow) new PopWindowFactory().createPopWindow(this, true, AppConstant.PopWindowType.PhotoPOP, null);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

	@Override
	public void showToastInfo(String msg, int type) {
		showToastWithCount(msg, type);
	}

    @Override
    public void viewFinish() {
        finish();
    }
}
