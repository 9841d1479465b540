/*
 * Maps an alarm message tied to an accessory to the ORMLite table ApAlarmMessage, adding three
 * columns to those inherited from BaseAlarmMessage. The COL_ constants repeat the column names
 * used in the annotations, so queries built from them match the stored columns.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
    tableName = "ApAlarmMessage"
)
public class ApAlarmMessage extends BaseAlarmMessage {
    public static final String TAB_NAME = "ApAlarmMessage";
    public static final String COL_ACCESSORY_GATEWAY_ID = "accessoryGatewayId";
    public static final String COL_AP_TYPE = "apType";
    public static final String COL_HAS_LINKAGE = "hasLinkage";
    @DatabaseField(
        columnName = "accessoryGatewayId"
    )
    String accessoryGatewayId;
    @DatabaseField(
        columnName = "apType"
    )
    String apType;
    @DatabaseField(
        columnName = "hasLinkage"
    )
    int hasLinkage;

    /**
     * ORMLite creates rows through this no-argument constructor.
     */
    public ApAlarmMessage() {
    }

    public String getAccessoryGatewayId() {
        return this.accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getApType() {
        return this.apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public int getHasLinkage() {
        return this.hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }
}
