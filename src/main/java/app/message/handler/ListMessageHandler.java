package app.message.handler;

import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;

import java.util.List;

/**
 * Handler of a list that is requested page by page: each successful page (what == 1, a List<T> in
 * obj) goes to onLoadSuccess, then the next page is requested while hasMore is true. The last
 * page, or a failure (what == 2), ends with onLoadFinished.
 */
public abstract class ListMessageHandler<T> extends MessageHandler {

    public abstract void loadMore();

    public abstract boolean hasMore();

    public abstract void onLoadFinished(boolean isFailure, Message msg);

    public abstract void onLoadSuccess(List<T> models);

    @Override
    protected void handleBusiness(Message msg) {
        if (msg.what == 1) {
            List<T> models = (List<T>) msg.obj;
            if (models != null) {
                onLoadSuccess(models);
            }
            if (hasMore()) {
                loadMore();
            } else {
                onLoadFinished(false, msg);
            }
        } else if (msg.what == 2) {
            onLoadFinished(true, msg);
        }
    }
}
