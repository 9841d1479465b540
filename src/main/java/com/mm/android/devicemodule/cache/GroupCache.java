/*
 * Declares the group cache contract: DHGroup rows are saved, read, renamed and deleted by long id,
 * alongside the init and clear lifecycle calls.
 */
package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.util.List;

public interface GroupCache {
    void clear();

    void init();

    List<DHGroup> getAllGroups();

    void deleteGroups(List<Long> groupIds);

    DHGroup getGroup(long id);

    void deleteAllGroups();

    void updateGroupName(long groupId, String groupName);

    void saveGroups(List<DHGroup> group);

    void saveGroup(DHGroup group);

    void deleteGroup(long groupId);
}
