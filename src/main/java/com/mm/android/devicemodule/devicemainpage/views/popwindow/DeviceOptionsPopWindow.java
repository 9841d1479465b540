/*
 * Shows a full-screen sheet of up to two option rows for a device, an AP or a channel;
 * PopWindowFactory constructs it. Each constructor records the window type and the DHDevice, and
 * the AP and channel variants take the device from the object they are given. show(Activity) must
 * run after construction: it stores the activity, looks up the rows, wires the close button, and
 * then fills the rows. Filling needs the activity to load strings. Every dismissal also resets the
 * custom device provider.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceOptionsPopWindow extends BasePopupWindow {

    //Title, subtitle and icon of one option row.
    static class OptionItem {
        String title;
        String subtitle;
        int iconRes;

        public OptionItem(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
        }
    }
    /**
     * The device comes from the AP; channel is left null.
     */
    protected DeviceOptionsPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHAp ap) {
        super(contentView, width, height);
        this.type = type;
        this.device = ap.getDhDevice();
        this.ap = ap;
    }

    /**
     * The device comes from the channel; ap is left null.
     */
    protected DeviceOptionsPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHChannel channel) {
        super(contentView, width, height);
        this.type = type;
        this.device = channel.getDhDevice();
        this.channel = channel;
    }

    /**
     * Both ap and channel are left null.
     */
    protected DeviceOptionsPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHDevice device) {
        super(contentView, width, height);
        this.type = type;
        this.device = device;
    }

    /**
     * Null until show() runs; createOption reads strings through it.
     */
    Activity activity;
    DHDevice device;
    DHAp ap;
    DHChannel channel;

    LinearLayout firstRow;
    LinearLayout secondRow;
    ProgressBar progressBar;
    PopWindowFactory.PopWindowType type;

    /**
     * The title is chosen from the window's type field: LAN, NO_SIMCARD and SIMCARD have their own
     * strings, and every other type keeps the default title. The subtitle is always empty and the
     * icon is 0.
     */
    private OptionItem createOption(PopWindowFactory.PopWindowType type) {
        String title,subTitle;
        title = activity.getString(R.string.device_option_default);
        subTitle = "";
        switch (this.type) {
            case LAN:
                title = activity.getString(R.string.device_option_lan);
                break;
            case NO_SIMCARD:
                title = activity.getString(R.string.device_option_no_simcard);
                break;
            case SIMCARD:
                title = activity.getString(R.string.device_option_simcard);
                break;
        }
        // An empty subtitle makes bindOptions hide the subtitle view; icon 0 leaves the ImageView
        // with no image.
        OptionItem option = new OptionItem(title, subTitle, 0);
        return option;
    }

    /**
     * Builds the option list, which currently holds a single entry, and hands it to the two fixed
     * row slots.
     */
    private void populateOptions() {
        OptionItem firstOption = createOption(type);
        List<OptionItem> options = new ArrayList<>();
        options.add(firstOption);
        bindOptions(options);
    }

    private void bindOptions(List<OptionItem> options) {
        // Only two row views exist, so extra options are dropped. Rows past the list size are not
        // touched, so with one option the second row keeps whatever visibility the layout gives
        // it.
        int itemNum = Math.min(options.size(), 2);
        for (int i = 0; i < itemNum; i++) {
            LinearLayout rowView;
            TextView subTitleView;
            TextView titleView;
            ImageView iconView;
            int iconId;
            // Index 0 maps to the first row's view ids and index 1 to the second's; the ids differ
            // per row, so each lookup is spelled out.
            if (i == 0) {
                rowView = firstRow;
                subTitleView = (TextView) rowView.findViewById(R.id.option_first_subtitle);
                titleView = (TextView) rowView.findViewById(R.id.option_first_title);
                iconId = R.id.option_first_icon;
            } else { // i == 1
                rowView = secondRow;
                subTitleView = (TextView) rowView.findViewById(R.id.option_second_subtitle);
                titleView = (TextView) rowView.findViewById(R.id.option_second_title);
                iconId = R.id.option_second_icon;
            }
            iconView = (ImageView) rowView.findViewById(iconId);
            OptionItem optionItem = options.get(i);
            rowView.setVisibility(View.VISIBLE);
            titleView.setText(optionItem.title);
            iconView.setImageResource(optionItem.iconRes);
            // An empty subtitle is set to GONE rather than left blank, so the title row does not
            // keep space for it.
            if (!TextUtils.isEmpty(optionItem.subtitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(optionItem.subtitle);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        this.activity = activity;
        View contentView = getContentView();
        ImageView close = (ImageView) contentView.findViewById(R.id.close_button);
        firstRow = (LinearLayout) contentView.findViewById(R.id.option_first_row);
        secondRow = (LinearLayout) contentView.findViewById(R.id.option_second_row);
        progressBar = (ProgressBar) contentView.findViewById(R.id.option_progress_bar);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        populateOptions();
    }

    @Override
    public void updateLayout(Activity ownerActivity, boolean isRefreshing) {

    }

    /**
     * The custom device provider is reset on every close, whether from the close button or from
     * any other dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ServiceProviders.getDhDeviceCustomProvider().reset();
    }
}
