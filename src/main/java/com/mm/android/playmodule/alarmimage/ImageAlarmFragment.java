/*
 * Shows the pictures of one alarm message full screen, either as a single zoomable PhotoView or as
 * a paged JazzyViewPager, and lets the user retry decryption with a password, save or share the
 * current picture, and open a popup that can switch to another message. parseArguments fills the
 * message, URL list, serial and cloud password from the fragment arguments, and refreshView then
 * picks single-image or pager mode from those fields. Non-empty URLs are loaded through the shared
 * image loader with a DhImageDecoder whose callbacks set mLoadFailed and show or hide mErrorView;
 * that flag then gates saving and the password retry. Saving and sharing download on TaskExecutor
 * and report back on the UI thread through the SaveCallback given to setPlaybackCallback.
 */
package com.mm.android.playmodule.alarmimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaAlarmMessagePlaybackFragment;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.popupwindow.AlarmPhotoPopupWindow;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import app.api.config.ServiceProviders;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as its own page-change listener, so each swipe reloads the newly selected page, and as the
 * encrypt dialog's password callback, so the dialog's result arrives in onConfirm and cancel.
 */
public class ImageAlarmFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        VideoEncryptInputDialog.PasswordCallback {

    /**
     * These keys are private, so whoever builds the Bundle for newInstance must use the same
     * literal strings; parseArguments reads each of them.
     */
    private static final String MESSAGE_INFO = "MESSAGE_INFO";
    private static final String DEVICE_SNCODE = "DEVICE_SNCODE";
    private static final String CLOUD_PASSWORD = "CLOUD_PASSWORD";
    private static final String SINGLE_IMAGE_URL = "SINGLE_IMAGE_URL";
    private static final String IS_MESSAGE_SWITCH_SUPPORT = "IS_MESSAGE_SWITCH_SUPPORT";

    /**
     * Put on a PhotoView as its tag once the loader delivers a bitmap into it.
     */
    private static final String IMAGE_LOADING_COMPLETE = "IMAGE_LOADING_COMPLETE";

    /**
     * Used only in multi-image mode; pages are registered here by position so findViewFromObject
     * can return the view for a page.
     */
    JazzyViewPager mViewPager;
    ImageView mErrorView;

    /**
     * The layout's own image view, shown in single-image mode and also used as the load target
     * whenever the pager has no view for a position yet.
     */
    private PhotoView mPhotoView;
    private PhotoViewAttacher mPhotoViewAttacher;

    private ImagePagerAdapter mPagerAdapter;


    private TextView mIndexText;
    private ImageView mInfoButton;
    private ImageView mFirstSaveButton;
    private ImageView mSecondSaveButton;

    private UniAlarmMessageInfo mAlarmMessage;
    /**
     * Comes from the message's picture array and is an empty list when there is no message; its
     * size decides pager or single mode and the page counter.
     */
    private List<String> mPicUrls;
    /**
     * When non-empty, getImageUrl returns this for every index and showSingleImage displays it.
     */
    private String mSingleImageUrl;
    DisplayImageOptions mThumbOptions;
    DisplayImageOptions mPreviewOptions;
    private String mDeviceSnCode;
    private LCSharePopupWindow mSharePopup;
    /**
     * Source of the decode key for every load, save and share; it is replaced after a successful
     * password retry or when the popup reports a new password.
     */
    String mCloudPassword;

    /**
     * Set true by a decode error and false by a decode success; while true, saving is refused and
     * tapping the error view opens the password dialog. Page selection and onDestroyView reset it.
     */
    boolean mLoadFailed = false;
    private MessageCallback mSubscription;
    private boolean mIsMessageSwitchSupported = false;

    /**
     * Notified with onPopupAction in onCreate and onDismiss in onDestroyView.
     */
    private AlarmPhotoPopupWindow.PopupActionListener mDismissListener;
    /**
     * Receives popup dismissals for messages this fragment cannot display itself.
     */
    AlarmPhotoPopupWindow.DismissCallback mItemListener;
    /**
     * saveImage does nothing while this is null; it is set through setPlaybackCallback.
     */
    private AlarmPhotoPopupWindow.SaveCallback mPlaybackCallback;

