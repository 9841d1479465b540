/*
 * A single shared repository that translates between ApAlarmMessage rows and the
 * UniAlarmMessageInfo objects callers use, and passes storage work to one AlarmMessageDao. The
 * row's gateway id becomes the info's deviceId, the alarm device id becomes childId, and the
 * integer fields hasLinkage and checked become a boolean and a ReadType. The overrides give
 * DiskCache its disk hooks and list converters. Every other public method converts its arguments
 * or results and forwards to the DAO method of the same purpose.
 */
package app.message.alarm;

import android.content.Context;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.n.DiskCache;

import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageRepository extends
        DiskCache<ApAlarmMessage, UniAlarmMessageInfo> {

  /**
   * volatile is needed for the double-checked lock in getInstance, so another thread never sees a
   * half-built repository.
   */
  private volatile static AlarmMessageRepository instance = null;

  /**
   * The first call builds the instance from the application context provided by ServiceProviders.
   * Later calls return that same object until release clears it.
   */
  public static AlarmMessageRepository getInstance() {
    if (instance == null) {
      synchronized (AlarmMessageRepository.class) {
        if (instance == null) {
          instance = new AlarmMessageRepository(
                  ServiceProviders.getAppProvider().getAppContext());
        }
      }
    }
    return instance;
  }

  private AlarmMessageDao dao;

  private AlarmMessageRepository(Context context) {
    dao = new AlarmMessageDao(context);
  }

  /**
   * Null in gives null out. checked equal to 1 maps to Readed and any other value to Unread.
   * hasLinkage equal to 1 maps to true.
   */
  private UniAlarmMessageInfo toUniInfo(ApAlarmMessage api) {
    if (api == null) {
      return null;
    }
    UniAlarmMessageInfo ui = new UniAlarmMessageInfo();
    ui.setDeviceId(api.getAccessoryGatewayId());
    ui.setChildType(api.getApType());
    ui.setHasLinkage(api.getHasLinkage() == 1);
    ui.setChildId(api.getAlarmDeviceId());
    ui.setId(api.getAlarmMessageId());
    ui.setTime(api.getAlarmTime());
    ui.setTimeStr(api.getAlarmTimeStr());
    ui.setAlarmMessageType(api.getAlarmTypeStr());
    ui.setReadType(api.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
    ui.setQueryFlag(api.getQueryFlag());
    return ui;
  }

  /**
   * The reverse of toUniInfo. Any read type other than Readed is stored as 0, and a false
   * hasLinkage as 0.
   */
  private ApAlarmMessage toDbEntity(UniAlarmMessageInfo ui) {
    if (ui == null) {
      return null;
    }
    ApAlarmMessage api = new ApAlarmMessage();
    api.setAccessoryGatewayId(ui.getDeviceId());
    api.setApType(ui.getChildType());
    api.setHasLinkage(ui.hasLinkage() ? 1 : 0);
    api.setAlarmDeviceId(ui.getChildId());
    api.setAlarmMessageId(ui.getId());
    api.setAlarmTime(ui.getTime());
    api.setAlarmTimeStr(ui.getTimeStr());
    api.setAlarmTypeStr(ui.getAlarmMessageType());
    api.setChecked(ui.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
    api.setQueryFlag(ui.getQueryFlag());
    return api;
  }

  @Override
  public void clearDisk() {
    dao.clearTable(ApAlarmMessage.class);
  }

  @Override
  public List<ApAlarmMessage> readDisk() {
    return dao.queryAll();
  }

  /**
   * createOrUpdate either inserts or replaces each row. A null list throws NullPointerException.
   */
  @Override
  public void writeDisk(List<ApAlarmMessage> list) {
    for (ApAlarmMessage alarm : list) {
      dao.createOrUpdate(alarm);
    }
  }

  @Override
  public List<UniAlarmMessageInfo> toMemoryList(List<ApAlarmMessage> list) {
    List<UniAlarmMessageInfo> resutl = new ArrayList<UniAlarmMessageInfo>();
    for (ApAlarmMessage apAlarm : list) {
      resutl.add(toUniInfo(apAlarm));
    }
    return resutl;
  }

  @Override
  public List<ApAlarmMessage> toDiskList(
          List<UniAlarmMessageInfo> list) {
    List<ApAlarmMessage> resutl = new ArrayList<ApAlarmMessage>();
    for (UniAlarmMessageInfo uniAlarm : list) {
      resutl.add(toDbEntity(uniAlarm));
    }
    return resutl;
  }

  @Override
  public void release() {
    // Only the static reference is dropped. Objects already holding this repository keep using its
    // DAO, and the next getInstance creates a new repository with a new DAO.
    instance = null;
  }

  /**
   * Converts first, so the DAO's day re-marking uses the first alarm's deviceId, childId and
   * timeStr.
   */
  public void updateQueryFlags(List<UniAlarmMessageInfo> alarms) {
    dao.updateQueryFlags(toDiskList(alarms));
  }

  public void saveAlarms(List<UniAlarmMessageInfo> alarms) {
    dao.saveAll(toDiskList(alarms));
  }

  public boolean deleteByGatewayAndDevice(String accessId, String deviceId) {
    return dao.deleteByGatewayAndDevice(accessId, deviceId);
  }

  public boolean deleteByGateway(String accessId) {
    return dao.deleteByGateway(accessId);
  }

  public void deleteByMessageIds(List<UniAlarmMessageInfo> alarms) {
    for (UniAlarmMessageInfo alarmInfo : alarms) {
      // Each alarm is removed under its own gateway (deviceId) and device (childId), the same
      // mapping toDbEntity uses.
      dao.deleteByMessageId(alarmInfo.getDeviceId(), alarmInfo.getChildId(), alarmInfo.getId());
    }
  }

  public void deleteByTimeRange(String accessId, String deviceId, String startString, String endString) {
    dao.deleteByTimeRange(accessId, deviceId, startString, endString);
  }

  public UniAlarmMessageInfo findInfoById(long id) {
    return toUniInfo(dao.findById(id));
  }

  public List<ApAlarmMessage> queryRecent(String accessId, String deviceId) {
    // Returns the database rows themselves, unconverted, or null when none exist.
    return dao.queryRecent(accessId, deviceId);
  }

  public UniAlarmMessageInfo findLatestPending(String accessId, String deviceId, String startString, String endString) {
    return toUniInfo(dao.findLatestPending(accessId, deviceId, startString, endString));
  }

  public List<UniAlarmMessageInfo> queryPendingRange(String accessId, String deviceId, String startString, String endString) {
    return toMemoryList(dao.queryPendingRange(accessId, deviceId, startString, endString));
  }

  public ApAlarmMessage findDbEntityById(long alarmMessageId) {
    return dao.findById(alarmMessageId);
  }

  public void markIdsRead(List<Long> idList) {
    // Each Long is unboxed, so a null element throws NullPointerException.
    for (long id : idList) {
      dao.markRead(id);
    }
  }

  public boolean updateQueryFlag(long id, int flag) {
    return dao.updateQueryFlag(id, flag);
  }
}
