/*
 * Holds one selectable event-type entry: an Abilitys value, three ints named typeName, drawableId
 * and selectDrawableId, a selected flag, and the matching RecordEventType. It implements
 * Serializable, so every field's type must also be serializable for an instance to be written out.
 * typeName and selectDrawableId have no setters and are fixed by the constructor.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class RecordEventTypeAdapterItemBean implements Serializable {
    private UniDeviceInfo.Abilitys ability;
    private int typeName;
    private int drawableId;
    private int selectDrawableId;
    private boolean isSelect;
    /**
     * A capitalised field name, read and written through getEventType and setEventType.
     */
    private RecordInfo.RecordEventType EventType;

    /**
     * Parameters come in the order drawableId, selectDrawableId, isSelect, while the assignments
     * run in a different order; only the parameter order matters to callers.
     */
    public RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys ability, int typeName, int drawableId,
                                          int selectDrawableId, boolean isSelect, RecordInfo.RecordEventType eventType) {
        this.ability = ability;
        this.typeName = typeName;
        this.drawableId = drawableId;
        this.isSelect = isSelect;
        this.selectDrawableId = selectDrawableId;
        EventType = eventType;
    }

    public UniDeviceInfo.Abilitys getAbility() {
        return ability;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public RecordInfo.RecordEventType getEventType() {
        return EventType;
    }

    public int getSelectDrawableId() {
        return selectDrawableId;
    }

    public int getTypeName() {
        return typeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAbility(UniDeviceInfo.Abilitys ability) {
        this.ability = ability;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setEventType(RecordInfo.RecordEventType eventType) {
        EventType = eventType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
