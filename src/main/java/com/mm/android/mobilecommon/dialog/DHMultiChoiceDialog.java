/*
 * Shows a list of strings in a dialog and reports which row was tapped. Builder collects the
 * context, title, message, items, title colour and listeners, and build() copies them into a new
 * instance through private setters, so all of them must be set before the dialog is shown. When
 * the view is created, initView fills the title, the message and a vertical RecyclerView backed by
 * ItemAdapter; onViewCreated then applies the touch-outside setting and onResume sizes the window.
 * Each row tap dismisses the dialog, and onDismiss calls the dismiss listener before dropping all
 * three listener references.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.BaseViewHolder;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.util.List;

public class DHMultiChoiceDialog extends BaseDialogFragment {
    private String title;
    private CharSequence message;
    private ItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private ViewCreatedListener viewCreatedListener;
    private List<String> items;
    /**
     * -1 means no colour was chosen, and initView then keeps the layout's own title colour.
     */
    private int textColor = -1;
    private ItemAdapter adapter;
    private TextView titleView;
    private TextView messageView;
    private RecyclerView recyclerView;
    /**
     * Context handed over by the Builder; it is used only to create the list's layout manager.
     */
    private Context context;

    private void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Sets the width to 4/5 of widthPixels, or of heightPixels in landscape. A 1080 x 2400
     * portrait screen gives 864 px, and the same screen in landscape (heightPixels 1080) also
     * gives 864. Returns early while the activity is absent or finishing.
     */
    private void adjustWindowSize() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        // getDialog() or its window may be unavailable; any exception leaves lp null, and the
        // window keeps its current size.
        try {
            lp = getDialog().getWindow().getAttributes();
        } catch (Exception e) {
        }
        if (null != lp) {
            // Negative y offset of density * 100 / 3 pixels; at density 3.0 that is -100.
            lp.y = (int) (-ScreenUtils.getDensity(getActivity()) * 100 / 3.0f);
            DisplayMetrics d = getContext().getResources().getDisplayMetrics();
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    lp.width = d.heightPixels * 4 / 5;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                default:
                    lp.width = d.widthPixels * 4 / 5;
                    break;
            }
            getDialog().getWindow().setAttributes(lp);
        }
    }

    private void setItems(List<String> items) {
        this.items = items;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Relies on title, message, items and context already stored by build(); the title and message
     * rows are hidden when their text is empty.
     */
    private void initView(View root) {
        titleView = root.findViewById(R.id.title);
        messageView = root.findViewById(R.id.message);
        recyclerView = root.findViewById(R.id.recycler_view);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The colour is applied even when the title row is hidden.
        if (textColor != -1) {
            titleView.setTextColor(textColor);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A new adapter is made on each view creation and fed the same items list.
        adapter = new ItemAdapter(recyclerView);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // A click on the last item only dismisses the dialog
                if (null != itemClickListener) {
                    // The size is read at click time, so with four items a tap on position 3 calls
                    // no listener.
                    if (position != (items.size() - 1)) {
                        itemClickListener.onItemClick(DHMultiChoiceDialog.this, position);
                    }
                }
                // Runs on every tap, after the listener when one was called.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * which is the adapter position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(DHMultiChoiceDialog dialog, int which);
    }

    private void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    /**
     * Called from onCreateView after initView has filled the views, before the root is returned.
     */
    public interface ViewCreatedListener {
        void onReady();
    }

    /**
     * Binds each string to the item_text view of one item_multi_choice row.
     */
    class ItemAdapter extends BaseRecyclerAdapter<String> {
        public ItemAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_multi_choice);
        }

        @Override
        public void bindItem(BaseViewHolder holder, String item, int position) {
            TextView titleView = (TextView) holder.findView(R.id.item_text);
            titleView.setText(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied; the width is
        // set later in adjustWindowSize.
        View root = inflater.inflate(R.layout.dialog_multi_choice, null);
        initView(root);

        if (null != viewCreatedListener) {
            viewCreatedListener.onReady();
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != onDismissListener) {
            onDismissListener.onDismiss(dialog);
        }
        // Cleared after the dismiss callback, so a later dismiss or a late click reaches no
        // listener.
        itemClickListener = null;
        onDismissListener = null;
        viewCreatedListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a rotation recomputes the width.
        adjustWindowSize();
    }

    /**
     * Read in onViewCreated, so it must be set before the view is created; false keeps outside
     * taps from closing the dialog.
     */
    boolean cancelOnTouchOutside = false;

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public static class Builder {
        private Context context;
        private List<String> items;
        private String title;
        private CharSequence message;
        private ItemClickListener itemClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private ViewCreatedListener viewCreatedListener;
        private int textColor = -1;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Copies only the values that were set: listeners when not null, title and message when
         * not empty, and colour when not -1. items and cancelable are always passed on, so items
         * is null if setItems was never called.
         */
        public DHMultiChoiceDialog build() {
            DHMultiChoiceDialog dialog = new DHMultiChoiceDialog();

            if (null != onDismissListener) {
                dialog.setOnDismissListener(onDismissListener);
            }

            if (null != itemClickListener) {
                dialog.setItemClickListener(itemClickListener);
            }

            if (null != viewCreatedListener) {
                dialog.setViewCreatedListener(viewCreatedListener);
            }
            dialog.setContext(context);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (textColor != -1) {
                dialog.setTextColor(textColor);
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            dialog.setItems(items);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
            this.viewCreatedListener = viewCreatedListener;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.message = context.getResources().getString(messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.title = context.getResources().getString(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColor(int color) {
            // Takes a colour resource id and resolves it now with the Builder's context.
            this.textColor = context.getResources().getColor(color);
            return this;
        }

    }
}
