package app.ui.tabs;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder for one list row: inflates the row layout once, keeps itself as the row's tag, and caches
 * the views looked up by id.
 */
public class ViewHolder {

    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View rootView) {
        this.rootView = rootView;
        rootView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or inflates layoutId into a new row when convertView is
     * null or was made by another holder.
     */
    public static ViewHolder obtain(int layoutId, View convertView, Context context, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