    private View mRootView;

    private HashMap<Long, Long> mChannelIdMap = new HashMap<Long, Long>();

    /**
     * Marks only the displayed message as read, as a channel-type message; it runs from
     * onDestroyView so leaving the screen clears its unread state. A null message makes it a
     * no-op.
     */
    private void markMessagesRead() {
        if ( mAlarmMessage == null ) {
            return;
        }
        List<Long> ids = new ArrayList<Long>();
       ids.add(mAlarmMessage.getId());
        ServiceProviders.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(),ids);
    }

    /**
     * The arguments are read only in onCreate through parseArguments, so they must be in the
     * Bundle before the fragment is added.
     */
    public static ImageAlarmFragment newInstance(Bundle extras) {
        ImageAlarmFragment fragment = new ImageAlarmFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reaches the listener only if setDismissListener was called before the fragment was
        // created.
        if (mDismissListener != null) {
            mDismissListener.onPopupAction();
        }
        Bundle extra = getArguments();
        // Passing true skips refreshView, because the views do not exist yet; initView calls
        // refreshView after inflating.
        parseArguments(extra, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mediaplay_image_alarm_message_fragment, container, false);
        // Kept as the anchor view for the popup shown in showSharePopup.
        mRootView = root;
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Marks the message read and closes any open password dialog before resetting the failure
        // flag, so a recreated view starts without a stale error state.
        markMessagesRead();
        MediaPlayUtils.dismissEncryptDialog(getActivity());
        mLoadFailed = false;
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        if ( mSubscription != null ) {

            mSubscription.release();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Fills every message-related field from the bundle; with no bundle the host activity is
     * finished instead. Called with fromCreateView false, it redraws at once through refreshView,
     * which touches the views, so that path needs initView to have run already.
     */
    public void parseArguments(Bundle extras, boolean fromCreateView) {
        if (extras == null) {
            getActivity().finish();
            return;
        }

        mIsMessageSwitchSupported = extras.getBoolean(IS_MESSAGE_SWITCH_SUPPORT);
        mDeviceSnCode = extras.getString(DEVICE_SNCODE);
        mCloudPassword = extras.getString(CLOUD_PASSWORD);
        mAlarmMessage = (UniAlarmMessageInfo) extras.getSerializable(MESSAGE_INFO);
        // A missing message gives an empty list, so refreshView falls back to single-image mode.
        mPicUrls = mAlarmMessage == null ? new ArrayList<String>() : mAlarmMessage.getPicurlArray();
        mSingleImageUrl = extras.getString(SINGLE_IMAGE_URL);
        if (!fromCreateView) {
            refreshView();
        }
    }


    /**
     * Looks up and wires every view first and calls refreshView last, because refreshView needs
     * the pager, photo view and counter already found.
     */
    private void initView(View coverView) {
        mViewPager = (JazzyViewPager) coverView.findViewById(R.id.preview_viewpager);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);

        mInfoButton = (ImageView) coverView.findViewById(R.id.play_info_image_btn);
        mInfoButton.setVisibility(View.VISIBLE);
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession so the popup is not opened twice.
                if (ViewUtils2.isFastDoubleClick()) return;
                showSharePopup();
            }
        });
        mPagerAdapter = new ImagePagerAdapter();
        mPhotoView = (PhotoView) coverView.findViewById(R.id.view_pager_image);
        mErrorView = (ImageView) coverView.findViewById(R.id.have_error_iv);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                // The error view only acts after a decode failure; it opens the password dialog
                // for the current page, and that page index comes back to onConfirm as which.
                if (mLoadFailed) {
                    requestPassword(mViewPager.getCurrentItem());
                }
            }
        });
        // Gives the single-image view pinch and double-tap zoom.
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
        mIndexText = (TextView) coverView.findViewById(R.id.tv_pager_index);
        mFirstSaveButton = (ImageView) coverView.findViewById(R.id.facushus_btn);
        mSecondSaveButton = (ImageView) coverView.findViewById(R.id.orignal_image_btn);
        // The first button saves with share set to true, so after the download a share chooser
        // opens; the second button saves only and reports through the callback.
        mFirstSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastDoubleClick()) return;
                saveImage(true);
            }
        });
        mSecondSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils2.isFastDoubleClick()) return;
                saveImage(false);
            }
        });
        CommonTitle commonTitle = (CommonTitle) coverView.findViewById(R.id.common_title);
        commonTitle.initView(R.drawable.mediaplay_btn_nav_back_selector, 0, 0);
        // Without a message the serial from the arguments is used as the title.
        commonTitle.setTitleTextCenter(mAlarmMessage == null ? mDeviceSnCode : mAlarmMessage.getName());
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int which) {
                if (which == CommonTitle.ID_LEFT) {
                    getActivity().finish();
                }
            }
        });
        commonTitle.setVisibleBottom(View.GONE);
        commonTitle.setBackgroundColor(getResources().getColor(R.color.color_message_item_unread_bg));
        refreshView();
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example: selecting index 2 with five URLs shows "3/5"; with one URL or none the counter is
     * hidden. Each selection clears the failure state and reloads the page, so the decode
     * callbacks judge the page that is now current. If the pager has no view for the position yet,
     * the layout's PhotoView is loaded instead.
     */
    @Override
    public void onPageSelected(int if_postion) {
        if (mPicUrls != null && mPicUrls.size() > 1) {
            setIndexText((if_postion + 1) + "/" + mPicUrls.size());
        } else {
            setIndexText("");
        }
        LogUtils.debug("", "onPageSelected");
        mLoadFailed = false;
        mErrorView.setVisibility(View.GONE);
        PhotoView photoView = (PhotoView) mViewPager.findViewFromObject(if_postion);
        loadImageAt(if_postion, photoView == null ? mPhotoView : photoView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Creates one PhotoView per URL and registers it with the JazzyViewPager by position, which is
     * how onPageSelected and onConfirm find the view of a page.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> getImageUrls() {
            return mPicUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            LogUtils.debug("", "destroyItem");
            container.removeView((View) view);
            mViewPager.setObjectForPosition(null, position);
        }

        @Override
        public int getCount() {
            // A null URL list gives zero pages rather than an exception.
            return getImageUrls() == null ? 0 : getImageUrls().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // JazzyViewPager may wrap a page in an OutlineContainer, so the page object is
            // compared with the container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LogUtils.debug("", "instantiateItem");
            final PhotoView photoView = new PhotoView(mViewPager.getContext().getApplicationContext());

            String imageUrl = getImageUrl(position);
            // With no URL the loader is given null, so the options' empty-URI image, the default
            // cover, is shown and no decoder is involved.
            if (TextUtils.isEmpty(imageUrl)) {
                ServiceProviders.getImageLoader().displayImage(null, photoView, getPreviewOptions());
            } else {
                ServiceProviders.getImageLoader().displayImage(imageUrl, photoView, getPreviewOptions(), new ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        photoView.setImageResource(R.drawable.mediaplay_cover_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        photoView.setImageBitmap(loadedImage);
                        photoView.setTag(IMAGE_LOADING_COMPLETE);
                    }
                }, new DhImageDecoder(DhImageDecoder.asKey(mCloudPassword), mDeviceSnCode, new DhImageDecoder.DecodeCallback() {
                    @Override
                    public void onError(int code) {
                        // Results for any page other than the current one are dropped, since the
                        // ViewPager also builds neighbouring pages ahead of time and their outcome
                        // must not change the shared error view or flag.
                        if ( position != mViewPager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.debug("", "onError" + code);
                        mLoadFailed = true;
                        if (getActivity() != null) {
                            // View changes are posted to the UI thread because the decoder
                            // callback may run on a loader thread; a detached fragment has no
                            // activity and skips the update.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mErrorView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if ( position != mViewPager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.debug("", "onSuccess" + result);
                        mLoadFailed = false;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mErrorView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }));
            }
            ((JazzyViewPager) container).addView(photoView, 0);
            // Registers the page so findViewFromObject can return it later; destroyItem clears the
            // same slot.
            mViewPager.setObjectForPosition(photoView, position);
            return photoView;
        }
    }

    /**
     * Same load as instantiateItem but into an existing view, used when a page becomes current; it
     * checks isFragmentActive, which also requires the fragment to be added, before touching the
     * UI.
     */
    private void loadImageAt(final int position, final PhotoView photoView) {
        String imageUrl = getImageUrl(position);
        if (TextUtils.isEmpty(imageUrl)) {
            ServiceProviders.getImageLoader().displayImage(null, photoView, getPreviewOptions());
        } else {
            ServiceProviders.getImageLoader().displayImage(imageUrl, photoView, getPreviewOptions(), new ImageLoadListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    photoView.setImageResource(R.drawable.mediaplay_cover_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    photoView.setImageBitmap(loadedImage);
                    photoView.setTag(IMAGE_LOADING_COMPLETE);
                }
            }, new DhImageDecoder(DhImageDecoder.asKey(mCloudPassword), mDeviceSnCode, new DhImageDecoder.DecodeCallback() {
                @Override
                public void onError(int code) {
                    if ( position != mViewPager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.debug("", "onError" + code);
                    mLoadFailed = true;
                    if (isFragmentActive()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mErrorView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if ( position != mViewPager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.debug("", "onSuccess" + result);
                    mLoadFailed = false;
                    if (isFragmentActive()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mErrorView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }));
        }
    }

    /**
     * Opens the password dialog tagged with the page position, which the dialog later hands back
     * as onConfirm's which; a detached fragment shows nothing.
     */
    private void requestPassword(int position) {
        if (!isFragmentActive()) {
            return;
        }
        MediaPlayUtils.showEncryptDialog(getActivity(), this, position, false);
    }

    @Override
    public void cancel() {
        MediaPlayUtils.dismissEncryptDialog(getActivity());
    }

    /**
     * Reloads the page the dialog was opened for, decoding with the typed password and keyed by
     * the serial, or the device id when there is no serial.
     */
    @Override
    public void onConfirm(int which, String password) {
        String imageUrl = getImageUrl(which);
        String snOrId = getDeviceSnOrId();

        final PhotoView photoView = (PhotoView) mViewPager.findViewFromObject(which);
        loadPreviewImage(imageUrl, password, snOrId, photoView == null ? mPhotoView : photoView, which);
    }

    /**
     * Unlike the other loads, decoding uses the typed password instead of mCloudPassword, and the
     * result goes to a PhotoLoadListener that keeps the dialog up on failure and only adopts the
     * password on success.
     */
    private void loadPreviewImage(String url, final String password, final String cacheKey, final PhotoView photoView, final int index) {
        ServiceProviders.getImageLoader().displayImage(url, photoView, getPreviewOptions(), new ImageLoadListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                photoView.setImageResource(R.drawable.mediaplay_cover_default);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                photoView.setImageBitmap(loadedImage);
                photoView.setTag(IMAGE_LOADING_COMPLETE);

            }
        }, new DhImageDecoder(DhImageDecoder.asKey(password), cacheKey, new PhotoLoadListener(index, cacheKey, password)));
    }

    /**
     * Decode callback for a password retry; it remembers the page, the device key and the typed
     * password so the outcome can be applied to the right page and dialog.
     */
    class PhotoLoadListener implements DhImageDecoder.DecodeCallback {

        final int index;
        final String cacheKey;
        final String password;

        PhotoLoadListener(int index, String cacheKey, String password) {
            this.index = index;
            this.cacheKey = cacheKey;
            this.password = password;
        }

        @Override
        public void onError(int code) {
            // With no pager the page check is skipped and the result is applied anyway.
            if (mViewPager != null && index != mViewPager.getCurrentItem()) {
                return;
            }
            mLoadFailed = true;
            if (isFragmentActive()) {
                // Re-shows the dialog with a wrong-password message instead of only showing the
                // error view.
                getActivity().runOnUiThread(new ShowPasswordDialogRunnable());
            }
        }

        @Override
        public void onSuccess(String passwd) {
            if (mViewPager != null && index != mViewPager.getCurrentItem()) {
                return;
            }
            // When the value the decoder reports differs from the device key, it is stored as that
            // device's password through the device provider.
            if (!passwd.equals(cacheKey)) {
                ServiceProviders.getDeviceProvider().saveDevicePassword(cacheKey, passwd);
            }
            // Only a successful decode makes the typed password the fragment's cloud password, so
            // later page loads, saves and shares decode with it.
            mCloudPassword = password;
            mLoadFailed = false;
            if (isFragmentActive()) {
                getActivity().runOnUiThread(new SuccessRunnable());
            }
        }

        class ShowPasswordDialogRunnable implements Runnable {
            @Override
            public void run() {
                VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(getActivity());
                // Acts only while the dialog opened for this same page is still visible, so a
                // dialog the user closed, or one opened for another page, is left alone.
                if (dialog == null || !dialog.isVisible() || dialog.getCallbackId() != index) {
                    return;
                }
                MediaPlayUtils.showEncryptDialogAt(getActivity(), ImageAlarmFragment.this, index, false, R.string.device_password_error);
                mErrorView.setVisibility(View.VISIBLE);
            }
        }

        class SuccessRunnable implements Runnable {
            @Override
            public void run() {
                // Hides the error view and closes the dialog together, ending the retry.
                mErrorView.setVisibility(View.GONE);
                MediaPlayUtils.dismissEncryptDialog(getActivity());
            }
        }
    }

    /**
     * Prefers the serial from the arguments and falls back to the message's device id; returns
     * null when both are missing.
     */
    private String getDeviceSnOrId() {
        String snOrId = null;
        if (TextUtils.isEmpty(mDeviceSnCode)) {
            if (mAlarmMessage != null) {
                snOrId = mAlarmMessage.getDeviceId();
            }
        } else {
            snOrId = mDeviceSnCode;
        }
        return snOrId;
    }

    /**
     * Priority: a non-empty single URL wins for every index; otherwise the list entry at index;
     * with an empty or null list, the message thumbnail, or null without a message. When the list
     * is used, index must lie inside it.
     */
    private String getImageUrl(int index) {
        String url = null;
        if (TextUtils.isEmpty(mSingleImageUrl)) {
            if (mPicUrls == null || mPicUrls.size() == 0) {
                url = mAlarmMessage == null ? null : mAlarmMessage.getThumbUrl();
            } else {
                url = mPicUrls.get(index);
            }
        } else {
            url = mSingleImageUrl;
        }
        return url;
    }

    private List<Long> getChannelIds() {
        if (mChannelIdMap != null && mChannelIdMap.size() > 1) {
            List<Long> ids = new ArrayList<Long>();
            for (Long id : mChannelIdMap.keySet()) {
                ids.add(id);
            }
            return ids;
        }
        return null;
    }

    /**
     * Decode results here are not filtered by page, since only one image is shown. With no URL the
     * default cover is set directly and no decoding happens; either way the counter and pager are
     * hidden and the layout's PhotoView is shown.
     */
    private void showSingleImage() {
        if (!TextUtils.isEmpty(mSingleImageUrl)) {
            ServiceProviders.getImageLoader().displayImage(mSingleImageUrl, mPhotoView, getPreviewOptions(),
                    new DhImageDecoder(DhImageDecoder.asKey(mCloudPassword), mDeviceSnCode, new DhImageDecoder.DecodeCallback() {
                        @Override
                        public void onError(int code) {
                            LogUtils.debug("", "onError" + code);
                            mLoadFailed = true;
                            if (isFragmentActive()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mErrorView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.debug("", "onSuccess" + result);
                            mLoadFailed = false;
                            if (isFragmentActive()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mErrorView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }));
        } else {
            mPhotoView.setImageResource(R.drawable.mediaplay_cover_default);
        }
        setIndexText("");
        mPhotoView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
    }

    private void showPager() {
        // Example: three URLs show "1/3"; with one URL the counter is hidden.
        setIndexText(mPicUrls == null || mPicUrls.size() <= 1 ? "" : 1 + "/" + mPicUrls.size());
        // Setting the adapter makes the pager build its pages, and each page starts its own load
        // in instantiateItem.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null text hides the counter instead of showing a blank label; calls before initView
     * find no view and do nothing.
     */
    private void setIndexText(String text) {
        if (mIndexText == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            mIndexText.setVisibility(View.GONE);
        } else {
            mIndexText.setVisibility(View.VISIBLE);
            mIndexText.setText(text);
        }
    }

    /**
     * Refuses with a toast while the last decode failed, and does nothing without a playback
     * callback. Otherwise it takes the URL of the current page, or the single URL when there is no
     * list, and starts the download.
     */
    private void saveImage(final boolean share) {

        if (mLoadFailed) {
            toast(R.string.image_decrypt_failed);
            return;
        }
        if (mPlaybackCallback != null) {
            String url;
            if (mPicUrls != null && mPicUrls.size() > 0) {
                int currentItem = mViewPager == null ? 0 : mViewPager.getCurrentItem();
                if (mPicUrls.size() >= currentItem) {
                    url = mPicUrls.get(currentItem);
                } else {
                    url = mSingleImageUrl;
                }
            } else {
                url = mSingleImageUrl;
            }
            downloadImage(url, mDeviceSnCode, share, mPlaybackCallback);
            }
    }

    /**
     * The file name starts with the app language when sharing and with the IMEI when saving. The
     * name is returned before the download finishes, because the download runs on TaskExecutor.
     */
    private String downloadImage(String url, String deviceSnCode, boolean share, AlarmPhotoPopupWindow.SaveCallback callback) {
        IApp app = ServiceProviders.getAppProvider();
        // The type letter "L" is written into both type slots of the name built by buildFileName.
        String fileName = buildFileName(share ? app.getLanguage() : app.getImei(), deviceSnCode, "L");
        // The same string is both the returned name and the file path the task writes to.
        TaskExecutor.execute(new ImageDownloadTask(url, fileName, deviceSnCode, share, callback));
        return fileName;
    }

    /**
     * Runnable for TaskExecutor: downloads and decodes one image to filePath, then posts the
     * outcome to the UI thread; on any exception it posts a failure and deletes the partly written
     * file.
     */
    class ImageDownloadTask implements Runnable {
        final String url;
        final String filePath;
        final String deviceSn;
        final boolean share;
        final AlarmPhotoPopupWindow.SaveCallback callback;

        ImageDownloadTask(String url, String filePath, String deviceSn, boolean share, AlarmPhotoPopupWindow.SaveCallback callback) {
            this.url = url;
            this.filePath = filePath;
            this.deviceSn = deviceSn;
            this.share = share;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // mCloudPassword is read when the task runs, not when it was queued, so a password
                // adopted in between is used.
                MediaFileUtils.downloadImage(url, filePath, new DhImageDecoder(DhImageDecoder.asKey(mCloudPassword), deviceSn));
                // A detached fragment gets no result callback, but the file stays on disk.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new DownloadResultRunnable());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new DownloadFailRunnable());
                }
                MediaFileUtils.deleteFile(filePath);
            }
        }

        class DownloadResultRunnable implements Runnable {
            @Override
            public void run() {
                // On the share path the save callback is not called, and an exception from
                // shareImage is only printed.
                if (share) {
                    try {
                        shareImage(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (callback != null) {
                    callback.onSaveSuccess();
                }
            }
        }

        class DownloadFailRunnable implements Runnable {
            @Override
            public void run() {
                if ( callback != null ) {
                    callback.onSaveFailed();
                }
            }
        }
    }

    /**
     * Returns silently when there is no activity, message or pager. The file is handed over as a
     * content URI from MediaFileUtils rather than a raw file path, and the user picks the target
     * app from a chooser.
     */
    final void shareImage(String path) throws Exception {

        if ( getActivity() == null || mAlarmMessage == null || mViewPager == null ) return;
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(path);
        Uri imgUri = MediaFileUtils.getContentUri(getActivity(),file);

        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        shareIntent.setType("image/*");
        getActivity().startActivity(Intent.createChooser(shareIntent, getActivity().getString(R.string.share_to)));
    }


    /**
     * The name is: prefix, timestamp to milliseconds, "_", serial, "_", type, "_", type again, the
     * two-digit year count, month-to-second time, then ".jpg". A null serial or prefix appears as
     * the text "null", since StringBuilder appends it that way.
     */
    private String buildFileName(String prefix, String snCode, String type) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat logFormat = new SimpleDateFormat("MMddHHmmss");

        // years counted from 2014, so 2015 gives "01"
        int year = date.getYear() - 115 + 1;
        String fmtYear = String.format("%02d", year);
        StringBuilder builder = new StringBuilder();
        builder.append(prefix)
                .append(dateFormat.format(date))
                .append("_")
                .append(snCode)
                .append("_")
                .append(type)
                .append("_")
                .append(type)
                .append(fmtYear)
                .append(logFormat.format(date))
                .append(".jpg");
        LocalFileManager.createDirPath(null, builder.toString());

        return builder.toString();
    }

    /**
     * Opens the full-screen AlarmPhotoPopupWindow anchored to the root view. With message
     * switching it gets the whole message, otherwise only the single URL and device id. Its
     * dismiss callback decides whether this fragment can show the message chosen there or must
     * hand it back to the item listener. Nothing happens without a message.
     */
    private void showSharePopup() {
        if ( mAlarmMessage == null ) {
            return;
        }
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "B11_message_see_alarm_message_cover", "B11_message_see_alarm_message_cover");

        AlarmPhotoPopupWindow popupWindow = new AlarmPhotoPopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,null);
        popupWindow.setActivity(getActivity().getSupportFragmentManager(), getActivity());
        String deviceId = mAlarmMessage.getDeviceId();

        String customDeviceName = ServiceProviders.getDeviceProvider().getDeviceName(deviceId);
        // Uses the user's name for the device when one is set, otherwise the raw device id.
        String displayName = TextUtils.isEmpty(customDeviceName) ? deviceId : customDeviceName;
        LogUtils.debug("ImageAlarm", mAlarmMessage.getId() + "");
        popupWindow.setDeviceName(displayName);
        if ( mIsMessageSwitchSupported ) {
            popupWindow.setMessageInfo(mAlarmMessage);
        } else {
            popupWindow.setImage(mSingleImageUrl, deviceId);
        }

        popupWindow.setDismissCallback(new AlarmPhotoPopupWindow.DismissCallback<UniAlarmMessageInfo>() {

            @Override
            public void onPopupDismissed(UniAlarmMessageInfo message, boolean loadFail, String password) {
                LogUtils.debug("ImageAlarm", message == null ? "null" : message.getId() + "");
                // Same message as before: keep it, apply the popup's failure state and password,
                // and redraw.
                if ( message != null && message.equals(mAlarmMessage) ) {
                    mLoadFailed = loadFail;
                    mCloudPassword = password;
                    refreshView();
                } else {
                    boolean isLCCategory = false;
                    try {
                        UniDeviceInfo uniDeviceInfo = message == null ? null : ServiceProviders.getDeviceCacheProvider().getDeviceInfo(message.getDeviceId());
                        String channelType = message == null ? null : ServiceProviders.getFuncControlProvider().getChannelType(message.getDeviceId(), message.getChildId());
                        // Another message is shown here only when its device is cached as type
                        // DB10 and its channel type is "picture"; a BusinessException from either
                        // lookup leaves it in the else branch.
                        if ( uniDeviceInfo != null &&
                                uniDeviceInfo.getType() == UniDeviceInfo.DeviceType.DB10 &&TextUtils.equals(channelType, "picture")) {
                            isLCCategory = true;

                        }

                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }

                    // Adopts the new message, its password and its picture list, then redraws in
                    // pager or single mode.
                    if ( isLCCategory && message != null ) {
                        mAlarmMessage = message;
                        mLoadFailed = loadFail;
                        mCloudPassword = password;
                        mPicUrls = mAlarmMessage.getPicurlArray();
                        refreshView();
                    } else {
                        // Messages this fragment cannot show close it by popping the back stack,
                        // and the choice is passed to the item listener.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        if (mItemListener != null) {
                            mItemListener.onPopupDismissed(message, loadFail, password);
                        }
                    }
                }

            }


        });

        // Save results from the popup only produce a toast here.
        popupWindow.setSaveCallback(new AlarmPhotoPopupWindow.SaveCallback() {
            @Override
            public void onSaveSuccess() {
                ImageAlarmFragment.this.toast(R.string.save_success);
            }

            @Override
            public void onSaveFailed() {
                ImageAlarmFragment.this.toast(R.string.save_failed);
            }
        });
        popupWindow.showAtLocation(getRootView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // The tap guide is shown only in message-switch mode and only while its preference flag is
        // unset; the flag name is also given to the dialog as its tip key.
        if ( !PrefsStore.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown")
                && mIsMessageSwitchSupported) {
            final BaseDialogFragment coverPopupWindow1 = new MediaPlayGuideTapDialog.GuideTapBuilder()
                    .withGravity(Gravity.CENTER)
                    .withMarginTop(0)
                    .withImageResource(R.mipmap.mediaplay_popup_img_bg_new)
                    .withTipKey("media_play_is_cover_preview_guide_shown")
                    .build();
            coverPopupWindow1.show(getActivity().getSupportFragmentManager(), coverPopupWindow1.getClass().getName());
        }
    }

    /**
     * Built lazily from the thumbnail options and differs only in not resetting the view before
     * loading.
     */
    private DisplayImageOptions getPreviewOptions() {
        if (mPreviewOptions == null) {
            mPreviewOptions = DisplayImageOptions.builder()
                    .cloneFrom(getThumbOptions())
                    .resetViewBeforeLoading(Boolean.FALSE).build();
        }
        return mPreviewOptions;
    }

    /**
     * Built once and reused: RGB_565 bitmaps take half the memory of ARGB_8888, the default cover
     * stands in while loading, for empty URIs and on failure, and results are cached in memory and
     * on disk.
     */
    private DisplayImageOptions getThumbOptions() {
        if (mThumbOptions == null) {

            mThumbOptions = DisplayImageOptions.builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.mediaplay_cover_default)
                    .showImageForEmptyUri(R.drawable.mediaplay_cover_default)
                    .showImageOnFail(R.drawable.mediaplay_cover_default)
                    .cacheInMemory(Boolean.TRUE)
                    .cacheOnDisk(Boolean.TRUE)
                    .considerExifParams(Boolean.TRUE)
                    .build();

        }
        return mThumbOptions;
    }

    /**
     * The first back press closes an open password dialog and reports it handled; otherwise the
     * activity is finished and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if ( MediaPlayUtils.isEncryptDialogVisible(getActivity())) {
            MediaPlayUtils.dismissEncryptDialog(getActivity());
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    public void setDismissListener(AlarmPhotoPopupWindow.PopupActionListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setPlaybackCallback(MediaAlarmMessagePlaybackFragment playbackCb) {
        this.mPlaybackCallback = playbackCb;
    }

    /**
     * Both conditions are required: UI updates posted from load callbacks are skipped once the
     * fragment has lost its activity or is no longer added.
     */
    public boolean isFragmentActive() {
        if ( getActivity() == null ) {
            return false;
        }
        if ( !isAdded() ) {
            return false;
        }
        return true;
    }


    public void setItemListener(AlarmPhotoPopupWindow.DismissCallback<UniAlarmMessageInfo> listener) {
        this.mItemListener = listener;
    }

    /**
     * Uses the pager only when message switching is supported and there is at least one URL, for
     * example three URLs with switching on; every other case falls back to the single image.
     */
    private void refreshView() {
        if ( !mIsMessageSwitchSupported || mPicUrls == null || mPicUrls.size() == 0 ) {
            showSingleImage();
        } else {
            showPager();
        }
    }
}
