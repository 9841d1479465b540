/*
 * Stores ApAlarmMessage rows through ORMLite and answers the list queries for one gateway
 * (accessoryGatewayId) and one device (alarmDeviceId). Time filters compare alarmTimeStr as text
 * and include both ends. The "yyyy-MM-dd HH:mm:ss" strings built here sort in time order.
 * alarmQueryFlag marks rows: updateQueryFlags sets the newest row of a day to 3 if it is that
 * day's only row, or to 2 otherwise. findLatestPending and queryPendingRange read those marks back
 * and use flag-1 rows as the lower boundary of a span. Most methods catch and print exceptions,
 * then return null, an empty list, false or true rather than throwing.
 */
package app.message.alarm;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMessageDao extends BaseDao<ApAlarmMessage> {

  public AlarmMessageDao(Context context) {
    super(context);
  }

  /**
   * Returns false if create throws or returns -1. The exception is printed and not rethrown.
   */
  private boolean saveSafely(ApAlarmMessage alarmMessage) {
    int id = -1;
    try {
      id = create(alarmMessage);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id != -1;
  }

  /**
   * Returns the newest row of this gateway and device that has the given flag and a time in
   * [start, end]. Returns null when there is no match or when the query throws.
   */
  private ApAlarmMessage findLatestByFlag(String accessId, String deviceId, String startString, String endString, int flag) {
    try {
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      queryBuilder.where()
              .eq("alarmDeviceId", deviceId)
              .and()
              .eq("accessoryGatewayId", accessId)
              .and()
              .eq("alarmQueryFlag", flag)
              .and()
              .ge("alarmTimeStr", startString)
              .and()
              .le("alarmTimeStr", endString);
      // A descending sort followed by limit 1 keeps only the newest match.
      queryBuilder.orderBy("alarmTimeStr", false);
      queryBuilder.limit(1L);
      List<ApAlarmMessage> alarmMessages = queryBuilder.query();
      if (null != alarmMessages && alarmMessages.size() > 0) {
        return alarmMessages.get(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns every row of the pair within [start, end], newest first. If the query throws, the
   * result is null rather than an empty list.
   */
  private List<ApAlarmMessage> queryByTimeRange(String accessId, String deviceId, String startString, String endString) {
    List<ApAlarmMessage> result = null;
    try {
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      queryBuilder.where()
              .eq("alarmDeviceId", deviceId)
              .and()
              .eq("accessoryGatewayId", accessId)
              .and()
              .ge("alarmTimeStr", startString)
              .and()
              .le("alarmTimeStr", endString);
      queryBuilder.orderBy("alarmTimeStr", false);
      result = queryBuilder.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public Dao<ApAlarmMessage, Integer> getDao() throws SQLException {
    // Uses the dbHelper from BaseDao, with an Integer primary key.
    return dbHelper.getDao(ApAlarmMessage.class);
  }

  /**
   * Saves each message, ignoring any failed saves, then re-marks the newest stored row of the
   * first message's calendar day. For example, a first message at 14:05:09 gives a search from
   * 00:00:00 to 23:59:59 of that day. If that day holds one row it gets flag 3, and if it holds
   * more the newest gets flag 2. Always returns true.
   */
  public boolean updateQueryFlags(List<ApAlarmMessage> alarmMessages) {
    if (null == alarmMessages || alarmMessages.isEmpty()) {
      return true;
    }
    for (ApAlarmMessage alarmMessage : alarmMessages) {
      saveSafely(alarmMessage);
    }
    // Only the first message's gateway, device and day are re-marked. Messages for other pairs or
    // days are saved but do not change any flag.
    ApAlarmMessage defaultMessage = alarmMessages.get(0);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(DateUtils.parseDate(defaultMessage.getAlarmTimeStr(), "yyyy-MM-dd HH:mm:ss"));
    // Only the clock fields change here. Milliseconds stay, but the formatted string drops them.
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    Date startDate = calendar.getTime();
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
    Date endDate = calendar.getTime();
    List<ApAlarmMessage> todayMessages = queryByTimeRange(defaultMessage.getAccessoryGatewayId(), defaultMessage.getAlarmDeviceId(), DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss"), DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss"));
    // If nothing is found for the day, for example when every save failed, no flag is written.
    if (!(null == todayMessages || todayMessages.isEmpty())) {
      if (todayMessages.size() == 1) {
        todayMessages.get(0).setQueryFlag(3);
      } else {
        todayMessages.get(0).setQueryFlag(2);
      }
      // setQueryFlag changes only the in-memory object, so the new flag is written to the row
      // through its alarmMessageId.
      updateQueryFlag(todayMessages.get(0).getAlarmMessageId(), todayMessages.get(0).getQueryFlag());
    }
    return true;
  }

  /**
   * Returns true even when individual saves fail, and for a null or empty list.
   */
  public boolean saveAll(List<ApAlarmMessage> alarmMessages) {
    if (null == alarmMessages || alarmMessages.isEmpty()) {
      return true;
    }
    for (ApAlarmMessage alarmMessage : alarmMessages) {
      saveSafely(alarmMessage);
    }
    return true;
  }

  /**
   * True once the delete runs, even if nothing matched. False only on SQLException.
   */
  public boolean deleteByGatewayAndDevice(String accessId, String deviceId) {
    try {
      DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
      deleteBuilder.where()
              .eq("accessoryGatewayId", accessId)
              .and()
              .eq("alarmDeviceId", deviceId);
      deleteBuilder.delete();
      return true;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Deletes every row of the gateway, whatever its device id.
   */
  public boolean deleteByGateway(String accessId) {
    try {
      DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
      deleteBuilder.where().eq("accessoryGatewayId", accessId);
      deleteBuilder.delete();
      return true;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The id must also match the gateway and device, so a row with this id under another pair is
   * kept.
   */
  public boolean deleteByMessageId(String accessId, String deviceId, long messageId) {
    try {
      DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
      deleteBuilder.where()
              .eq("accessoryGatewayId", accessId)
              .and()
              .eq("alarmDeviceId", deviceId)
              .and()
              .eq("alarmMessageId", messageId);
      deleteBuilder.delete();
      return true;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Both ends of the range are included. Errors are printed and the caller gets no signal.
   */
  public void deleteByTimeRange(String accessId, String deviceId, String startString, String endString) {
    try {
      DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = getDao().deleteBuilder();
      deleteBuilder.where()
              .eq("accessoryGatewayId", accessId)
              .and()
              .eq("alarmDeviceId", deviceId)
              .and()
              .ge("alarmTimeStr", startString)
              .and()
              .le("alarmTimeStr", endString);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns at most the two newest rows of the pair, or null, not an empty list, when there are
   * none.
   */
  public List<ApAlarmMessage> queryRecent(String accessId, String deviceId) {
    try {
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      queryBuilder.where()
              .eq("alarmDeviceId", deviceId)
              .and()
              .eq("accessoryGatewayId", accessId);
      queryBuilder.orderBy("alarmTimeStr", false);
      queryBuilder.limit(2L);
      List<ApAlarmMessage> alarmMessages = queryBuilder.query();
      if (null != alarmMessages && alarmMessages.size() > 0) {
        return alarmMessages;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Finds the newest row of the pair in [start, end] whose flag is 2 or 3. The two and-groups
   * differ only in the flag they test. Returns null when there is none or when the query throws.
   */
  public ApAlarmMessage findLatestPending(String accessId, String deviceId, String startString, String endString) {
    try {
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      Where<ApAlarmMessage, Integer> where = queryBuilder.where();
      where.or(
              where.and(
                      where.eq("alarmQueryFlag", 2),
                      where.eq("accessoryGatewayId", accessId),
                      where.eq("alarmDeviceId", deviceId),
                      where.ge("alarmTimeStr", startString),
                      where.le("alarmTimeStr", endString)),
              where.and(
                      where.eq("alarmQueryFlag", 3),
                      where.eq("accessoryGatewayId", accessId),
                      where.eq("alarmDeviceId", deviceId),
                      where.ge("alarmTimeStr", startString),
                      where.le("alarmTimeStr", endString)
              ));
      queryBuilder.orderBy("alarmTimeStr", false);
      queryBuilder.limit(1L);
      List<ApAlarmMessage> alarmMessages = queryBuilder.query();
      if (!(null == alarmMessages || alarmMessages.isEmpty())) {
        return alarmMessages.get(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds the span to show for the newest pending row. If that row has flag 3, only that row is
   * returned. With flag 2, the method looks for the newest flag-1 row between start and that row's
   * time and returns all rows from it up to the pending row, both included. For example, pending
   * at 10:00 and flag-1 at 08:00 give every row from 08:00 to 10:00, newest first. Any exception
   * gives an empty list.
   */
  public List<ApAlarmMessage> queryPendingRange(String accessId, String deviceId, String startString, String endString) {
    List<ApAlarmMessage> result = new ArrayList<ApAlarmMessage>();
    try {
      ApAlarmMessage latestPending = findLatestPending(accessId, deviceId, startString, endString);
      if (latestPending == null) {
        return result;
      }
      if (latestPending.getQueryFlag() == 3) {
        result.add(latestPending);
        return result;
      }
      ApAlarmMessage lastBefore = findLatestByFlag(accessId, deviceId, startString, latestPending.getAlarmTimeStr(), 1);
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      // When there is no flag-1 row, the whole [start, end] range is returned. This can include
      // rows newer than the pending one.
      if (null == lastBefore) {
        queryBuilder.where()
                .eq("accessoryGatewayId", accessId)
                .and()
                .eq("alarmDeviceId", deviceId)
                .and()
                .le("alarmTimeStr", endString)
                .and()
                .ge("alarmTimeStr", startString);

      } else {
        queryBuilder.where()
                .eq("accessoryGatewayId", accessId)
                .and()
                .eq("alarmDeviceId", deviceId)
                .and()
                .le("alarmTimeStr", latestPending.getAlarmTimeStr())
                .and()
                .ge("alarmTimeStr", lastBefore.getAlarmTimeStr());
      }
      queryBuilder.orderBy("alarmTimeStr", false);
      result = queryBuilder.query();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Matches on alarmMessageId, not on the table's Integer key, and returns the first hit or null.
   */
  public ApAlarmMessage findById(long alarmMessageId) {
    try {
      QueryBuilder<ApAlarmMessage, Integer> queryBuilder = getDao().queryBuilder();
      queryBuilder.where()
              .eq("alarmMessageId", alarmMessageId);
      List<ApAlarmMessage> alarmMessages = queryBuilder.query();
      if (null != alarmMessages && alarmMessages.size() > 0) {
        return alarmMessages.get(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void markRead(long alarmMessageId) {
    try {
      UpdateBuilder<ApAlarmMessage, Integer> updateBuilder = getDao().updateBuilder();
      updateBuilder.where().eq("alarmMessageId", alarmMessageId);
      // Stores the Readed constant's ordinal. The repository reads checked == 1 as read, so the
      // two agree only while that ordinal is 1.
      updateBuilder.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
      updateBuilder.update();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Always returns true, even when the update throws or no row has this id.
   */
  public boolean updateQueryFlag(long alarmMessageId, int flag) {
    try {
      UpdateBuilder<ApAlarmMessage, Integer> updateBuilder = getDao().updateBuilder();
      updateBuilder.where().eq("alarmMessageId", alarmMessageId);
      updateBuilder.updateColumnValue("alarmQueryFlag", flag);
      updateBuilder.update();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }
}
