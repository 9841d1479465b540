/*
 * Event that tags a BaseEvent with a player id, a window id and, optionally, a name and a code.
 * Constructors with an EventID pass it to the base class. Constructors without a window id keep it
 * at -1. The name stays null and the code 0 unless the five-argument constructor is used. Player
 * and window ids can be reassigned later.
 */
package com.lorreno.videoview;

public class PlayerEvent extends BaseEvent {

    private int playerId;
    private String name2;
    private int code;
    private int winId = -1;

    public PlayerEvent(int playerId) {
        this.playerId = playerId;
    }

    public PlayerEvent(EventID eventId, int playerId) {
        super(eventId);
        this.playerId = playerId;
    }

    public PlayerEvent(int playerId, int winId) {
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventId, int playerId, int winId) {
        super(eventId);
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventId, int playerId, int winId, String name2, int code) {
        super(eventId);
        this.playerId = playerId;
        this.winId = winId;
        this.name2 = name2;
        this.code = code;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getName2() {
        return name2;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getCode() {
        return code;
    }

    public int getWinId() {
        return winId;
    }

    @Override
    public String toString() {
        return super.toString() + ";<PlayerID> : " + playerId + ";<WinID> : " + winId;
    }
}
