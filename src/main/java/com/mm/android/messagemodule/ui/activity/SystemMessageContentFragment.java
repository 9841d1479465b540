/*
 * Shows one system message that arrives in the fragment arguments under KEY_MESSAGE_INFO. It reads
 * the message in onCreate, binds the views in onCreateView and fills them in onViewCreated.
 * Without a message, every view is left empty.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.DateUtils;

public class SystemMessageContentFragment extends BaseFragment {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private ImageView imageView;
    private UniSystemMessageInfo messageInfo;
    /**
     * PushDetailActivity and SystemMessageFragment use this same key to pass the message in
     * intents and bundles.
     */
    public static String KEY_MESSAGE_INFO = "systemMessageInfo";

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.message_title);
        timeView = view.findViewById(R.id.message_time);
        contentView = view.findViewById(R.id.message_content);
        imageView = view.findViewById(R.id.message_image);
    }

    private void initViews(View baseView) {
        bindViews(baseView);
    }

    private void parseArguments() {
        if (getArguments() == null) {
            return;
        }
        messageInfo = (UniSystemMessageInfo)getArguments().getSerializable(KEY_MESSAGE_INFO);
    }

    private void loadImage() {
        if (messageInfo == null) {
            return;
        }
        String imgURL = messageInfo.getImgURL();
        // Only links that start with "http" are loaded, which covers "https" as well. The default
        // image shows while loading and on failure. Any other link hides the image view.
        if (!TextUtils.isEmpty(imgURL) && (imgURL.startsWith("http") || imgURL.startsWith("https"))) {
            imageView.setVisibility(View.VISIBLE);
            ServiceProviders.getImageLoader().displayImage(imgURL,imageView,DisplayImageOptions.builder().showImageOnLoading(R.drawable.default_image)
                    .showImageOnFail(R.drawable.default_image)
                    .cacheInMemory(true)
                    .build());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showMessageData() {
        if (messageInfo == null) {
            return;
        }
        String title = messageInfo.getTitle();
        // Without a title, the start of the content is shown instead
        try {
            // With an empty title and non-empty content, the title becomes the first 15 characters
            // plus "...". A 40-character content gives its first 15 characters followed by "...".
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(messageInfo.getContent())) {
                title = messageInfo.getContent().substring(0, 15) + "...";
            }
        } catch (IndexOutOfBoundsException e) {
            // Content shorter than 15 characters makes substring throw, so the whole content
            // becomes the title. An 8-character content is shown as is, without dots.
            title = messageInfo.getContent();
        }

        titleView.setText(title);
        // The message time is shown down to the second, with the date in year/month/day order.
        timeView.setText(DateUtils.formatTime(messageInfo.getTime(),
                "yyyy/MM/dd HH:mm:ss"));
        contentView.setText(messageInfo.getContent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message_content, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMessageData();
        loadImage();
    }

}
