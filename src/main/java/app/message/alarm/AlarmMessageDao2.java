/*
 * Stores alarm messages per device and channel in a local SQLite table through ORMLite, and reads
 * them back in time windows. Writes go through saveMessage, which inserts and falls back to
 * updateMessage keyed by alarmMessageId. saveAndUpdateFlags then tags the newest row of the first
 * message's day with a query flag. Reads compare alarmTimeStr as text in the fixed yyyy-MM-dd
 * HH:mm:ss form, so string order matches time order. queryMessagesInRange combines
 * findLatestActive and queryLatestByFlag to select the newest flagged group of rows. SQL failures
 * are caught and printed rather than passed to callers.
 */
package app.message.alarm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.BaseAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMessageDao2 extends BaseDao<ChannelAlarmMessage> {

    /**
     * These are the values written to alarmQueryFlag. saveAndUpdateFlags marks the newest message
     * of a day FLAG_SINGLE when it is that day's only row, and FLAG_MULTIPLE otherwise.
     * queryMessagesInRange uses the newest FLAG_PENDING row as the lower bound of a group.
     */
    private static final int FLAG_PENDING = 1;
    private static final int FLAG_MULTIPLE = 2;
    private static final int FLAG_SINGLE = 3;

    public AlarmMessageDao2(Context context) {
        super(context);
    }

    @Override
    public Dao<ChannelAlarmMessage, Integer> getDao() throws SQLException {
        // The DAO is asked from the helper on every call, so each method below starts by fetching
        // it.
        return dbHelper.getDao(ChannelAlarmMessage.class);
    }

    public void saveMessage(ChannelAlarmMessage alarmMessage) {
        // The value stays -1 when create throws anything, and BaseDao.create also returns -1 on
        // SQLException. Either way, a failed insert is retried as an update matched by
        // alarmMessageId. If no stored row has that id, updateMessage changes nothing and the
        // message is not stored.
        int result = -1;
        try {
            result = create(alarmMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isInsertSuccess = result != -1;

        if (!isInsertSuccess) {
            updateMessage(alarmMessage);
        }
    }

    /**
     * The list must be non-empty, since its first element is read after the save loop. That
     * element alone decides the device, channel and day whose flag is refreshed, so messages from
     * other days in the list get no flag update here.
     */
    public void saveAndUpdateFlags(List<ChannelAlarmMessage> alarmMessages) {
        // 1、先把数据落地
        for (ChannelAlarmMessage message : alarmMessages) {
            saveMessage(message);
        }

        // 2、再把当前query所在天的数据查询，并更新它们的FLAG
        ChannelAlarmMessage frontMessage = alarmMessages.get(0);
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.parseDate(frontMessage.getAlarmTimeStr(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // An alarm at 14:30:05 gives a window from 00:00:00 to 23:59:59 of the same day, with both
        // ends inclusive in queryInRange. Formatting back to seconds drops the Calendar's leftover
        // milliseconds.
        calendar.set(year, month, day, 0, 0, 0);
        Date startDate = calendar.getTime();
        calendar.set(year, month, day, 23, 59, 59);
        Date endDate = calendar.getTime();
        List<ChannelAlarmMessage> dayMessages = queryInRange(frontMessage.getAlarmDeviceId(),
                String.valueOf(frontMessage.getAlarmChannelId()),
                DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss"));
        // dayMessages is newest first, so only the day's latest row is flagged: FLAG_SINGLE when
        // it is the day's only row, FLAG_MULTIPLE otherwise. Older rows of that day keep the flag
        // they were saved with. A null result from a query error skips the update.
        if (dayMessages != null && !dayMessages.isEmpty()) {
            if (dayMessages.size() == 1) {
                dayMessages.get(0).setQueryFlag(FLAG_SINGLE);
            } else {
                dayMessages.get(0).setQueryFlag(FLAG_MULTIPLE);
            }

            // The flag set in memory above is persisted here through updateQueryFlag, which
            // touches only the alarmQueryFlag column.
            updateQueryFlag(dayMessages.get(0).getAlarmMessageId(), dayMessages.get(0).getQueryFlag());
        }
    }

    public void saveAll(List<ChannelAlarmMessage> alarmMessages) {
        for (ChannelAlarmMessage alarmMessage : alarmMessages) {
            saveMessage(alarmMessage);
        }
    }

    public void updateMessage(ChannelAlarmMessage newMessage) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            // Rows are matched by alarmMessageId, not by the table's own id, and only the first
            // match is used.
            List<ChannelAlarmMessage> olds = dao.queryForEq("alarmMessageId", newMessage.getAlarmMessageId());
            if (olds != null && olds.size() > 0) {
                ChannelAlarmMessage oldMessage = olds.get(0);
                // Keeping the stored checked value stops a fresh copy from clearing a local read
                // mark. Copying id makes dao.update overwrite that stored row, since ORMLite
                // updates by the id field.
                newMessage.setChecked(oldMessage.getChecked());
                newMessage.setId(oldMessage.getId());

                dao.update(newMessage);
                LogUtils.debug("updateMessage", "messageid:" + newMessage.getAlarmMessageId()
                                + " queryflag=" + newMessage.getQueryFlag()
                                + " oldflag=" + oldMessage.getQueryFlag());

                // A message already read locally is passed to MessageManager.markAlarmMessagesRead
                // with its alarm type and id.
                if (newMessage.getChecked() == 1) {
                    List<Long> messageIds = new ArrayList<>();
                    messageIds.add(newMessage.getAlarmMessageId());
                    MessageManager.getInstance().markAlarmMessagesRead(newMessage.getAlarmType(), messageIds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean deleteByDeviceAndChannel(String deviceId, String channelId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = deleteBuilder.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId);
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteByDevice(String deviceId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = deleteBuilder.where();
            where.eq("alarmDeviceId", deviceId);
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateQueryFlag(long messageId, int flag) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            UpdateBuilder<ChannelAlarmMessage, Integer> updateBuilder = dao.updateBuilder();
            Where<ChannelAlarmMessage, Integer> where = updateBuilder.where();
            where.eq("alarmMessageId", messageId);
            // Only alarmQueryFlag changes; the other columns of the matched rows stay as they are.
            updateBuilder.updateColumnValue("alarmQueryFlag", flag);
            updateBuilder.update();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void deleteMessage(String deviceId, String channelId, long messageId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = deleteBuilder.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId).and().eq("alarmMessageId", messageId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteInRange(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ChannelAlarmMessage, Integer> where = deleteBuilder.where();
            where.eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId)
                    .and().ge("alarmTimeStr", beginTimeStr)
                    .and().le("alarmTimeStr", endTimeStr);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ChannelAlarmMessage> queryRecent(String deviceId, String channelId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            where.eq("alarmDeviceId", deviceId)
                    .and().eq("alarmChannelId", channelId);
            // Rows come newest first and are capped at two, so the result holds the latest alarm
            // and the one before it. An empty result becomes null, not an empty list.
            queryBuilder.orderBy("alarmTimeStr", false);
            queryBuilder.limit(2L);
            List<ChannelAlarmMessage> recentMessage = queryBuilder.query();
            if (recentMessage != null && recentMessage.size() > 0) {
                return recentMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private List<ChannelAlarmMessage> queryInRange(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        List<ChannelAlarmMessage> queryResult = null;
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            where.eq("alarmDeviceId", deviceId)
                    .and().eq("alarmChannelId", channelId)
                    .and().ge("alarmTimeStr", beginTimeStr)
                    .and().le("alarmTimeStr", endTimeStr);
            // Rows come newest first. The method returns null on a query error but a possibly
            // empty list otherwise, and saveAndUpdateFlags checks for both.
            queryBuilder.orderBy("alarmTimeStr", false);
            queryResult = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    private ChannelAlarmMessage queryLatestByFlag(String deviceId, String channelId, String beginTimeStr, String endTimeStr, int queryFlag) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();

            where
                    .eq("alarmDeviceId", deviceId).and()
                    .eq("alarmChannelId", channelId).and()
                    .eq("alarmQueryFlag", queryFlag).and()
                    .ge("alarmTimeStr", beginTimeStr).and()
                    .le("alarmTimeStr", endTimeStr);
            queryBuilder.orderBy("alarmTimeStr", false);
            // With newest-first ordering, a limit of one picks the latest row carrying queryFlag
            // inside the inclusive window, or null when none does.
            queryBuilder.limit(1L);
            List<ChannelAlarmMessage> imgRecentMessage = queryBuilder.query();
            if (imgRecentMessage != null && imgRecentMessage.size() > 0) {
                ChannelAlarmMessage message = imgRecentMessage.get(0);
                return message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查询最近一条有报警的数据
     */
    public ChannelAlarmMessage findLatestActive(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();

            where.or(
                    where.and(
                            where.eq("alarmQueryFlag", FLAG_MULTIPLE),
                            where.eq("alarmDeviceId", deviceId),
                            where.eq("alarmChannelId", channelId),
                            where.ge("alarmTimeStr", beginTimeStr),
                            where.le("alarmTimeStr", endTimeStr)
                    ),
                    where.and(
                            where.eq("alarmQueryFlag", FLAG_SINGLE),
                            where.eq("alarmDeviceId", deviceId),
                            where.eq("alarmChannelId", channelId),
                            where.ge("alarmTimeStr", beginTimeStr),
                            where.le("alarmTimeStr", endTimeStr)
                    )
            );

            queryBuilder.orderBy("alarmTimeStr", false);
            // A limit of one after descending order yields the newest such row.
            queryBuilder.limit(1L);
            List<ChannelAlarmMessage> imgRecentMessage = queryBuilder.query();
            if (imgRecentMessage != null && imgRecentMessage.size() > 0) {
                ChannelAlarmMessage message = imgRecentMessage.get(0);
                return message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查询beginTimeStr到endTimeStr之间的报警信息
     */
    public List<ChannelAlarmMessage> queryMessagesInRange(String deviceId, String channelId, String beginTimeStr, String endTimeStr) {
        List<ChannelAlarmMessage> queryResult = new ArrayList<>();

        try {
            // The newest MULTIPLE or SINGLE row marks the top of the group. When there is none in
            // range, the empty list is returned.
            BaseAlarmMessage upperMessage = findLatestActive(deviceId, channelId, beginTimeStr, endTimeStr);
            if (upperMessage == null) {
                return queryResult;
            }

            // A SINGLE row was the only message of its day when flagged, so it is returned alone
            // without another query.
            if (upperMessage.getQueryFlag() == FLAG_SINGLE) {
                queryResult.add((ChannelAlarmMessage) upperMessage);
                return queryResult;
            }

            // The newest PENDING row at or before upper's time bounds the group from below.
            // Example: a window of 00:00 to 23:59 holds rows at 08:00 PENDING, 09:00 MULTIPLE and
            // 10:00 MULTIPLE. Upper is then 10:00, lower is 08:00, and the result is 10:00, 09:00,
            // 08:00.
            BaseAlarmMessage lowerMessage = queryLatestByFlag(deviceId, channelId, beginTimeStr, upperMessage.getAlarmTimeStr(), FLAG_PENDING);

            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            if (lowerMessage != null) {
                where
                        .eq("alarmDeviceId", deviceId).and()
                        .eq("alarmChannelId", channelId).and()
                        .le("alarmTimeStr", upperMessage.getAlarmTimeStr()).and()
                        .ge("alarmTimeStr", lowerMessage.getAlarmTimeStr());
            } else {
                where
                        .eq("alarmDeviceId", deviceId).and()
                        .eq("alarmChannelId", channelId).and()
                        .le("alarmTimeStr", endTimeStr).and()
                        .ge("alarmTimeStr", beginTimeStr);
            }

            queryBuilder.orderBy("alarmTimeStr", false);
            // Rows come newest first. On any exception the method returns the empty list created
            // at the start, since queryResult is replaced only by this assignment.
            queryResult = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    public ChannelAlarmMessage findById(long messageId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            where.eq("alarmMessageId", messageId);
            List<ChannelAlarmMessage> list = queryBuilder.query();
            // Returns the first row with that alarmMessageId, or null when none matches or the
            // query fails.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void markAsRead(long messageId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = this.getDao();
            UpdateBuilder<ChannelAlarmMessage, Integer> updateBuilder = dao.updateBuilder();
            Where<ChannelAlarmMessage, Integer> where = updateBuilder.where();
            where.eq("alarmMessageId", messageId);
            // Only the checked column changes. Rows are matched by alarmMessageId, and an unknown
            // id updates nothing.
            updateBuilder.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
