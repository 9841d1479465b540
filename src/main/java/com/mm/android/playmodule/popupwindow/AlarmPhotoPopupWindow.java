/*
 * Shows alarm photos in a popup, either as one image given to setImage or as a swipeable pager
 * over alarm messages given to setMessageInfo or setMessages. Each image is loaded through the
 * shared image loader with a decoder built from a key and the device id. A decode error on the
 * current page sets isLoading and shows the lock view, whose tap opens a password dialog;
 * confirming it reloads that page through onConfirm and loadPhoto. The share and save buttons pass
 * the current image to SaveImageTask, which downloads it under a generated file name and then
 * shares it or reports to SaveCallback. On dismiss, selected page ids go to markChannelsRead and
 * DismissCallback receives the current message, the lock flag and any newly accepted key.
 */
package com.mm.android.playmodule.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.unifiedapimodule.commonApi.IApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as listener for its own pager, its own dismissal and the password dialog, so these three
 * flows share the fields below.
 */
public class AlarmPhotoPopupWindow extends AutoDismissPopupWindow implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener, VideoEncryptInputDialog.PasswordCallback {
    private static final String EMPTY_STRING = "";
    /**
     * Set by setActivity; every decode callback and SaveImageTask post their UI work through it,
     * so it must be non-null before images load or a button is used.
     */
    Activity activity;
    /**
     * Password text used to build the decoders for pages, the single image and downloads; set by
     * setCacheKey and replaced when a typed password decodes successfully.
     */
    String cacheKey;
    SaveCallback saveCallback;
    DismissCallback dismissCallback;
    /**
     * Built lazily by getDisplayOptions from the thumbnail options.
     */
    DisplayImageOptions displayOptions;
    DisplayImageOptions thumbOptions;
    private final Context context;
    private final View rootView;
    /**
     * Pages of the pager, in order; it is only ever appended to, so calling setMessageInfo or
     * setMessages twice adds the new pages after the old ones.
     */
    private final List<UniAlarmMessageInfo> messageList = new ArrayList();
    /**
     * Kept across openings so one dialog is reused; cleared by dismiss and by a successful
     * password decode.
     */
    private VideoEncryptInputDialog encryptDialog;
    private JazzyViewPager viewPager;
    private PhotoView photoView;
    private ImageView loadingView;
    private PopupActionListener popupListener;
    /**
     * Set only by setImage; when non-empty it overrides the per-message URL for every position,
     * and deviceId below does the same for the device id.
     */
    private String imageUrl;
    private String deviceId;
    private PhotoViewAttacher photoViewAttacher;
    private UniAlarmMessageInfo currentMessage;
    private ImagePagerAdapter pagerAdapter;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * True after the current page failed to decode; it blocks share and save with a toast, lets
     * the lock view open the password dialog, and is passed to DismissCallback.
     */
    private boolean isLoading = false;
    /**
     * Set when a typed password decodes; makes onDismiss pass cacheKey instead of an empty string.
     */
    private boolean hasChanged = false;
    /**
     * Ids of selected pages, stored with the id as both key and value, so selecting a page again
     * adds no duplicate.
     */
    private final HashMap<Long, Long> readMessageIds = new HashMap<>();

