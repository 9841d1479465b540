package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of a wheel whose items show a text. An item is a plain TextView unless an item layout
 * is given; then the text goes into the TextView of that layout named by the item text id (or the
 * layout's root when no id is given).
 */
public abstract class AbstractWheelTextAdapter {

    /** Item resource meaning "a plain TextView". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** No resource. */
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    /** Text size in sp of plain TextView items. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** @return the number of items */
    public abstract int getItemsCount();

    /** @return the text of the item at index */
    protected abstract CharSequence getItemText(int index);

    /**
     * The view of the item at index, reusing convertView when given; null when index is out of
     * range.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    /** Styles a plain TextView item. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View text = view.findViewById(textResource);
        return text instanceof TextView ? (TextView) text : null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        if (resource == NO_RESOURCE) {
            return null;
        }
        return inflater.inflate(resource, parent, false);
    }
}
