package app.message.alarm;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.n.MemoryCache;

import java.util.List;

/**
 * In-memory list of the alarm messages last loaded for one channel or AP.
 */
public class AlarmMessageCache extends MemoryCache<Object, UniAlarmMessageInfo> {

    /** Adding a message whose id is already listed replaces the old one (pages load the same day at once). */
    @Override
    public boolean prepareItem(UniAlarmMessageInfo item, boolean bFirst) {
        return items.removeIf(info -> info.getId() == item.getId());
    }

    public synchronized void markRead(List<Long> ids) {
        for (UniAlarmMessageInfo info : items) {
            if (ids.contains(info.getId())) {
                info.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
    }

    public synchronized void setQueryFlag(long id, int queryFlag) {
        for (UniAlarmMessageInfo info : items) {
            if (info.getId() == id) {
                info.setQueryFlag(queryFlag);
            }
        }
    }
}
