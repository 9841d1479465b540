/*
 * Loads system notification messages page by page and gathers them for a ListCallback. requestPage
 * builds a JSON query and calls RalbeRaComponentApi.GetSystemNty on a ThreadHandler worker. It
 * then posts back to the handler, where the response is parsed, appended to the kept list and
 * delivered. reset cancels queued work, empties the list and bumps a generation counter, so that
 * responses to requests made before the reset are dropped. remove detaches the listener, and once
 * it is detached the posted callbacks do nothing.
 */
package com.mm.android.ralbera.message.model;

import android.os.Handler;

import com.mm.android.ralbera.message.contract.ListCallback;
import com.mm.android.ralbera.message.contract.ListPresenter;
import com.mm.android.ralbera.share.ThreadHandler;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessagePresenter implements ListPresenter<List<SystemMessage>> {

    /**
     * Worker that runs the blocking API call so it stays off the handler thread.
     */
    private final ThreadHandler executor = ThreadHandler.create();
    /**
     * Bound to the Looper of the thread that builds the presenter, so construction must happen on
     * a thread that has one; parsing and callbacks run there.
     */
    private final Handler handler = new Handler();
    private final int messageType;
    /**
     * Holds every page loaded since the last reset; each successful page is appended rather than
     * replacing earlier ones.
     */
    private final List<SystemMessage> messages = new LinkedList<>();
    /**
     * Changes on each reset; only read and written on the handler thread.
     */
    private int generation;
    private ListCallback<List<SystemMessage>> listener;

    public SystemMessagePresenter(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Hands the listener the kept list instance itself, so the list the listener holds is the same
     * one that later pages are added to.
     */
    private void notifyMessagesLoaded(final List<SystemMessage> loaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(loaded);
                }
            }
        });
    }

    /**
     * The null check runs when the posted task executes, so a listener removed in the meantime
     * gets no call.
     */
    private void notifyLoadFailed(final int errorCode) {
        // The text is resolved before posting; the callback runs in a later pass of the handler
        // thread.
        final String message = BaseApplication.getInstance().getResources().getString(R.string.notify_msg_list_fail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message, errorCode);
                }
            }
        });
    }

    /**
     * Parses into a fresh list first, so a failed response adds nothing to the pages already kept.
     */
    private void parseResponse(String response, int responseType) {
        LinkedList<SystemMessage> loaded = new LinkedList<>();
        int result = JsonResponseParser.parseSystemMessages(response, responseType, loaded);
        // 20000 is the success code of the parser
        if (result != 20000) {
            notifyLoadFailed(result);
        } else {
            // Two successful pages of 20 give the listener a list of 40 on the second success.
            messages.addAll(loaded);
            notifyMessagesLoaded(messages);
        }
    }

    @Override
    public void setCallback(ListCallback<List<SystemMessage>> callback) {
        this.listener = callback;
    }

    @Override
    public void requestPage(final int pageNum, final int numsPerPage) {
        final int requestGeneration = generation;
        executor.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // If building a field fails the exception is only printed, and the request is
                // still sent with whatever fields were put.
                try {
                    jsonObject.put("PageNum", pageNum);
                    jsonObject.put("NumsPerPage", numsPerPage);
                    jsonObject.put("Type", messageType);
                    jsonObject.put("Order", "DESC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocking call on the worker thread; its raw string result is passed to the
                // handler thread for parsing.
                final String response = RalbeRaComponentApi.instance().GetSystemNty(jsonObject.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale results: a request made at generation 0 and answered after
                        // reset has raised it to 1 fails 0 == 1 and is never parsed.
                        if (requestGeneration == generation) {
                            parseResponse(response, messageType);
                        }
                    }
                });
            }
        });
    }

    /**
     * Queued requests are cancelled, and the generation bump discards any request whose response
     * is already on its way back.
     */
    public void reset() {
        executor.cancelAll();
        generation++;
        messages.clear();
    }

    @Override
    public void cancelRequest() {
    }

    /**
     * Only the listener is cleared; requests still running finish, but their posted callbacks find
     * no listener.
     */
    @Override
    public void remove() {
        listener = null;
    }
}
