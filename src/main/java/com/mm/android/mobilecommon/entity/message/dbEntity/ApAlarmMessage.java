/*
 * Maps one alarm record to the ApAlarmMessage table through ORMLite annotations, adding title,
 * remark, linkage, type and gateway columns to the columns it inherits from BaseAlarmMessage.
 * Values are read and written only through plain getters and setters, and nothing here validates
 * or derives a value.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite also picks up the annotated fields of BaseAlarmMessage, so this table's unique key is
 * the inherited alarmMessageId column alone, since no field declared here joins the unique
 * combination.
 */
@DatabaseTable(tableName = ApAlarmMessage.TABLE_NAME)
public class ApAlarmMessage extends BaseAlarmMessage{

    public static final String TABLE_NAME = "ApAlarmMessage";

    public static final String COL_TITLE = "title";// title
    public static final String COL_REMARK = "remark";// remark
    public static final String COL_HAS_LINKAGE = "hasLinkage";
    public static final String COL_AP_TYPE = "apType";
    public static final String COL_ACCESSORY_GATEWAY_ID = "accessoryGatewayId";

    @DatabaseField(columnName = COL_TITLE)
    String title;

    @DatabaseField(columnName = COL_REMARK)
    String remark;

    /**
     * Kept as an int column rather than a boolean, so the table holds whatever number the caller
     * sets, and an unset value stays 0.
     */
    @DatabaseField(columnName = COL_HAS_LINKAGE)
    int hasLinkage;

    @DatabaseField(columnName = COL_AP_TYPE)
    String apType;

    @DatabaseField(columnName = COL_ACCESSORY_GATEWAY_ID)
    String accessoryGatewayId;

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
