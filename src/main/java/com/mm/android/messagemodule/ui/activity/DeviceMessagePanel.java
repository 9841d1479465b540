/*
 * Shows a list panel inside a ViewGroup the host passes in, backed by the PreviewMsgPlaybackVM
 * that belongs to the host fragment. Showing the panel inflates it, sets up the view model with
 * the child's ids, builds the adapter over that view model and starts loading today's messages.
 * Changes to the view model's load state and delete result both rebuild the whole list from its
 * message list. When the playing message changes, the change goes to the listener. The speed and
 * recording flags combine into one gate that both dims the list and blocks its touches.
 */
package com.mm.android.messagemodule.ui.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.ralbera.R;

import java.util.Date;

import kotlin.Triple;

/**
 * Event message panel under live preview: the messages of one device child for today, shown over
 * the player's area. Picking a message tells the host to play it; closing the panel tells the
 * host that message playback ended. Selection is blocked while recording and off normal speed.
 */
public class DeviceMessagePanel {

    /**
     * What the host does for the panel.
     */
    public interface OnActionListener {
        /**
         * Called whenever the view model's playing message becomes non-null, so a message started
         * through PreviewMsgPlaybackVM.play or playLatest also reaches the host.
         */
        void onAlarmMessageSelected(UniAlarmMessageInfo alarmMessageInfo);

        /**
         * Called only from the close button, after the panel has been removed; calling dismiss()
         * directly does not call it.
         */
        void onMessagePlaybackClosed();
    }

    /**
     * The child whose messages the panel lists.
     */
    public static class Params {
        /**
         * deviceId, childId and deviceType go to PreviewMsgPlaybackVM.init on each show; name is
         * used only as the panel title.
         */
        final String deviceId;
        final String childId;
        final String deviceType;
        final String name;

        public Params(String deviceId, String childId, String deviceType, String name) {
            this.deviceId = deviceId;
            this.childId = childId;
            this.deviceType = deviceType;
            this.name = name;
        }
    }

    private final OnActionListener listener;
    /**
     * Taken from ViewModelProvider(host) in the constructor, so every caller that asks the same
     * host fragment for PreviewMsgPlaybackVM shares it.
     */
    private final PreviewMsgPlaybackVM viewModel;
    private Fragment host;
    /**
     * Stays non-null after the first show; isShowing tests whether it is attached, so a dismissed
     * panel is inflated again on the next show.
     */
    private View panelView;
    private ViewGroup parent;
    private EventMsgAdapter adapter;
    private TextView emptyView;
    /**
     * With normalSpeed true and recording false, a new panel starts out selectable.
     */
    private boolean normalSpeed = true;
    private boolean recording;

    public DeviceMessagePanel(Fragment host, OnActionListener listener) {
        this.host = host;
        this.listener = listener;
        this.viewModel = new ViewModelProvider(host).get(PreviewMsgPlaybackVM.class);
        // The observed values carry no messages, and the delete result triple is ignored; each
        // change copies the whole of viewModel.getAlarmMessages into the adapter.
        viewModel.stateLiveData().observe(host, new Observer<PreviewMsgPlaybackVM.UiState>() {
            @Override
            public void onChanged(PreviewMsgPlaybackVM.UiState uiState) {
                refreshList();
            }
        });
        viewModel.resultLiveData().observe(host, new Observer<Triple<Integer, Boolean, Integer>>() {
            @Override
            public void onChanged(Triple<Integer, Boolean, Integer> result) {
                refreshList();
            }
        });
        viewModel.getPlayingMessage().observe(host, new Observer<UniAlarmMessageInfo>() {
            @Override
            public void onChanged(UniAlarmMessageInfo info) {
                // Null values are skipped so that the host is never asked to play nothing.
                if (info != null) {
                    DeviceMessagePanel.this.listener.onAlarmMessageSelected(info);
                }
            }
        });
    }

    public void bindHost(Fragment host) {
        this.host = host;
    }

    public PreviewMsgPlaybackVM getViewModel() {
        return viewModel;
    }

    public boolean isShowing() {
        return panelView != null && panelView.getParent() != null;
    }

    public void show(ViewGroup parent, Params params) {
        // While the panel is attached, a second show does nothing, including when its Params name
        // a different child; call dismiss first.
        if (isShowing()) {
            return;
        }
        this.parent = parent;
        // Inflated without attaching, and added to parent only at the end of show, once the
        // adapter and listeners are in place.
        panelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_module_device_message_panel, parent, false);
        ((TextView) panelView.findViewById(R.id.event_panel_title)).setText(params.name);
        emptyView = panelView.findViewById(R.id.event_panel_empty);
        panelView.findViewById(R.id.event_panel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onMessagePlaybackClosed();
            }
        });
        RecyclerView list = panelView.findViewById(R.id.event_list);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // Must come before the adapter and before load, because both read the ids from the view
        // model.
        viewModel.init(params.deviceId, params.childId, params.deviceType);
        adapter = new EventMsgAdapter(parent.getContext(), viewModel);
        adapter.setEventLooper(new EventMsgAdapter.IEventLooper() {
            @Override
            public void onEventDelete(int pos) {
                // The deletion runs on a background thread; the row disappears only when
                // resultLiveData reports it and refreshList runs.
                viewModel.delete(pos);
            }
        });
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Touches are swallowed while picking is blocked.
                return !isSelectable();
            }
        });
        // Applied before the panel is attached, so a panel opened while blocked already appears
        // dimmed.
        applyEnabled();
        parent.addView(panelView);
        // new Date() selects today; load clears the current messages and paging counters before
        // its background query starts.
        viewModel.load(new Date());
    }

    public void dismiss() {
        if (isShowing()) {
            // Only removed when attached, but the adapter's selection is reset in any case once
            // show has created it.
            parent.removeView(panelView);
        }
        if (adapter != null) {
            adapter.resetSelectItem();
        }
    }

    /**
     * Messages can be picked only at normal playback speed.
     */
    public void setNormalSpeed(boolean normalSpeed) {
        this.normalSpeed = normalSpeed;
        applyEnabled();
    }

    /**
     * Messages cannot be picked while the played message is being recorded.
     */
    public void setRecordState(boolean recording) {
        this.recording = recording;
        applyEnabled();
    }

    public void setRecording(boolean recording) {
        setRecordState(recording);
    }

    private void applyEnabled() {
        // Flags set before show are stored and take effect when show calls this method.
        if (panelView == null) {
            return;
        }
        panelView.findViewById(R.id.event_list).setAlpha(isSelectable() ? 1f : 0.5f);
    }

    private boolean isSelectable() {
        return normalSpeed && !recording;
    }

    private void refreshList() {
        if (adapter == null) {
            return;
        }
        // Clearing and refilling the same list then redrawing every row keeps the adapter in step
        // with the view model after each load or delete.
        adapter.getMsgList().clear();
        adapter.getMsgList().addAll(viewModel.getAlarmMessages());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getMsgList().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