    /**
     * Attached to the single-image view so a tap on the photo closes the popup.
     */
    private class PhotoTapDismissListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            AlarmPhotoPopupWindow.this.dismiss();
        }
    }

    /**
     * Receives the message on the current page, whether that page was left undecoded, and the
     * newly accepted key or an empty string.
     */
    public interface DismissCallback<T> {
        void onPopupDismissed(T data, boolean exception, String path);
    }

    /**
     * onDismiss is called at the end of each dismissal, after DismissCallback has run.
     */
    public interface PopupActionListener {
        void onPopupAction();
        void onDismiss();
    }

    /**
     * Called on the activity's UI thread; for a share only failure is reported, since success
     * opens the share chooser instead.
     */
    public interface SaveCallback {
        void onSaveFailed();
        void onSaveSuccess();
    }

    /**
     * Inflates the layout and wires every view at once, so the setters can be called straight
     * after construction.
     */
    public AlarmPhotoPopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.popup_alarm_photo, null);

        setContentView(rootView);

        initViews(rootView);

        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);

        // Together with focusable and outside-touchable, a non-null background lets a touch
        // outside the window dismiss it; the empty BitmapDrawable draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Same as the three-argument constructor, plus a listener told when the popup closes.
     */
    public AlarmPhotoPopupWindow(Context context, int width, int height, PopupActionListener listener) {
        this(context, width, height);
        popupListener = listener;
    }

    /**
     * A non-empty deviceId from setImage wins for every position; otherwise it is the device id of
     * the message at position, or null when that entry is null.
     */
    private String getDeviceIdAt(int position) {
        String deviceId = null;

        if (TextUtils.isEmpty(this.deviceId)) {
            if (messageList != null && messageList.get(position) != null) {
                UniAlarmMessageInfo message = messageList.get(position);
                deviceId = message.getDeviceId();
            }
        } else {
            deviceId = this.deviceId;
        }

        return deviceId;
    }

    /**
     * Same precedence as getDeviceIdAt; in pager mode it takes the first entry of the message's
     * picture list and falls back to the thumbnail URL when the list is empty. Example: pictures
     * [a, b] give a, and an empty list with thumbnail t gives t.
     */
    private String getImageUrlAt(int position) {
        String imageUrl = null;

        if (TextUtils.isEmpty(this.imageUrl)) {
            if (messageList != null && messageList.get(position) != null) {
                UniAlarmMessageInfo message = messageList.get(position);
                if (message.getPicurlArray().size() != 0) {
                    imageUrl = message.getPicurlArray().get(0);
                } else {
                    imageUrl = message.getThumbUrl();
                }
            }
        } else {
            imageUrl = this.imageUrl;
        }

        return imageUrl;
    }

    private List<Long> getReadMessageIds() {
        List<Long> messageList = null;
        if (readMessageIds != null && readMessageIds.size() > 1) {
            messageList = new ArrayList<>();
            for (Long key : readMessageIds.keySet()) {
                messageList.add(key);
            }
        }
        return messageList;
    }

    /**
     * Built once and cached: RGB_565 bitmaps, the default photo for loading, empty and failed
     * URIs, memory and disk caching, and EXIF orientation respected.
     */
    private DisplayImageOptions getThumbOptions() {
        if (thumbOptions == null) {
            DisplayImageOptions.ImageOptionsBuilder b = DisplayImageOptions.builder()
                    .bitmapConfig(Bitmap.Config.RGB_565);
            b = b.showImageOnLoading(R.drawable.default_photo)
                    .showImageForEmptyUri(R.drawable.default_photo)
                    .showImageOnFail(R.drawable.default_photo);
            thumbOptions = b.cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return thumbOptions;
    }

    /**
     * prefix is the path prefix, deviceId the device id and mark is written twice. Example: prefix P,
     * device D, "L", at 2024-03-05 14:07:09.123 gives "P20240305140709123_D_L_L100305140709.jpg",
     * where 2024 - 2015 + 1 = 10.
     */
    private String buildSaveFileName(String prefix, String deviceId, String mark) {
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("MMddHHmmss");
        int year = dt.getYear() + 1900;
        String fileName = simpleDateFormat.format(dt);
        String fileTime = simpleTimeFormat.format(dt);
        int channel = 1;
        // two-digit year counter, 2015 being 01
        String imagUrl = prefix + fileName + "_" + deviceId + "_" + mark + "_" + mark + String.format("%02d", year - 2015 + channel) + fileTime + ".jpg";
        LocalFileManager.createDirPath(null, imagUrl);
        return imagUrl;
    }

    /**
     * The adapter created here is not attached to the pager; setMessageInfo and setMessages
     * replace and attach their own.
     */
    private void initViews(View view) {
        viewPager = view.findViewById(R.id.photo_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        pagerAdapter = new ImagePagerAdapter();

        photoView = view.findViewById(R.id.photo_view);
        loadingView = view.findViewById(R.id.encrypt_lock);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }

                // The password dialog opens only while the current page is marked undecoded, and
                // it is tied to the pager position at the time of the tap.
                if (isLoading) {
                    showEncryptDialog(viewPager.getCurrentItem());
                }
            }
        });
        photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnPhotoTapListener(new PhotoTapDismissListener());
        // share_button starts a share and save_button a plain save; both go through
        // downloadCurrentImage and ignore fast repeated taps.
        prevButton = view.findViewById(R.id.share_button);
        nextButton = view.findViewById(R.id.save_button);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                downloadCurrentImage(true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                downloadCurrentImage(false);
            }
        });
    }

    /**
     * Sends the collected ids to the message provider under the Channel child type ordinal;
     * nothing is sent when getReadMessageIds returns null.
     */
    private void markChannelsRead() {
        List<Long> messageList = this.getReadMessageIds();
        if (messageList == null) {
            return;
        }
        ServiceProviders.getMessageProvider().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), messageList);
    }

    /**
     * downloadedShare decides whether the saved file is shared or reported as saved; without a
     * SaveCallback nothing is downloaded, even for a share.
     */
    private void downloadCurrentImage(boolean downloadedShare) {
        // An undecoded image is not downloaded; the user sees the encrypted-image toast instead.
        if (isLoading && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        Toast.makeText(activity, activity.getString(R.string.image_encrypted_tip), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }

        if (saveCallback != null) {
            int currentItem = viewPager == null ? 0 : viewPager.getCurrentItem();
            String urlToDownload = null;
            String deviceId = null;
            // Pager mode uses the current message's first picture or its thumbnail, ignoring
            // setImage; when the index is out of range it falls back to the single-image fields.
            // Example: no pages gives current item 0 and size 0, so imageUrl and deviceId from
            // setImage are used.
            if (messageList != null && messageList.size() > currentItem) {
                UniAlarmMessageInfo message = messageList.get(currentItem);
                List<String> urls = message.getPicurlArray();
                if (urls != null && urls.size() > 0) {
                    urlToDownload = message.getPicurlArray().get(0);
                } else {
                    urlToDownload = message.getThumbUrl();
                }
                deviceId = message.getDeviceId();
                saveImage(urlToDownload, deviceId, downloadedShare, saveCallback);
            } else {
                urlToDownload = imageUrl;
                deviceId = this.deviceId;
                saveImage(urlToDownload, deviceId, downloadedShare, saveCallback);
            }
        }
    }

    /**
     * The file name prefix comes from the app provider and depends on downloadedShare. The name is
     * built on the calling thread and handed, with the key read later, to a SaveImageTask run by
     * TaskExecutor. It returns the path, which the caller here ignores.
     */
    private String saveImage(String urlToDownload, String deviceId, boolean downloadedShare, SaveCallback saveCallback) {
        IApp iApp = ServiceProviders.getAppProvider();
        String fileNameTemplate = downloadedShare ? iApp.getLanguage() : iApp.getImei();
        String fileName = buildSaveFileName(fileNameTemplate, deviceId, "L");
        TaskExecutor.execute(new SaveImageTask(this, urlToDownload, fileName, deviceId, downloadedShare, saveCallback));
        return fileName;
    }

    /**
     * Called by ShareOrCallbackRunnable after a share download; sends the file as a content URI
     * through an ACTION_SEND chooser, so activity must be set.
     */
    final void shareImage(String path) throws Exception {
        if (messageList == null || viewPager == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, MediaFileUtils.getContentUri(activity, new File(path)));
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser_title)));
    }

    /**
     * Reloads one view with a password typed in the dialog instead of cacheKey. On success it
     * keeps that password as cacheKey, saves the decoder's key as device password unless it equals
     * the device id, hides the lock and closes the dialog. On error it shows the password-error
     * message and keeps the lock visible.
     */
    private void loadPhoto(String imageUrl, String encryptString, String deviceId, PhotoView imageView, final int position) {
        ImageLoadListener imageLoadingListener = new ImageLoadListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.default_photo);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag("IMAGE_LOADING_COMPLETE");
            }
        };
        // The loader gets both a listener, which sets the bitmap or the default photo, and a
        // decoder whose callback tracks whether the password worked.
        ServiceProviders.getImageLoader().displayImage(imageUrl, imageView, getDisplayOptions(), imageLoadingListener, new DhImageDecoder(DhImageDecoder.asKey(encryptString), deviceId, new DhImageDecoder.DecodeCallback() {
            @Override
            public void onError(int code) {
                // Results for a page that is no longer current are dropped, so they cannot change
                // the lock state of the page on screen.
                if (viewPager != null && position != viewPager.getCurrentItem()) {
                    return;
                }
                isLoading = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (encryptDialog != null && encryptDialog.isVisible()) {
                            encryptDialog.showErrorRes(R.string.password_error);
                        }
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(String key) {
                if (viewPager != null && position != viewPager.getCurrentItem()) {
                    return;
                }
                if (!key.equals(deviceId)) {
                    ServiceProviders.getDeviceProvider().saveDevicePassword(deviceId, key);
                }
                // With hasChanged set, onDismiss passes this key to DismissCallback.
                cacheKey = encryptString;
                isLoading = false;
                hasChanged = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        if (null != encryptDialog && encryptDialog.isVisible()) {
                            encryptDialog.hideKeyboard();
                            encryptDialog.showErrorView();
                            encryptDialog.dismiss();
                            encryptDialog = null;
                        }
                    }
                });
            }
        }));
    }

    /**
     * One dialog instance is reused; showing it while it is already added, visible or being
     * removed is skipped, because adding the same fragment twice fails. activity must be a
     * BaseFragmentActivity for the cast below.
     */
    private void showEncryptDialog(final int currentItem) {
        if (encryptDialog == null) {
            encryptDialog = new VideoEncryptInputDialog(this, R.string.encrypt_dialog_title, R.string.encrypt_dialog_hint, currentItem);
        }
        if (encryptDialog.isAdded() || encryptDialog.isVisible() || encryptDialog.isRemoving()) {
            return;
        }
        // The callback id is refreshed on each opening, so onConfirm reloads the page that is
        // current now, even with a reused dialog.
        encryptDialog.setCallbackId(currentItem);
        encryptDialog.show(((BaseFragmentActivity) activity).getSupportFragmentManager(), encryptDialog.getClass().getName());
    }

    /**
     * Loads a page again with the stored cacheKey and that message's device id, so the decoder
     * callback, now for the current position, can set or clear the lock; the loading matches
     * instantiateItem.
     */
    private void loadItemImage(final int position, PhotoView pageView) {

        String imageUrl = getImageUrlAt(position);

        if (TextUtils.isEmpty(imageUrl))
            ServiceProviders.getImageLoader().displayImage(null, pageView, getDisplayOptions());
        else
            ServiceProviders.getImageLoader().displayImage(imageUrl, pageView, getDisplayOptions(), new ImageLoadListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    pageView.setImageResource(R.drawable.default_photo);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    pageView.setImageBitmap(bitmap);
                    pageView.setTag("IMAGE_LOADING_COMPLETE");
                }
            }, new DhImageDecoder(DhImageDecoder.asKey(cacheKey), messageList.get(position).getDeviceId(), new DhImageDecoder.DecodeCallback() {
                @Override
                public void onError(int code) {
                    if (position != viewPager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.debug(EMPTY_STRING, "onError" + code);
                    isLoading = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onSuccess(String key) {
                    if (position != viewPager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.debug(EMPTY_STRING, "onSuccess");
                    isLoading = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }));
    }

    /**
     * Thumbnail options plus resetViewBeforeLoading, so a view shows the loading image rather than
     * its previous picture while a new one loads; built once.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions.builder()
                    .cloneFrom(getThumbOptions())
                    .resetViewBeforeLoading(true);

            displayOptions = builder.build();
        }
        return displayOptions;
    }

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }


    /**
     * Switches to single-image mode: the stored url and deviceId then take precedence in
     * getImageUrlAt and getDeviceIdAt, photoView is shown and the pager hidden. An empty url shows
     * the default photo without a decoder. Decode results here are not checked against a pager
     * position.
     */
    public void setImage(String url, String deviceId) {
        this.imageUrl = url;
        this.deviceId = deviceId;
        if (!TextUtils.isEmpty(url)) {
            ServiceProviders.getImageLoader().displayImage(url, photoView, getDisplayOptions(),
                    new DhImageDecoder(DhImageDecoder.asKey(cacheKey), deviceId, new DhImageDecoder.DecodeCallback() {
                        @Override
                        public void onError(int errorCode) {
                            LogUtils.debug(EMPTY_STRING, "onError" + errorCode);
                            isLoading = true;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String path) {
                            LogUtils.debug(EMPTY_STRING, "onSuccess");
                            isLoading = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                }
                            });
                        }
                    })
            );

        } else {
            photoView.setImageResource(R.drawable.default_photo);
        }
        photoView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

    }

    /**
     * Only the activity is kept; it must be set before images load or buttons are used.
     */
    public void setActivity(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Appends every alarm message held by the message provider and opens the pager on the message
     * with the same id as the given one, the last match if several; with no match it opens page 0.
     */
    public void setMessageInfo(UniAlarmMessageInfo message) {
        this.currentMessage = message;
        ArrayList<UniAlarmMessageInfo> alarmMessages = (ArrayList<UniAlarmMessageInfo>) ServiceProviders.getMessageProvider().getAlarmMessages();
        if (null != alarmMessages) {
            messageList.addAll(alarmMessages);
        }

        int position = -1;
        for (UniMessageInfo messageInfo : messageList) {
            if (messageInfo.getId() == this.currentMessage.getId()) {
                position = messageList.indexOf(messageInfo);
            }
        }

        // The new adapter makes the pager take the new count before the current item is set.
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        if (position == -1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(position);
        }
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setMessageInfo but with a caller-supplied list; the start page is found with
     * indexOf, so it relies on equals rather than on the id.
     */
    public void setMessages(ArrayList<UniAlarmMessageInfo> messageInfos, UniAlarmMessageInfo message) {
        this.currentMessage = message;
        messageList.addAll(messageInfos);
        int position = messageList.indexOf(this.currentMessage);

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        if (position == -1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(position);
        }
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the device name above the photos.
     */
    public void setDeviceName(String deviceName) {
        ((TextView) rootView.findViewById(R.id.device_name_text)).setText(deviceName);
    }

    /**
     * Affects decoders built after this call, including the ones used by later saves.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * index is the callback id set in showEncryptDialog. The page view for it comes from the
     * pager, falling back to the single photoView when none is registered, and is reloaded with
     * the typed value through loadPhoto.
     */
    @Override
    public void onConfirm(int index, String value) {
        encryptDialog.showLoading();
        ServiceProviders.getStatisticsProvider().reportEvent(activity, "mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
        String imageUrl = getImageUrlAt(index);
        String deviceId = getDeviceIdAt(index);
        PhotoView currentPhotoView = (PhotoView) viewPager.findViewFromObject(index);
        currentPhotoView = currentPhotoView == null ? photoView : currentPhotoView;

        loadPhoto(imageUrl, value, deviceId, currentPhotoView, index);
    }

    /**
     * Closes the dialog but keeps the instance for the next showEncryptDialog.
     */
    @Override
    public void cancel() {
        encryptDialog.dismiss();
    }


    /**
     * Creates a new PhotoView for each page and registers it with the pager by position, which the
     * findViewFromObject calls in onConfirm and onPageSelected depend on.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup viewgroup, int position, Object obj) {
            LogUtils.debug(EMPTY_STRING, "destroyItem");
            viewgroup.removeView((View) obj);
            // Unregisters the page so findViewFromObject no longer returns a removed view.
            viewPager.setObjectForPosition(null, position);
        }

        @Override
        public int getCount() {
            return messageList == null ? 0 : messageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewgroup, final int position) {
            LogUtils.debug(EMPTY_STRING, "instantiateItem");
            // Tapping a page closes the popup.
            final PhotoView pageView = new PhotoView(context);
            pageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            String imageUrl = getImageUrlAt(position);

            // An empty URL lets the loader show its empty-URI image, the default photo, without a
            // decoder.
            if (TextUtils.isEmpty(imageUrl)) {
                ServiceProviders.getImageLoader().displayImage(null, pageView, getDisplayOptions());
            }
            else {
                ServiceProviders.getImageLoader().displayImage(imageUrl, pageView, getDisplayOptions(), new ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        pageView.setImageResource(R.drawable.default_photo);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        pageView.setImageBitmap(bitmap);
                        pageView.setTag("IMAGE_LOADING_COMPLETE");
                    }
                }, new DhImageDecoder(DhImageDecoder.asKey(cacheKey), messageList.get(position).getDeviceId(), new DhImageDecoder.DecodeCallback() {
                    @Override
                    public void onError(int code) {
                        // As in loadPhoto, only the current page may change the lock state.
                        if (position != viewPager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.debug(EMPTY_STRING, "onError" + code);
                        isLoading = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String key) {
                        if (position != viewPager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.debug(EMPTY_STRING, "onSuccess");
                        isLoading = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                }));
            }
            viewgroup.addView(pageView, 0);
            viewPager.setObjectForPosition(pageView, position);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The pager may wrap a page view in an OutlineContainer, so the object is matched
            // against the container's first child; otherwise the view itself must be the object.
            if (view instanceof OutlineContainer) {
                OutlineContainer ho = (OutlineContainer) view;
                if (ho.getChildAt(0) != obj) {
                    return false;
                }
                return true;
            }

            if (view != obj) {
                return false;
            }
            return true;
        }
    }


    /**
     * Records the page id as read, makes the page currentMessage and clears the lock left by the
     * previous page, then loads the page's image again so its decoder can show the lock again for
     * the now-current position.
     */
    @Override
    public void onPageSelected(int position) {
        UniAlarmMessageInfo item = messageList.get(position);
        if (item != null) {
            readMessageIds.put(item.getId(), item.getId());
            currentMessage = item;
        }
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        // The reload happens only when the pager has a PhotoView registered for this position.
        View pageView = viewPager.findViewFromObject(position);
        if (pageView instanceof PhotoView) {
            if (pageView == null) {
                pageView = photoView;
            }
            loadItemImage(position, (PhotoView) pageView);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Closes the password dialog first; dismissAllowingStateLoss avoids the exception a plain
     * dismiss throws after the activity has saved its state. The read ids are sent before the base
     * dismiss.
     */
    @Override
    public void dismiss() {
        if (encryptDialog != null) {
            encryptDialog.dismissAllowingStateLoss();
            encryptDialog = null;
        }
        markChannelsRead();
        super.dismiss();
    }

    /**
     * Runs as this popup's own dismiss listener. It passes the current page's message, null when
     * there are no pages, the lock flag, and the key only if a password was accepted; both flags
     * are then reset so a reused popup starts with them cleared.
     */
    @Override
    public void onDismiss() {
        if (dismissCallback != null) {
            UniAlarmMessageInfo messageInfo = null;
            if (messageList != null && messageList.size() != 0) {
                messageInfo = messageList.get(viewPager.getCurrentItem());
            }
            dismissCallback.onPopupDismissed(messageInfo, isLoading, hasChanged ? cacheKey : EMPTY_STRING);
        }
        hasChanged = false;
        isLoading = false;
        if (popupListener != null) {
            popupListener.onDismiss();
        }
    }
}
