/*
 * Stores a group row through ORMLite: a generated id, the group id and its name. groupId alone is
 * marked uniqueCombo, so two rows with the same group id are rejected. checked has no column
 * mapping and only records a selection state in memory.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * DHGroup, 分组Model
 */
@DatabaseTable(tableName = DHGroup.TABLE_NAME)
public class DHGroup extends DataInfo{
    public static final String TABLE_NAME = "DHGroup";

    public static final String COL_ID = "id";
    public static final String COL_GROUP_ID = "groupId";
    public static final String COL_GROUP_NAME = "groupName";

    /**
     * id
     */
    @DatabaseField(columnName = COL_ID,generatedId = true)
    private int id;

    /**
     * 分组id
     */
    @DatabaseField(columnName = COL_GROUP_ID,uniqueCombo = true)
    private long groupId;

    /**
     * 分组名称
     */
    @DatabaseField(columnName = COL_GROUP_NAME)
    private String groupName;

    /**
     * checked is not persisted, so every group built or loaded starts unchecked.
     */
    private boolean checked = false;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
