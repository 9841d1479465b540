package com.mm.android.messagemodule.ui.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

/**
 * State of the event message panel under live preview: the messages of one device child (channel
 * or AP) for the selected day, the message being played and the play state the player reports.
 * The day's messages come first from the local store (DATA_LOADED), then from the server
 * (REFRESHED).
 */
public class PreviewMsgPlaybackVM extends ViewModel {

    public enum PlayState {
        LOADING, PLAYING, PAUSE, FAST, STOPPED, ERROR, FINISHED
    }

    public enum UiState {
        DATA_LOADED, REFRESHED
    }

    private final UniAlarmMsgModel alarmRepository = new UniAlarmMsgModel();
    private final List<UniAlarmMessageInfo> alarmMessages = Collections.synchronizedList(new ArrayList<UniAlarmMessageInfo>());
    private final Map<String, List<UniAlarmMessageInfo>> messageCache = new HashMap<>();
    private final MutableLiveData<PlayState> playState = new MutableLiveData<>();
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    private final MutableLiveData<Triple<Integer, Boolean, Integer>> result = new MutableLiveData<>();
    private final MutableLiveData<UniAlarmMessageInfo> playingMessage = new MutableLiveData<>();

    private String deviceId;
    private String childId;
    private String deviceType;
    private String alarmFilter = "";
    private volatile Date currentDate;
    private int page;
    private int total;

    public void init(String deviceId, String childId, String deviceType) {
        this.deviceId = deviceId;
        this.childId = childId;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The ChildType constant name of the child, as the message model takes it.
     */
    public String getChildType() {
        return MessageCacheManager.parseChildType(deviceType).name();
    }

    public UniAlarmMsgModel getAlarmRepository() {
        return alarmRepository;
    }

    public List<UniAlarmMessageInfo> getAlarmMessages() {
        return alarmMessages;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public MutableLiveData<PlayState> getPlayState() {
        return playState;
    }

    public MutableLiveData<UiState> stateLiveData() {
        return state;
    }

    public MutableLiveData<Triple<Integer, Boolean, Integer>> resultLiveData() {
        return result;
    }

    public MutableLiveData<UniAlarmMessageInfo> getPlayingMessage() {
        return playingMessage;
    }

    public String alarmFilter() {
        return alarmFilter;
    }

    public int currentPage() {
        return page;
    }

    public int totalCount() {
        return total;
    }

    /**
     * The whole day of date: from 00:00:00.000 to 23:59:59.999.
     */
    public Pair<Date, Date> timeRangeOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date begin = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return new Pair<>(begin, calendar.getTime());
    }

    public void cacheMessages(String deviceId, String childId, String filter, List<UniAlarmMessageInfo> list) {
        synchronized (messageCache) {
            messageCache.put(deviceId + "$" + childId + "$" + filter, new ArrayList<>(list));
        }
    }

    public void updatePagingState(List<UniAlarmMessageInfo> list, int currentPage, int totalCount) {
        page = currentPage + 1;
        total = totalCount + list.size();
    }

    /**
     * The child's messages between begin and end from the server, saved to the local store. A
     * failed request gives the messages already shown.
     */
    public List<UniAlarmMessageInfo> queryAlarmMessages(Date begin, Date end) {
        try {
            List<UniAlarmMessageInfo> list = alarmRepository.getChildMsgFromServer(getChildType(), deviceId, childId, begin, end, "0", "0");
            alarmRepository.persistMsg2Local(getChildType(), list);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>(alarmMessages);
        }
    }

    /**
     * Loads the messages of the day of date in the background.
     */
    public void load(final Date date) {
        currentDate = date;
        page = 0;
        total = 0;
        alarmMessages.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new InitLoadResult(PreviewMsgPlaybackVM.this, date, date).invoke();
            }
        }).start();
    }

    /**
     * Deletes the message at pos on the server and locally; resultLiveData gets pos, whether it
     * was removed, and 0.
     */
    public void delete(final int pos) {
        if (pos < 0 || pos >= alarmMessages.size()) {
            return;
        }
        final UniAlarmMessageInfo info = alarmMessages.get(pos);
        final List<Long> ids = new ArrayList<>();
        ids.add(info.getId());
        final List<UniAlarmMessageInfo> infos = new ArrayList<>();
        infos.add(info);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean removed;
                try {
                    removed = new RemoveMessageResult(PreviewMsgPlaybackVM.this, ids, infos).invoke();
                } catch (Exception e) {
                    removed = false;
                }
                if (removed) {
                    alarmMessages.removeAll(infos);
                }
                result.postValue(new Triple<>(pos, removed, 0));
            }
        }).start();
    }

    public void play(UniAlarmMessageInfo info) {
        playState.setValue(PlayState.LOADING);
        playingMessage.setValue(info);
    }

    /**
     * Plays the newest message of the list, if there is one.
     */
    public void playLatest() {
        if (!alarmMessages.isEmpty()) {
            play(alarmMessages.get(0));
        }
    }
}
