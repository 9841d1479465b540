/*
 * Registry of player slots that can be looked up by id, player source or device id. It is also an
 * EventDispatcher.
 */
package com.lorreno.videoview;

import java.util.List;

interface PlayerManager extends EventDispatcher {
    void removePlayer(PlayerSlot player);
    
    void addPlayer(PlayerSlot player);
    
    void addAllPlayers(List<PlayerSlot> players);
    
    List<PlayerSlot> getPlayers();
    
    boolean containsPlayer(PlayerSlot player);

    /**
     * 按播放源查找播放器对象
     */
    PlayerSlot findPlayer(PlayerSource source);

    /**
     * 按播放器ID获取播放器对象
     */
    PlayerSlot getPlayerById(int playerId);

    DeviceSource findSourceById(String id);

    int getPlayerCount();
}
