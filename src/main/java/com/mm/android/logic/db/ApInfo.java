/*
 * Describes one accessory attached to a parent device, stored by ORMLite in the apinfos table and
 * also serializable. Capabilities are held twice: in the persisted comma-separated column apCapStr
 * and in the in-memory list apCapacity. setApCapStr and setApCapacityString split a string into
 * the list, and getApCapacityString joins the list back. setApCapacity replaces the list without
 * touching apCapStr, so the two can differ until one of the string setters runs.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(
    tableName = "apinfos"
)
public class ApInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public static final String TAB_NAME =  "apinfos";
    public static final String COL_ID =  "id";
    public static final String COL_IOTYPE =  "ioType";
    public static final String COL_PSN =  "parentSn";
    public static final String COL_CAPACITY =  "capacity";
    public static final String COL_NAME =  "name";
    public static final String COL_MODEL =  "model";
    public static final String COL_TYPE =  "type";
    public static final String COL_ENABLE =  "enable";
    public static final String COL_VERSION =  "version";
    public static final String COL_SN =  "sn";
    public static final String COL_STATUS =  "status";
    public static final String DEFENCE = "defence";
    public static final String MAGNETOMER = "magnetomer";
    public static final String CURTAIN_SENSOR = "curtainsensor";
    public static final String ALARM_BELL = "alarmbell";
    /**
     * Assigned by the database on insert because generatedId is set.
     */
    @DatabaseField(
        columnName = "id",
        generatedId = true
    )
    private int id;
    @DatabaseField(
        columnName = "ioType"
    )
    private int ioType;
    @DatabaseField(
        columnName = "parentSn"
    )
    private String parentSn;
    @DatabaseField(
            columnName = "capacity"
    )
    private String apCapStr;
    @DatabaseField(
            columnName = "name"
    )
    private String apName;
    @DatabaseField(
        columnName = "model"
    )
    private String apModel;
    @DatabaseField(
        columnName = "type"
    )
    private String apType;
    @DatabaseField(
            columnName = "enable"
    )
    private String apEnable;
    @DatabaseField(
            columnName = "version"
    )
    private String apVersion;
    @DatabaseField(
            columnName = "sn"
    )
    private String apSn;
    @DatabaseField(
            columnName = "status"
    )
    private int apStatus;
    /**
     * Neither field has a DatabaseField annotation, so ORMLite does not store them; ORMLite writes
     * the annotated fields directly, so apCapacity stays unchanged until setApCapStr or
     * setApCapacityString runs.
     */
    private boolean addApTag;
    private List<String> apCapacity;

    public int getIoType() {
        return this.ioType;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApName() {
        return this.apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public boolean isAddApTag() {
        return this.addApTag;
    }

    public void setAddApTag(boolean addApTag) {
        this.addApTag = addApTag;
    }

    public int getApStatus() {
        return this.apStatus;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public String getParentSn() {
        return this.parentSn;
    }

    public void setParentSn(String parentSn) {
        this.parentSn = parentSn;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }

    public String getApCapStr() {
        return this.apCapStr;
    }

    /**
     * Always stores the raw string, even null or empty, but rebuilds the list only for a non-empty
     * one; "a,b," gives [a, b] because split drops trailing empty parts. An existing list is
     * cleared and reused, so a caller holding it from getApCapacity sees the new contents.
     */
    public void setApCapStr(String apCapStr) {
        this.apCapStr = apCapStr;
        if(apCapStr != null && apCapStr.length() != 0){
            String[] parts = apCapStr.split(",");
            if(this.apCapacity == null){
                this.apCapacity = new ArrayList();
            }else {
                this.apCapacity.clear();
            }
            String[] capacities = parts;
            int count = parts.length;

            for(int index = 0; index < count; ++index) {
                String capacity = capacities[index];
                this.apCapacity.add(capacity);
            }

        }

    }

    public List<String> getApCapacity() {
        return this.apCapacity;
    }

    public void setApCapacity(List<String> apCapacity) {
        this.apCapacity = apCapacity;
    }

    /**
     * Reverses the split: joins with commas and removes the last comma, so [a, b] gives "a,b"; a
     * null or empty list gives an empty string.
     */
    public String getApCapacityString() {
        if(this.apCapacity != null && this.apCapacity.size() != 0) {
            StringBuilder string = new StringBuilder("");

            for (String temp : this.apCapacity) {
                string.append(temp).append(",");
            }

            if(string.length() != 0) {
                string.deleteCharAt(string.length() - 1);
            }

            return string.toString();
        } else {
            return "";
        }
    }

    /**
     * Same split as setApCapStr, but a null or empty argument changes nothing, neither the list
     * nor apCapStr; apCapStr is assigned only after the list is filled.
     */
    public void setApCapacityString(String capacityString) {
        if(capacityString != null && capacityString.length() != 0){
            String[] ap = capacityString.split(",");
            if(this.apCapacity == null){
                this.apCapacity = new ArrayList();
            }else {
                this.apCapacity.clear();
            }
            String[] apArry = ap;
            int length = ap.length;

            for(int i = 0; i < length; ++i) {
                String item = apArry[i];
                this.apCapacity.add(item);
            }

            this.apCapStr = capacityString;
        }

    }

    public String getApModel() {
        return this.apModel;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public String getApType() {
        return this.apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApEnable() {
        return this.apEnable;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public String getApVersion() {
        return this.apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public String getApSn() {
        return this.apSn;
    }

    public void setApSn(String apSn) {
        this.apSn = apSn;
    }

}
