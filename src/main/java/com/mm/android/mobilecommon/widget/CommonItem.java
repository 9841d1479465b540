/*
 * The row's layout is inflated into itself and every child view is looked up once in the
 * constructor. The constructor also wires the switch, tick and description clicks to listener
 * fields, which may be set or replaced at any time. Whether the switch shows depends on two
 * things, the switchVisible flag and the spinner's visibility, and setLoadingVisible and
 * setSwitchVisible each recompute it from both. Disabled parts are marked by half opacity.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.image.DownloadWorkerImpl;
import com.mm.android.mobilecommon.image.FileImageDecoder;

/**
 * A settings row: an optional icon, a title with an optional description below it, and at the
 * end a value text (name), a loading spinner, a switch, a tick and an arrow. A tap on the switch
 * goes to the ItemSwitchClickListener, which sets the new state once it is applied; a tap on the
 * tick goes to the ItemTickClickListener.
 */
public class CommonItem extends RelativeLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView nameView;
    private final ProgressBar loadingView;
    private final ImageView switchView;
    private final ImageView tickView;
    private final ImageView arrowView;
    private final View bottomLine;
    /**
     * What the caller asked for; the switch is actually shown only while the spinner is hidden.
     */
    private boolean switchVisible = false;
    private ItemSwitchClickListener switchClickListener;
    private ItemTickClickListener tickClickListener;
    private LinkListener linkListener;

    public CommonItem(Context context) {
        this(context, null);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the inflated views inside this row, which is why the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_common_item, this, true);
        imageView = findViewById(R.id.item_image);
        titleView = findViewById(R.id.item_title);
        descriptionView = findViewById(R.id.item_description);
        nameView = findViewById(R.id.item_name);
        loadingView = findViewById(R.id.item_loading);
        switchView = findViewById(R.id.item_switch);
        tickView = findViewById(R.id.item_tick);
        arrowView = findViewById(R.id.item_arrow);
        bottomLine = findViewById(R.id.item_bottom_line);
        // The click is only reported: the switch's selected state is not flipped here, so the
        // listener must call setSwitchSelected.
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchClickListener != null) {
                    switchClickListener.onCommonSwitchClick(CommonItem.this);
                }
            }
        });
        tickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickClickListener != null) {
                    tickClickListener.onModeItemClick(CommonItem.this);
                }
            }
        });
        // The description takes clicks even with no link listener set; such taps are then ignored.
        descriptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkListener != null) {
                    linkListener.onLinkClick(CommonItem.this);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * This setTextSize overload takes sp units.
     */
    public void setTitleSize(int sp) {
        titleView.setTextSize(sp);
    }

    public void setTitleEnable(boolean enable) {
        titleView.setEnabled(enable);
        titleView.setAlpha(enable ? 1.0f : 0.5f);
    }

    /** The value shown at the end of the row. */
    public void setName(String name) {
        nameView.setText(name);
    }

    public void setName(int nameRes) {
        nameView.setText(nameRes);
    }

    public String getName() {
        // Returns the value text as shown; an unset value gives an empty string.
        return nameView.getText().toString();
    }

    /** Sets the value and hides the arrow. */
    public void setNoArrowName(String name) {
        setName(name);
        setSubVisible(false);
    }

    public void setNoArrowName(int nameRes) {
        setName(nameRes);
        setSubVisible(false);
    }

    /** A null or empty text hides the description. */
    public void setDescription(String description) {
        descriptionView.setText(description);
        // GONE removes the empty line from the layout instead of keeping its space.
        descriptionView.setVisibility(description == null || description.isEmpty() ? GONE : VISIBLE);
    }

    public void setDescription(int descriptionRes) {
        // 0 is treated as no resource and hides the description, since getString(0) would throw.
        setDescription(descriptionRes == 0 ? null : getResources().getString(descriptionRes));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        // A resource id of 0 clears and hides the icon.
        imageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** Shows the image at uri as the icon, passed through decoder (e.g. decrypted) once downloaded. */
    public void loadImage(String uri, FileImageDecoder decoder) {
        // Made visible before the download starts, so the icon slot is laid out while the image
        // loads.
        imageView.setVisibility(VISIBLE);
        DownloadWorkerImpl.getInstance().displayImage(uri, imageView, null, decoder);
    }

    /** Shows or hides the arrow. */
    public void setSubVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineLeftMargin(int px) {
        // The line's layout params must be MarginLayoutParams or this cast throws. setLayoutParams
        // is called again so the changed margin is laid out.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
        params.leftMargin = px;
        bottomLine.setLayoutParams(params);
    }

    /** While loading, the spinner replaces the switch. */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
        // For example, with switchVisible true the spinner hides the switch and removing it shows
        // the switch again; with switchVisible false the switch stays hidden either way.
        switchView.setVisibility(!visible && switchVisible ? VISIBLE : GONE);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    public void setSwitchVisible(boolean visible) {
        switchVisible = visible;
        // Asking for the switch while loading only records the request, and a later
        // setLoadingVisible(false) shows it.
        switchView.setVisibility(visible && loadingView.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    public void setSwitchSelected(boolean selected) {
        // Selected is the switch's on state, read back by isSwitchSelected and isSwitchChecked; a
        // tap does not change it.
        switchView.setSelected(selected);
    }

    public boolean isSwitchSelected() {
        return switchView.isSelected();
    }

    public boolean isSwitchChecked() {
        return isSwitchSelected();
    }

    public void setSwitchEnable(boolean enable) {
        switchView.setEnabled(enable);
        switchView.setAlpha(enable ? 1.0f : 0.5f);
    }

    public void setTickVisible(boolean visible) {
        tickView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTickSelected(boolean selected) {
        tickView.setSelected(selected);
    }

    public void setItemClickable(boolean clickable) {
        setClickable(clickable);
    }

    /** Enables or disables the whole row; a disabled row is drawn at half opacity. */
    public void setItemEnable(boolean enable) {
        // The row and its two clickable children are disabled. The listeners stay set, but a
        // disabled view does not deliver clicks.
        setEnabled(enable);
        switchView.setEnabled(enable);
        tickView.setEnabled(enable);
        // Alpha on the row fades all its children at once, unlike setSwitchEnable and
        // setTitleEnable, which fade one view.
        setAlpha(enable ? 1.0f : 0.5f);
    }

    public void disable() {
        setItemEnable(false);
    }

    public void applyDisabledStyle() {
        setItemEnable(false);
    }

    public void setContentClickListener(OnClickListener listener) { setOnClickListener(listener); }

    /** A row that takes switch clicks shows its switch. */
    public void setOnSwitchClickListener(ItemSwitchClickListener listener) {
        switchClickListener = listener;
        // Passing null hides the switch again.
        setSwitchVisible(listener != null);
    }

    public void setTickClickListener(ItemTickClickListener listener) {
        tickClickListener = listener;
    }

    /** The description acts as a link. */
    public void setLinkListener(LinkListener listener) {
        linkListener = listener;
    }

    public interface ItemSwitchClickListener {
        void onCommonSwitchClick(View view);
    }

    /**
     * Adds nothing, so a listener of this type can be passed wherever an ItemSwitchClickListener
     * is taken.
     */
    public interface OnSwitchClickListener extends ItemSwitchClickListener {
    }

    public interface ItemTickClickListener {
        void onModeItemClick(View view);
    }

    public interface LinkListener {
        void onLinkClick(View view);
    }
}
