/*
 * Keeps player slots in a SparseArray keyed by each slot's id and answers lookups by id, source or
 * device address. Every event-dispatch call is forwarded unchanged to a DefaultEventDispatcher
 * built with this manager, which places the manager in an event tree through that helper.
 */
package com.lorreno.videoview;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PlayerManagerImpl implements PlayerManager {

    /**
     * 播放器列表
     */
    private final SparseArray<PlayerSlot> players = new SparseArray<>();
    private final DefaultEventDispatcher dispatcher = new DefaultEventDispatcher(this);

    @Override
    public void addPlayer(PlayerSlot player) {
        // indexOfValue compares with ==, so only the same instance counts as a duplicate; an equal
        // but distinct slot is still added.
        if(players.indexOfValue(player) >= 0) {
            return;
        }
        if(player != null) {
            // On an id clash the slot gets a new id and the add is retried recursively until a
            // free id is found. For example, if A and B both have id 3, A is stored and B is
            // re-numbered and tried again.
            if(players.indexOfKey(player.getId()) < 0) {
                players.put(player.getId(), player);
            } else {
                player.reassignId();
                addPlayer(player);
            }
        }
    }

    @Override
    public int getPlayerCount() {
        return players.size();
    }

    @Override
    public void addAllPlayers(List<PlayerSlot> players) {
        for(PlayerSlot player : players) {
            addPlayer(player);
        }
    }

    @Override
    public PlayerSlot findPlayer(PlayerSource source) {
        for (int i = 0, size = players.size(); i < size; i++) {
            final PlayerSlot player = players.valueAt(i);
            // Returns the first match in ascending id order; every stored slot must have a
            // non-null source at this point.
            if (player.getPlayerSource().isSameSource(source)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        return dispatcher.getChildDispatchers();
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return dispatcher.getParentDispatcher();
    }

    @Override
    public void dispatchToRoot(PlayerEvent2 event) {
        dispatcher.dispatchToRoot(event);
    }

    @Override
    public List<PlayerSlot> getPlayers() {
        final int size = players.size();
        // Builds a new list on each call, so editing the result does not change the registry.
        final List<PlayerSlot> result = new ArrayList<>(size);
        for(int i = 0; i < size; i++) {
            result.add(players.valueAt(i));
        }
        return result;
    }

    @Override
    public boolean containsPlayer(PlayerSlot player) {
        return players.indexOfValue(player) >= 0;
    }

    @Override
    public void removeChild(EventDispatcher child) {
        dispatcher.removeChild(child);
    }

    @Override
    public PlayerSlot getPlayerById(int playerId) {
        return players.get(playerId);
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        dispatcher.setParentDispatcher(parent);
    }

    @Override
    public void postEvent(PlayerEvent2 event) {
        dispatcher.postEvent(event);
    }

    @Override
    public DeviceSource findSourceById(String deviceId) {
        for (int i = 0, size = players.size(); i < size; i++) {
            final PlayerSlot player = players.valueAt(i);
            if (player.getPlayerSource() != null
                    && player.getPlayerSource() instanceof ChannelSource
                    && deviceId.equals(((ChannelSource) player.getPlayerSource()).getDeviceAddress())) {
                return ((ChannelSource) player.getPlayerSource()).getDevice();
            }
        }
        return null;
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public void removePlayer(PlayerSlot player) {
        // Removes whatever slot is stored under this slot's id.
        players.remove(player.getId());
    }

    @Override
    public void addChild(EventDispatcher child) {
        dispatcher.addChild(child);
    }

}
