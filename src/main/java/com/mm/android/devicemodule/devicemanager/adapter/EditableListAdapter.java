/*
 * Shows a fixed list of labelled text fields and keeps an in-memory copy of their values in step
 * with what the user types. A touch on a field records its row as focusedPosition. The per-row
 * TextChangeWatcher writes text back into values, and notifies the listener, only for that row.
 * Recycled rows carry a holder whose watcher is re-pointed at the current position before the
 * field text is set.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class EditableListAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    private List<String> values;
    /**
     * -1 means no field has been touched yet, so no watcher writes anything until the first touch.
     */
    private int focusedPosition = -1;
    private OnValuesChangedListener listener;

    class TextChangeWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Writes only for the touched row, because the setText calls made while binding other
            // rows also fire this method and must not overwrite their values; the size check
            // covers values being shorter than labels.
            if (position < values.size() && position == focusedPosition) {
                values.set(position, s.toString());
                if (listener != null) {
                    listener.onValuesChanged(values);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Both lists are copied, so later changes to the caller's lists are not seen; getCount follows
     * labels, so values may hold fewer entries.
     */
    public EditableListAdapter(Context context, List<String> labels, List<String> values) {
        this.context = context;
        this.labels = new ArrayList<>();
        this.values = new ArrayList<>();
        this.labels.addAll(labels);
        this.values.addAll(values);
    }

    private class EditRowHolder {
        TextView titleView;
        ClearEditText editText;
        TextChangeWatcher watcher;

        public void bind(int i) {
            watcher.setPosition(i);
        }
    }

    // whether the text is taller than the visible area of the field
    private boolean canScroll(EditText editText) {
        // Example: a layout height of 100 in a 200-pixel inner area gives a difference of -100,
        // and at scrollY 0 neither test holds, so the result is false.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditRowHolder holder;
        View v;
        if (convertView == null) {
            holder = new EditRowHolder();

            v = LayoutInflater.from(context).inflate(R.layout.editable_list_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.tv_item_title);
            holder.editText = (ClearEditText) v.findViewById(R.id.et_item_value);
            holder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The tag is the row position set at the end of getView, so it is current for
                    // whichever row this recycled field now shows.
                    focusedPosition = (int) v.getTag();
                    return false;
                }
            });
            holder.watcher = new TextChangeWatcher();
            // The pattern lists code-point ranges from Unicode's emoticon, pictograph, transport,
            // miscellaneous symbol and dingbat blocks; RegexInputFilter decides how input matching
            // them is handled.
            InputFilter[] filters = {new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]")};
            holder.editText.setFilters(filters);
            holder.editText.setTextWathcher(holder.watcher);
            holder.editText.setVisiableClearIcon(false);
            holder.bind(position);
            v.setTag(holder);
        } else {
            holder = (EditRowHolder) convertView.getTag();
            // Re-pointing the watcher before the setText below ties text changes of a reused field
            // to its new row rather than the old one.
            holder.bind(position);
            v = convertView;
        }

        if (position < labels.size()) {
            holder.titleView.setText(labels.get(position));
        }
        // When values has no entry for this row, the field keeps the text of the row it last
        // showed.
        if (position < values.size()) {
            holder.editText.setText(values.get(position));
        }

        holder.editText.setTag(position);
        if (focusedPosition == position) {
        	holder.editText.setSelection(holder.editText.getText().length());
        }
        return v;
    }

    /**
     * Returns the adapter's own list, the same one handed to the listener, so edits to it change
     * the adapter's values.
     */
    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values.clear();
        this.values.addAll(values);
    }

    public void setListener(OnValuesChangedListener listener) {
        this.listener = listener;
    }

    public interface OnValuesChangedListener {
        public void onValuesChanged(List<String> values);
    }
}
