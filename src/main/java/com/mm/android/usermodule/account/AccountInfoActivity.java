/*
 * Shows the signed-in user's account details and lets the user edit them: avatar, nickname, email,
 * phone or country, and one linked third-party account. The user snapshot in userInfo comes from
 * the account provider, and refreshViews redraws every section from it; a lifecycle observer
 * patches the text fields when the shared view model publishes changes. Edits start other screens
 * or system pickers with distinct request codes, and onActivityResult routes each result to a
 * re-read, redraw, upload or finish. The avatar flow runs picker, camera or gallery, then crop,
 * then upload. Third-party auth codes arrive as bus events that start the account bind call.
 */
package com.mm.android.usermodule.account;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.googleauth.MeasureUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.ThirdAccountType;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.auth.BindEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintDialogEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.LogoutEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.SecondaryStringEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.viewmodel.UserInfoViewModel;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.CountryHelper;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable by its router path and registered as the title bar's click listener, so the back
 * button closes the screen.
 */
@Route(path = "/UserModule/activity/UserInfoActivity")
public class AccountInfoActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    public static final String COUNTRY_NAME_KEY = "countryName";

    /**
     * Current user snapshot read by every init method. It is replaced after refresh, change and
     * upload results, so views must be redrawn after each replacement.
     */
    private UniUserInfo userInfo;

    private CircleImageView avatarView;
    private RelativeLayout avatarLayout;
    private TextView nickNameText;
    private RelativeLayout nickNameLayout;

    private RelativeLayout phoneLayout;
    private TextView phoneText, phoneActionText;

    private RelativeLayout emailLayout;
    private TextView emailText, emailActionText;

    private RelativeLayout thirdPartyLayout;
    private TextView thirdPartyLabel;
    private TextView thirdPartyNameText;
    private TextView thirdPartyActionText;

    /**
     * Set once an authorize call for the Weixin item returns 0, so repeat taps are ignored. Either
     * auth-code subscriber clears it before checking the code, so an empty code still releases the
     * guard.
     */
    private boolean isAuthInProgress;

    /**
     * True when the app provider reports protocol type 1. It picks the country row over the phone
     * row, Facebook over Weixin, and the local avatar file over the icon URL. It also keeps the
     * email row visible even with no email.
     */
    private boolean isLocalUser;

    /**
     * Assigned only for local users in initData, so it stays null otherwise; initAvatar and
     * uploadAvatar read it only in their local-user branches.
     */
    private File tempAvatarFile;
    /**
     * Set by the picker to the camera output URI, then overwritten by either crop starter with its
     * input URI. On Android N and later, whether it is null decides how the crop result is read.
     */
    private Uri cropImageUri;

    private RelativeLayout countryLayout;
    private TextView countryText;

    private UserInfoViewModel userViewModel;

    /**
     * Each startActivityForResult call below uses one of these codes. They can serve as switch
     * case labels because each is a final field set from a constant.
     */
    private final int requestCodeRefresh = 1;
    private final int requestCodeNickName = 2;
    private final int requestCodeCamera = 3;
    private final int requestCodeGallery = 4;
    private final int requestCodeCrop = 5;
    private final int requestCodeChange = 6;
    private final int requestCodeFinish = 7;
    private final int requestCodeUnbind = 8;
    /**
     * The literal 2004 checked first in onActivityResult must stay equal to this value, or country
     * results fall through to the provider.
     */
    private final int requestCodeCountry = 2004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);

        // initData finishes the activity when no user is stored, and this method returns right
        // away, because every init step dereferences userInfo.
        initData(savedInstanceState);
        if (userInfo == null) {
            return;
        }
        initTitle();
        // Views are bound before the observer is attached, because the observer writes to
        // nickNameText without a null check.
        refreshViews();
        observeUserInfo();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void observeUserInfo() {
        // The view model is scoped to this activity. The observer rewrites the nickname, the
        // masked email and the raw country value whenever the user info LiveData changes.
        // emailText and countryText are null-checked because they are bound only when their
        // sections are shown, while nickNameText is always bound by refreshViews.
        userViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        Observer<UniUserInfo> observer = new Observer<UniUserInfo>() {
            @Override
            public void onChanged(@NonNull UniUserInfo uniUserInfo) {
                LogUtils.log("onChanged", "onChanged: ");
                nickNameText.setText(uniUserInfo.getNickName());
                if (emailText != null) {
                    emailText.setText(TextSecurityUtils.maskEmail(uniUserInfo.getEmail()));
                }
                if (countryText != null) {
                    countryText.setText(uniUserInfo.getCountry());
                }
            }
        };
        //observe
        userViewModel.getUserInfo().observe(this, observer);
    }

    @Override
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.Immersive.INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results for known codes are handled here, and each handled case returns
        // early. Cancelled camera or gallery picks reopen the picker. All other results reach the
        // account custom provider at the bottom.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2004) {
                // The country screen saved the new value through the provider, so the user is
                // re-read and only the country row is rebuilt.
                userInfo = getCurrentUser();
                initCountry();
                return;
            } else {
                switch (requestCode) {
                    case requestCodeRefresh:
                        // The cached user is redrawn at once, then refreshUserInfo fetches the
                        // server copy and redraws again when it arrives.
                        userInfo = getCurrentUser();
                        refreshViews();
                        refreshUserInfo();
                        return;
                    case requestCodeNickName:
                        updateNickName(data.getStringExtra("USER_MODULE_NICK_NAME"));
                        return;
                    case requestCodeCamera:
                        // On N and later with a known camera URI, the crop returns its bitmap
                        // inline; otherwise the crop writes to the capture file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cropImageUri != null) {
                            startCropWithData(cropImageUri);
                        } else {
                            startCropToFile(cropImageUri);
                        }
                        return;
                    case requestCodeGallery:
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = data.getData();
                            startCropWithData(uri);
                        } else {
                            uri = data.getData();
                            startCropToFile(uri);
                        }
                        return;
                    case requestCodeCrop:
                        // This pairs with the branch taken at crop start. startCropWithData sets
                        // return-data, so the bitmap is in the extras; startCropToFile writes the
                        // capture file, which readCapturedAvatar decodes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cropImageUri != null) {
                            byte[] bytes = readAvatarFromIntent(data);
                            if (bytes != null) {
                                uploadAvatar(bytes);
                            }
                        } else {
                            byte[] bytes = readCapturedAvatar();
                            if (bytes != null) {
                                uploadAvatar(bytes);
                            }
                        }
                        return;
                    case requestCodeChange:
                        // A rebind changed the account, so a LogoutEvent is posted before the
                        // screen reloads user data.
                        EventBus.getDefault().post(new LogoutEvent(""));
                        userInfo = getCurrentUser();
                        refreshViews();
                        refreshUserInfo();
                        return;
                    case requestCodeFinish:
                        // Result 8002 goes back to the caller. Local users also get a fingerprint
                        // dialog event before the screen closes.
                        setResult(8002);
                        if (isLocalUser) {
                            EventBus.getDefault().post(new FingerprintDialogEvent(""));
                        }
                        finish();
                        return;
                    default:
                        break;
                }
            }
        } else if (requestCode == requestCodeCamera || requestCode == requestCodeGallery) {
            if (resultCode == RESULT_CANCELED) {
                showAvatarPicker();
                return;
            }
        }
        // Reached by non-OK results that were not handled above and by OK results whose code
        // matches no case.
        ServiceProviders.getAccountCustomProvider().handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCommonTitleClick(int type) {
        switch (type) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(SecondaryStringEvent event) {
        // Events tagged for the login flow are ignored and leave isAuthInProgress unchanged. Any
        // other event clears the flag, and only a non-empty code goes on to the bind call.
        if ("facebook_login".equals(event.getSecondary())) {//登录流程
            return;
        }
        isAuthInProgress = false;
        String facebookCode = event.getText();
        if (TextUtils.isEmpty(facebookCode))
            return;
        bindThirdAccount(ThirdAccountType.Facebook, facebookCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(BindEvent event) {
        // The flag is cleared before the empty check, so an empty code still allows a new
        // authorize attempt.
        isAuthInProgress = false;
        String weixinCode = event.getText();
        if (TextUtils.isEmpty(weixinCode))
            return;
        bindThirdAccount(ThirdAccountType.Weixin, weixinCode);
    }

    private void initTitle() {
        CommonTitle title = findViewById(R.id.title_bar);
        title.initView(R.drawable.title_back, 0, R.string.account_info_title);
        title.setOnTitleClickListener(this);
    }

    private void initAvatar() {
        // The default image is set first, so it stays when no stored file or remote image exists.
        avatarView = findViewById(R.id.avatar_image);
        avatarView.setImageResource(R.drawable.default_avatar);
        if (isLocalUser) {
            // For local users the avatar is decoded from the per-user JPEG written after a
            // successful upload. A missing or undecodable file leaves the default image.
            if (!TextUtils.isEmpty(FilePathKt.appendFilePrefix(tempAvatarFile.getPath()))) {
                Bitmap bitmap = BitmapUtils.decodeBitmap(tempAvatarFile.getPath());
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            }
        } else {
            // The null check is on getUserIcon, but getHeadIconUrl is what gets loaded; only a
            // completed load replaces the default image.
            if (userInfo.getUserIcon() != null) {
                ServiceProviders.getImageLoader().loadImage(userInfo.getHeadIconUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        avatarView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }
        }
        avatarLayout = findViewById(R.id.avatar_layout);
        // This listener is attached again on every refresh; each call replaces the previous one.
        avatarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });
    }

    private void initNickName() {
        nickNameText = findViewById(R.id.nick_name_text);
        nickNameText.setText(userInfo.getNickName());
        nickNameLayout = findViewById(R.id.nick_name_layout);
        nickNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNickNameEditor();
            }
        });
    }

    private void initEmailSection() {
        // Non-local users with no email skip this section, so emailText stays null and the
        // observer skips it.
        if (!isLocalUser && TextUtils.isEmpty(userInfo.getEmail())) {
            return;
        }

        emailLayout = findViewById(R.id.email_layout);
        emailLayout.setVisibility(View.VISIBLE);
        emailText = findViewById(R.id.email_text);
        emailActionText = findViewById(R.id.email_action_text);

        // Status 2 shows bind, 5 change, 4 unbind, 3 rebind. Any other value leaves the action
        // text and email text as the layout defines them.
        int emailStatus = MeasureUtils.getEmailStatus(userInfo.getEmail(), userInfo.getPhone(), isLocalUser);
        if (emailStatus == 2) {
            showBindEmailAction();
        } else if (emailStatus == 5) {
            showChangeEmailAction();
        } else if (emailStatus == 4) {
            showUnbindEmailAction();
        } else if (emailStatus == 3) {
            showRebindEmailAction();
        }
    }

    private void initPhoneSection() {
        phoneLayout = findViewById(R.id.phone_layout);
        phoneLayout.setVisibility(View.VISIBLE);
        phoneText = findViewById(R.id.phone_text);
        phoneActionText = findViewById(R.id.phone_action_text);

        // Status 2 shows bind, 5 change, 3 rebind. There is no unbind case for phone, so other
        // values leave the layout as it is.
        int status = MeasureUtils.getPhoneStatus(userInfo.getPhone(), userInfo.getEmail());
        if (status == 2) {
            showBindPhoneAction();
        } else if (status == 5) {
            showChangePhoneAction();
        } else if (status == 3) {
            showRebindPhoneAction();
        }
    }

    private void initThirdPartySection() {
        thirdPartyLayout = findViewById(R.id.third_party_layout);
        thirdPartyLabel = findViewById(R.id.third_party_label);
        thirdPartyNameText = findViewById(R.id.third_party_name_text);
        thirdPartyActionText = findViewById(R.id.third_party_action_text);

        // Local users see only the Facebook row and others only the Weixin row; either one hides
        // the whole row when no name is linked.
        if (isLocalUser) {
            initFacebookItem();
        } else {
            initWeixinItem();
        }
    }

    private void refreshUserInfo() {
        // The handler checks isFinishing before dismissing, so a closing screen never touches its
        // dialog. what == 1 with a UniUserInfo payload replaces the snapshot and redraws. Any
        // other what value treats obj as a BusinessException for the toast.
        showProgressDialog(R.layout.progress_dialog);
        ServiceProviders.getAccountProvider().queryUserInfo(new ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    if (msg.obj instanceof UniUserInfo) {
                        userInfo = (UniUserInfo) msg.obj;
                        refreshViews();
                    }
                } else {
                    showToastText(ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, AccountInfoActivity.this));
                }
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        userInfo = getCurrentUser();

        // Computed before the null check, so it is set even on the path where the activity
        // finishes.
        isLocalUser = ServiceProviders.getAppProvider().getProtocolType() == 1;

        if (userInfo == null) {
            finish();
            return;
        }

        if (isLocalUser) {
            // The avatar cache file is named after the user id, for example id 42 gives "42.jpg"
            // in the provider's user icon directory.
            tempAvatarFile = new File(ServiceProviders.getAccountCustomProvider()
                    .getUserIconDir(), String.valueOf(userInfo.getUserId()) + ".jpg");
        }
    }

    /**
     * Binding a phone opens the change screen with no verification step, and its result reloads
     * the user through requestCodeRefresh.
     */
    private void showBindPhoneAction() {
        phoneActionText.setText(R.string.bind);
        phoneActionText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        phoneActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone actions pass 0 and email actions pass 1073741824 as the first argument;
                // startAccountVerify later maps a status whose account type is 0 to phone codes.
                int status = MeasureUtils.buildChangeType(0, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, status, requestCodeRefresh);
            }
        });
    }

    private void showBindEmailAction() {
        emailActionText.setText(R.string.bind);
        emailActionText.setSelected(false);
        emailText.setVisibility(View.GONE);
        emailActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = MeasureUtils.buildChangeType(1073741824, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, status, requestCodeRefresh);
            }
        });
    }

    /**
     * Changing a phone first shows a confirm dialog, then requests a verification code for the
     * current number before the change screen opens.
     */
    private void showChangePhoneAction() {
        phoneActionText.setText(R.string.change);
        phoneActionText.setSelected(true);
        phoneText.setVisibility(View.VISIBLE);
        phoneText.setText(TextSecurityUtils.maskPhone(userInfo.getPhone()));
        phoneActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = MeasureUtils.buildChangeType(0, 6);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.ChangeAccount);
                showChangeConfirmDialog(info, status);
            }
        });
    }


    private void showChangeEmailAction() {
        emailActionText.setText(R.string.change);
        emailActionText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(TextSecurityUtils.maskEmail(userInfo.getEmail()));
        emailActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid second taps are dropped so the confirm dialog does not open twice.
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                int status = MeasureUtils.buildChangeType(1073741824, 6);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ChangeAccount);
                showChangeConfirmDialog(info, status);
            }
        });
    }

    private void showUnbindEmailAction() {
        emailActionText.setText(R.string.unbind);
        emailActionText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(TextSecurityUtils.maskEmail(userInfo.getEmail()));
        emailActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                int status = MeasureUtils.buildChangeType(1073741824, 4);


                // The email info is built with the unbind usage, but it is verified the same way
                // as a change.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.UnBindAccount);
                showUnbindConfirmDialog(info, status);
            }
        });
    }

    /**
     * Rebinding reports back with requestCodeChange, which posts a LogoutEvent and reloads the
     * user.
     */
    private void showRebindEmailAction() {
        emailActionText.setText(R.string.bind);
        emailActionText.setSelected(false);
        emailText.setVisibility(View.GONE);
        emailActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = MeasureUtils.buildChangeType(1073741824, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, status, requestCodeChange);
            }
        });
    }

    private void showRebindPhoneAction() {
        phoneActionText.setText(R.string.bind);
        phoneActionText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        phoneActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = MeasureUtils.buildChangeType(0, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, status, requestCodeChange);
            }
        });
    }

    private void initFacebookItem() {
        String facebookName = userInfo.getFacebookName();
        if (TextUtils.isEmpty(facebookName)) {
            thirdPartyLayout.setVisibility(View.GONE);
            return;
        }

        // Every view is set on each call, because refreshViews can run again after a link changes.
        thirdPartyLayout.setVisibility(View.VISIBLE);
        thirdPartyActionText.setText(R.string.unbind);
        thirdPartyActionText.setSelected(true);
        thirdPartyNameText.setVisibility(View.VISIBLE);
        thirdPartyNameText.setText(facebookName);
        thirdPartyLabel.setText(R.string.facebook);

        thirdPartyActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While third-party login is offered and the user has no email, Facebook cannot be
                // unbound until an email is bound.
                if (ServiceProviders.getFunctionConfigProvider().isThirdPartyLoginEnabled()
                        && TextUtils.isEmpty(userInfo.getEmail())) {
                    showBindEmailDialog();
                    return;
                }
                showUnbindFacebookDialog();
            }
        });
    }

    private void initWeixinItem() {
        // Same layout rules as the Facebook row, shown only for non-local users.
        String weixinName = userInfo.getWeixinName();
        if (TextUtils.isEmpty(weixinName)) {
            thirdPartyLayout.setVisibility(View.GONE);
            return;
        }

        thirdPartyLayout.setVisibility(View.VISIBLE);

        thirdPartyActionText.setText(R.string.unbind);
        thirdPartyActionText.setSelected(true);

        thirdPartyNameText.setVisibility(View.VISIBLE);
        thirdPartyNameText.setText(weixinName);

        thirdPartyLabel.setText(R.string.weixin);

        thirdPartyActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button of this dialog starts the Weixin authorize flow.
                showUnbindWeixinDialog();
            }
        });
    }

    private void refreshViews() {
        // Each init method looks up its views again and re-attaches its listeners, so this can run
        // after every user change. Country and phone rows are mutually exclusive by user type.
        initAvatar();
        initNickName();
        initEmailSection();
        initThirdPartySection();

        if (isLocalUser) {
            initCountry();
        } else {
            initPhoneSection();
        }
    }

    private UniUserInfo getCurrentUser() {
        return ServiceProviders.getAccountProvider().getUserInfo();
    }

    private void updateNickName(String nickName) {
        // A missing extra clears the nickname rather than keeping the old one.
        if (nickName != null) {
            userInfo.setNickName(nickName);
        } else {
            userInfo.setNickName("");
        }

        nickNameText.setText(userInfo.getNickName());
    }

    /**
     * Returns null when the URI cannot be opened; BitmapFactory also returns null for data it
     * cannot decode.
     */
    private Bitmap decodeUri(Uri uri) {
        try {
            ContentResolver cr = getContentResolver();
            Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void uploadAvatar(final byte[] data) {
        // The image bytes are sent Base64-encoded. Unlike the other handlers, success is read from
        // msg.arg1 == 0, and the dialog is dismissed before the destroyed check.
        showProgressDialog(R.layout.progress_dialog);
        String encodeBase64 = Base64Utils.encodeBase64(data);
        ServiceProviders.getAccountProvider().uploadUserIcon(encodeBase64, new ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                if (isPageDestroyed()) {
                    return;
                }
                if (msg.arg1 == 0) {
                    // A success reply without a UniUserInfo payload is still reported as a failed
                    // upload.
                    if (msg.obj != null && msg.obj instanceof UniUserInfo) {
                        showToastRes(R.string.avatar_upload_success);
                        userInfo = (UniUserInfo) msg.obj;
                        if (isLocalUser) {
                            // For local users the uploaded bytes are saved as the cached JPEG
                            // before initAvatar, because initAvatar reads the avatar from that
                            // file.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            CommonUtils.saveBitmapAsJpeg(tempAvatarFile.getPath(), bitmap);
                            EventBus.getDefault().post(LCConfiguration.UPDATE_PHOTO_ACTION);
                        }
                        initAvatar();
                    } else {
                        showToastRes(R.string.avatar_upload_failed);
                    }
                } else {
                    String errorStr = ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, AccountInfoActivity.this);
                    showToastText(errorStr);
                }
            }
        });
    }


    private byte[] readAvatarFromIntent(Intent data) {
        // This is the inline bitmap that the crop activity returns because startCropWithData set
        // return-data.
        Bitmap bitmap = data.getParcelableExtra("data");
        File tempCamera = getCaptureFile();
        if (tempCamera.exists()) {
            // Any leftover capture file is removed, so a later crop-to-file run cannot read stale
            // data.
            tempCamera.delete();
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bitmap is rescaled and compressed as PNG; PNG is lossless, so the quality value
            // of 70 has no effect.
            Bitmap scaleToSameScale = BitmapUtils.scaleToSameScale(bitmap);
            scaleToSameScale.compress(CompressFormat.PNG, 70, out);
            byte[] byteArray = out.toByteArray();
            // Only the scaled copy is recycled, after its bytes have been copied out.
            scaleToSameScale.recycle();
            return byteArray;
        }

        return null;
    }

    private byte[] readCapturedAvatar() {
        // The capture file is decoded before it is deleted; swapping these steps would always give
        // a null bitmap.
        Uri uri = Uri.fromFile(getCaptureFile());
        Bitmap bitmap = decodeUri(uri);
        File tempCamera = getCaptureFile();
        if (tempCamera.exists()) {
            tempCamera.delete();
        }

        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap scaleToSameScale = BitmapUtils.scaleToSameScale(bitmap);
            scaleToSameScale.compress(CompressFormat.PNG, 70, out);
            byte[] byteArray = out.toByteArray();
            scaleToSameScale.recycle();
            return byteArray;
        }

        return null;
    }

    /**
     * Crop output target. An empty file is created when none exists, and a failed create is
     * ignored, so the returned File may not exist.
     */
    private File getCaptureFile() {
        File capture = new File(ServiceProviders.getAccountCustomProvider()
                .getCacheDirPath() + "/temp_image_capture.jpg");
        if (!capture.exists()) {
            try {
                capture.createNewFile();
            } catch (IOException e) {

            }
        }
        return capture;
    }

    /**
     * Camera output target, kept apart from the crop output file so the crop never overwrites its
     * own input.
     */
    private File getCameraOutputFile() {
        File capture = new File(ServiceProviders.getAccountCustomProvider()
                .getCacheDirPath() + "/temp_image_capture1.jpg");
        if (!capture.exists()) {
            try {
                capture.createNewFile();
            } catch (IOException e) {

            }
        }
        return capture;
    }

    private void startCropWithData(Uri uri) {
        // The input URI is kept so the crop result branch can tell this path from the file path.
        cropImageUri = uri;

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // Requests a square crop scaled to 200 by 200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("noFaceDetection", true); //no face detection
        // The crop is asked to return the bitmap in the result extras, and read access is granted
        // because the input may be a content URI.
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, requestCodeCrop);
    }

    private void startCropToFile(Uri uri) {
        cropImageUri = uri;

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("noFaceDetection", true); //no face detection
        // Here the crop writes a JPEG into the capture file instead of returning it inline; no URI
        // permission flag is added.
        intent.putExtra("return-data", false);

        intent.putExtra("output", Uri.fromFile(getCaptureFile()));
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, requestCodeCrop);
    }

    private void openNickNameEditor() {
        Intent intent = new Intent();
        intent.setClass(this, AccountNickNameActivity.class);
        Bundle bundle = new Bundle();
        // The whole user object goes to the editor, and the new name comes back in the
        // USER_MODULE_NICK_NAME extra.
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        startActivityForResultWithAnim(intent, requestCodeNickName);
    }

    private void showAvatarPicker() {
        // Three menu rows: take photo, choose from album and cancel. Only the cancel row gets an
        // extra top margin.
        List<CommonMenu4Lc> buttonModels = new ArrayList<>();
        CommonMenu4Lc buttonModel1 = new CommonMenu4Lc();
        buttonModel1.setStringId(R.string.take_photo);
        buttonModel1.setColorId(R.color.menu_text);
        buttonModel1.setDrawId(R.drawable.menu_item_bg);
        buttonModel1.setTextSize(getResources().getDimensionPixelSize(R.dimen.menu_text_size));
        buttonModels.add(buttonModel1);

        CommonMenu4Lc buttonModel2 = new CommonMenu4Lc();
        buttonModel2.setStringId(R.string.choose_from_album);
        buttonModel2.setColorId(R.color.menu_text);
        buttonModel2.setDrawId(R.drawable.menu_item_bg);
        buttonModel2.setTextSize(getResources().getDimensionPixelSize(R.dimen.menu_text_size));
        buttonModels.add(buttonModel2);

        CommonMenu4Lc buttonModel3 = new CommonMenu4Lc();
        buttonModel3.setStringId(R.string.cancel);
        buttonModel3.setColorId(R.color.menu_text);
        buttonModel3.setTextSize(getResources().getDimensionPixelSize(R.dimen.menu_text_size));
        buttonModel3.setMargins(0, getResources().getDimensionPixelSize(R.dimen.menu_cancel_margin_top), 0, 0);
        buttonModel3.setDrawId(R.drawable.menu_item_bg);
        buttonModels.add(buttonModel3);


        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();

        bottomMenuDialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc buttonModel) {
                Intent intent;
                int stringId = buttonModel.getStringId();
                // The listener branches on each row's string id; the cancel row matches neither
                // branch, so it starts nothing.
                if (stringId == R.string.take_photo) {
                    // Before N the camera writes to a plain file URI; from N on a FileProvider
                    // content URI is used, with read permission granted on the intent. If no
                    // camera app exists, a toast is shown instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cropImageUri = Uri.fromFile(getCameraOutputFile());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
                        try {
                            startActivityForResult(intent, requestCodeCamera);
                        } catch (ActivityNotFoundException anfe) {
                            showToastRes(R.string.no_camera_app);
                        }
                        return;
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cropImageUri = FileProvider.getUriForFile(AccountInfoActivity.this, "com.mm.android.lorex.fileprovider", getCameraOutputFile());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
                        try {
                            startActivityForResult(intent, requestCodeCamera);
                        } catch (ActivityNotFoundException anfe) {
                            showToastRes(R.string.no_camera_app);
                        }
                    }
                } else if (stringId == R.string.choose_from_album) {
                    // From N on the gallery is opened with GET_CONTENT for any image type; earlier
                    // versions pick from external media images.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    startActivityForResult(intent, requestCodeGallery);
                }
            }
        });

        Bundle bundle = new Bundle();
        // The cast succeeds because buttonModels was created as an ArrayList.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", (ArrayList<? extends Parcelable>) buttonModels);
        bottomMenuDialog.setArguments(bundle);
        bottomMenuDialog.setCanceledOnTouchOutside(true);
        bottomMenuDialog.show(getSupportFragmentManager().beginTransaction(), BottomMenuDialog.class.getSimpleName());
    }

    private void initCountry() {
        countryText = findViewById(R.id.country_text);
        // The stored country code is turned into a display name; a null name leaves the existing
        // text.
        String name = CountryHelper.getCountryName(userInfo.getCountry());
        if (name != null) {
            countryText.setText(name);
        }
        countryLayout = findViewById(R.id.country_layout);
        countryLayout.setVisibility(View.VISIBLE);
        countryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current country text is passed to the selector, and the result comes back
                // under requestCodeCountry (2004).
                ServiceProviders.getAppProvider().startCountrySelectActivity(AccountInfoActivity.this,
                        requestCodeCountry, false, countryText.getText().toString());
            }
        });

    }

    private void showBindEmailDialog() {
        new LCAlertDialog.Builder(context)
                .setTitleRes(R.string.bind_email_first)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.unbind, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // The confirm button starts an email rebind (first argument 1073741824,
                        // status 3) and returns through requestCodeChange.
                        int status = MeasureUtils.buildChangeType(1073741824, 3);
                        UserChangeActivity.startForResult(AccountInfoActivity.this, status, requestCodeChange);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    private void showChangeConfirmDialog(UniAccountUniversalInfo info, int status) {
        int title;
        // Any account type other than phone uses the email confirm title.
        if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            title = R.string.change_phone_confirm;
        } else if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
            title = R.string.change_email_confirm;
        } else {
            title = R.string.change_email_confirm;
        }
        new LCAlertDialog.Builder(context)
                .setTitleRes(title)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.change, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Confirming starts verification with the same info and status the action
                        // built.
                        startAccountVerify(info, status);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    private void showUnbindConfirmDialog(UniAccountUniversalInfo info, int status) {
        int title;
        if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            title = R.string.unbind_phone_confirm;
        } else if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
            title = R.string.unbind_email_confirm;
        } else {
            title = R.string.unbind_email_confirm;
        }
        new LCAlertDialog.Builder(context)
                .setTitleRes(title)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.unbind, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        startAccountVerify(info, status);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    private void startAccountVerify(final UniAccountUniversalInfo info, final int status) {
        showProgressDialog(R.layout.progress_dialog);
        // On success the change screen opens with the verified info, and its result returns as
        // requestCodeFinish. Error code 2026 opens an image code dialog instead of a toast. Its
        // type string is the phone variant when getAccountType(status) returns 0, and the email
        // variant otherwise.
        ServiceProviders.getAccountProvider().requestValidCode(info, new ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    UserChangeActivity.startWithInfoForResult(AccountInfoActivity.this, status, info, requestCodeFinish);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    if (exception.errorCode == 2026) {
                        int msaStatus = MeasureUtils.getAccountType(status);
                        String type;
                        if (msaStatus == 0) {
                            type = "GetValidCodeToPhone";
                        } else {
                            type = "GetValidCodeToEmail";
                        }
                        ImageValidCodeDialogLauncher.show(AccountInfoActivity.this, type);
                    } else {
                        showToastText(ErrorMessages.getErrorMessageWithContext(exception, AccountInfoActivity.this));
                    }
                }
            }
        });
    }

    private void showUnbindFacebookDialog() {
        new LCAlertDialog.Builder(context)
                .setTitleRes(R.string.unbind_facebook_confirm)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.unbind, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        unbindFacebook();
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    private void showUnbindWeixinDialog() {
        new LCAlertDialog.Builder(context)
                .setTitleRes(R.string.unbind_weixin_confirm)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.unbind, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        bindWeixin();
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    private void bindThirdAccount(final ThirdAccountType thirdAccountType, String code) {
        showProgressDialog(R.layout.progress_dialog);
        // The auth code from a bus event is sent to the provider together with the account type.
        ServiceProviders.getAccountProvider().unbindThirdAccount(thirdAccountType, code, new ResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    showToastRes(R.string.bind_success);
                    // After success, local users get QR scan type 1 and go to login. Other users
                    // return result 8002 to the caller and close.
                    if (isLocalUser) {
                        ServiceProviders.getAccountCustomProvider().setQrScanType(1);
                        ServiceProviders.getAppProvider().goToLogin(AccountInfoActivity.this, null);
                    } else {
                        setResult(8002);
                        finish();
                    }
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    showToastText(ErrorMessages.getErrorMessageWithContext(e, AccountInfoActivity.this));
                }
            }
        });
    }

    private void unbindFacebook() {
        // The return value is not checked and isAuthInProgress is not set, unlike bindWeixin.
        ServiceProviders.getAccountCustomProvider().authorize(this, "facebook_unbind");
    }

    private void bindWeixin() {
        // A pending authorize blocks new attempts until an auth-code event clears the flag.
        if (isAuthInProgress) {
            return;
        }
        int result = ServiceProviders.getAccountCustomProvider().authorize(this, "");
        // 0 marks auth as pending; 22003 and 22002 each show their own toast; any other value
        // gives no feedback and leaves the flag cleared.
        if (result == 0) {
            isAuthInProgress = true;
        } else if (result == 22003) {
            showToastRes(R.string.weixin_auth_unavailable);
        } else if (result == 22002) {
            showToastRes(R.string.weixin_auth_unsupported);
        }
    }

}
