/*
 * Drives a system message screen. loadMessages shows progress, resets the model loader and
 * requests page 0 with AppConstant.PAGE_SIZE items, and the loader answers through onSuccess or
 * onError. onSuccess replaces the local copy and shows it. Item clicks open SystemDetailActivity
 * with the chosen message as the serializable "message" extra.
 */
package com.mm.android.ralbera.message.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.message.SystemDetailActivity;
import com.mm.android.ralbera.message.adapter.SystemMessageAdapter;
import com.mm.android.ralbera.message.contract.ListCallback;
import com.mm.android.ralbera.message.contract.SystemMessageView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for a system message list. It loads through the message model's SystemMessagePresenter and keeps its own copy
 * of the shown messages for item clicks.
 */
public class SystemMessagePresenter extends BaseSubscriptionHandler implements ListCallback<List<SystemMessage>>, SystemMessageAdapter.ItemClickListener {
    private final SystemMessageView view;

    private final com.mm.android.ralbera.message.model.SystemMessagePresenter loader;

    private final List<SystemMessage> messages;

    private final Context context;

    public SystemMessagePresenter(Context context, SystemMessageView view, int type) {
        this.context = context;
        this.view = view;
        this.loader = new com.mm.android.ralbera.message.model.SystemMessagePresenter(type);
        loader.setCallback(this);
        messages = new ArrayList<>();
    }

    public void loadMessages() {
        view.showProgress();
        loader.reset();
        loader.requestPage(0, AppConstant.PAGE_SIZE);
    }

    @Override
    public void onSuccess(List<SystemMessage> result) {
        // The list is replaced, not appended, so each load shows only its own results.
        messages.clear();
        messages.addAll(result);
        view.hideProgress();
        view.showMessageList(result);
    }

    /**
     * Clears the loader's data and the local copy, but does not refresh the view.
     */
    public void clearMessages() {
        loader.remove();
        loader.reset();
        messages.clear();
    }

    @Override
    public void onItemClick(View view, int position) {
        // An empty list or a null entry makes the click do nothing.
        if (messages.size() == 0 || messages.get(position) == null) {
            return;
        }
        SystemMessage message = messages.get(position);
        Intent intent = new Intent(context, SystemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onError(String errorTips, int errorNum) {
        view.hideProgress();
        view.onNoMessages();
        view.showToastInfo(errorTips, errorNum);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            default:
                break;
        }
    }
}
