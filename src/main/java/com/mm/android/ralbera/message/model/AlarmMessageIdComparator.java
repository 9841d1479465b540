/*
 * Sorts alarm messages with the larger id first. compare returns -1 when the first id is larger,
 * as with 9 against 4, and returns 1 in every other case, equal ids included.
 */
package com.mm.android.ralbera.message.model;

import com.mm.android.logic.db.BaseAlarmMessage;

import java.util.Comparator;

class AlarmMessageIdComparator implements Comparator<BaseAlarmMessage> {

    @Override
    public int compare(BaseAlarmMessage o1, BaseAlarmMessage o2) {
        if (o1.getAlarmMessageId() > o2.getAlarmMessageId()) {
            return -1;
        }
        return 1;
    }
}
