/*
 * Shows one system or advertisement message passed in the launch extras under "message". onCreate
 * sets the layout, runs the base setup, then calls init, which wires the title bar's click handler
 * to this view and fills in the heading, title, text, time and optional image. The handler closes
 * the screen through viewFinish.
 */
package com.mm.android.ralbera.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.message.presenter.TitleClickHandler;
import com.mm.android.ralbera.message.contract.FinishableView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;

public class SystemDetailActivity extends BaseActivity implements FinishableView {
    @BindView(R.id.me_notify_detail_title)
    private CommonTitle titleBar;

    @BindView(R.id.me_notify_detail_notify_title)
    private TextView notifyTitleView;

    @BindView(R.id.me_notify_detail_content)
    private TextView contentView;

    @BindView(R.id.me_notify_detail_time)
    private TextView timeView;

    @BindView(R.id.me_notify_detail_notify_image)
    private ImageView imageView;

    /**
     * The click handler is attached before the message check, so the title bar still works when
     * the extras carry no message and the fields stay empty.
     */
    private void init() {
        TitleClickHandler handler = new TitleClickHandler(this);
        titleBar.setOnTitleClickListener(handler);

        Bundle bundle = getIntent().getExtras();
        SystemMessage message = (SystemMessage) bundle.getSerializable("message");
        if (message == null) {
            return;
        }

        // Only the advertisement type gets its own heading; every other type is shown as a system
        // message.
        if (message.getNotifyType() == AppConstant.NOTIFY_TYPE_ADVERTISEMENT) {
            titleBar.setTitleTextCenter(getResources().getString(R.string.me_notify_advertisement));
        } else {
            titleBar.setTitleTextCenter(getResources().getString(R.string.me_notify_sys_message));
        }

        notifyTitleView.setText(message.getNotifyTitle());
        contentView.setText(message.getNotifyContent());
        timeView.setText(message.getNotifyTime());

        String imgUrl = message.getNotifyImage();
        // The image is loaded only for an address starting with "http"; for anything else the
        // image view keeps its layout content. Loading and failure both show the same placeholder
        // picture.
        if (imgUrl.length() > 0 && imgUrl.startsWith("http")) {
            ServiceProviders.getImageLoader().displayImage(imgUrl,imageView,
                    DisplayImageOptions.builder()
                            .showImageOnLoading(R.drawable.message_body_picture)
                            .showImageOnFail(R.drawable.message_body_picture)
                            .cacheInMemory(true).build());

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_system_detail);
        // init reads the @BindView fields, so it runs after the layout is set and the base class
        // setup has finished.
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void viewFinish() {
       finish();
    }
}
