/*
 * Contract for an alarm event screen: it pushes per-event-type flags and states, refreshes or
 * clears the list, and exposes two boolean queries for recording and alarming.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface AlarmEventView {
    void showToastInfo(String message);
    void showToastInfo(int resId);
    void showEventList();
    void showToastInfo(String message, int duration);
    boolean isEventRecording();
    void setEventEnabled(boolean enabled);
    /**
     * setEventState takes a boolean per event type, while updateEventState below takes an int
     * state for the same kind of key.
     */
    void setEventState(int eventType, boolean enabled);
    void updateEventState(int eventType, int state);
    void onEventRefresh();
    void hideProDialog();
    void clearEventList();
    void refreshEventView();
    void onEventSaved();
    void setEventAlarm(boolean alarm);
    boolean isEventAlarming();
}
