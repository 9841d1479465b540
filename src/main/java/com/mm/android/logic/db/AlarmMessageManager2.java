/*
 * Wraps a GeneralAlarmMessageDao in a lazily created singleton and passes most calls straight
 * through to it, adding a list loop, an id-list builder and a background migration. getInstance
 * uses double-checked locking on a volatile field, and resetInstance clears that field so the next
 * getInstance builds a new manager with its own DAO. migrateLegacyEvents runs on a new thread and
 * reads rows from the Events table for each shared device. It then empties Events and re-inserts
 * the collected rows through the singleton's addMessages.
 */
package com.mm.android.logic.db;

import android.database.Cursor;

import app.api.config.ServiceProviders;
import com.mm.android.logic.db.dao.GeneralAlarmMessageDao;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AlarmMessageManager2 {
    /**
     * Built once per manager instance from the app context, so a new instance after resetInstance
     * also gets a new DAO.
     */
    private GeneralAlarmMessageDao alarmMessageDao = new GeneralAlarmMessageDao(
            ServiceProviders.getAppProvider().getAppContext()
    );
    /**
     * Volatile so that a thread seeing a non-null instance under double-checked locking also sees
     * the fully constructed object.
     */
    private volatile static AlarmMessageManager2 instance;

    private AlarmMessageManager2() {
    }

    public static AlarmMessageManager2 getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from both constructing one.
        if (instance == null) {
            synchronized (AlarmMessageManager2.class) {
                if (instance == null) {
                    instance = new AlarmMessageManager2();
                }
            }
        }
        return instance;
    }

    public boolean addMessage(GeneralAlarmMessage msg) {
        return this.alarmMessageDao.insert(msg);
    }

    /**
     * Each addMessage result is ignored, so this returns true whenever the loop finishes, even if
     * some inserts failed; a null list throws NullPointerException.
     */
    public boolean addMessages(List<GeneralAlarmMessage> alarmMessages) {
        for (GeneralAlarmMessage message : alarmMessages) {
            this.addMessage(message);
        }
        return true;
    }

    public void clearTable() {
        this.alarmMessageDao.clearTable(GeneralAlarmMessage.class);
    }

    public void deleteMessage(String deviceId) {
        this.alarmMessageDao.deleteByDeviceId(deviceId);
    }

    public void deleteOldestMessages() {
        this.alarmMessageDao.deleteOldest();
    }

    public void deleteByIds(List<Long> alarmMsgIds) {
        // A null or empty list returns here, which also guarantees the trailing comma that the
        // substring below removes.
        if (alarmMsgIds == null || alarmMsgIds.size() == 0) {
            return;
        }

        // Builds a parenthesised list of quoted ids: ids 5 and 7 give "('5','7'," after the loop,
        // then "('5','7')" after trimming and closing.
        String ids = "(";
        for (Long alarmMessageId : alarmMsgIds) {
            ids = ByteCodecUtils.concatStrings(ids, "'", String.valueOf(alarmMessageId.longValue()), "'", ",");
        }
        // Drops the last character, which is always the comma appended after the final id.
        ids = ids.substring(0, ids.length() - 1);
        ids = ByteCodecUtils.concatStrings(ids, ")");////拼成sql语句格式

        this.alarmMessageDao.deleteByMessageId(ids);
    }

    public void deleteAllMessages() {
        this.alarmMessageDao.deleteAll();
    }

    public GeneralAlarmMessage getMessage(String deviceId) {
        return this.alarmMessageDao.findLatestByDeviceId(deviceId);
    }

    public GeneralAlarmMessage getMessageByMessageId(long alarmMessageId) {
        return this.alarmMessageDao.findByMessageId(alarmMessageId);
    }

    public int getMessageCount() {
        return this.alarmMessageDao.count();
    }

    public List<GeneralAlarmMessage> getMessages(String deviceId, String alarmMessageId) {
        return this.alarmMessageDao.searchByDeviceAndKeyword(deviceId, alarmMessageId);
    }

    public boolean updateMessage(GeneralAlarmMessage msg) {
        return this.alarmMessageDao.exists(msg);
    }

    /**
     * The subscriber only prints errors; the subscribe body never calls onNext or onCompleted.
     */
    public void migrateLegacyEvents() {
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.print(e.toString());
            }

            @Override
            public void onNext(Integer result) {

            }
        };
        RxSchedulerUtils.subscribeOnNewThread(subscriber, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<GeneralAlarmMessage> alarmMessageList = new ArrayList<>();
                DatabaseHelper dbHelper = DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext());
                // Rows are read only when Events has an alarmMsgId column; otherwise the list
                // stays empty and Events is just emptied below.
                boolean columnExists = dbHelper.columnIsExist("Events", "alarmMsgId");
                if (columnExists) {
                    // alarmMessage read from sqlite
                    List<Device> deviceList = DeviceManager.getInstance().listSharedDevices(0);
                    for (Device device : deviceList) {
                        // Each device's rows come back newest alarmMsgId first, appended device by
                        // device in the order listSharedDevices returns them.
                        String queryAlarmMessagesSql = "select * from Events where deviceSn = ? order by alarmMsgId desc";
                        Cursor cursor = null;
                        // If the query for one device throws, the error is printed and the
                        // migration stops, leaving the Events table untouched.
                        try {
                            // table events
                            cursor = DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext()).getReadableDatabase().rawQuery(queryAlarmMessagesSql, new String[]{String.valueOf(device.getSN())});
                            // Every column index is looked up by name for each row and copied onto
                            // a new GeneralAlarmMessage.
                            while (cursor.moveToNext()) {
                                GeneralAlarmMessage message = new GeneralAlarmMessage();
                                message.setAlarmDeviceId(cursor.getString(cursor.getColumnIndex("deviceSn")));
                                message.setAlarmThumb(cursor.getString(cursor.getColumnIndex("alarmImg")));
                                message.setAlarmId(cursor.getString(cursor.getColumnIndex("alarmId")));
                                message.setAlarmMessageId(cursor.getLong(cursor.getColumnIndex("alarmMsgId")));
                                message.setAlarmTime(cursor.getString(cursor.getColumnIndex("alarmTime")));
                                message.setAlarmTypeStr(cursor.getString(cursor.getColumnIndex("alarmType")));
                                message.setAlarmChannelId(cursor.getInt(cursor.getColumnIndex("channelNum")));
                                message.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
                                alarmMessageList.add(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // Closing in finally releases the cursor both after a normal loop and
                            // on the early return from the catch.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
                // delete all data
                DatabaseHelper.getHelper(ServiceProviders.getAppProvider().getAppContext()).getReadableDatabase().execSQL("delete from Events");
                // migrate
                if (alarmMessageList.size() > 0) {
                    // The insert runs after Events has already been cleared, and addMessages
                    // ignores each insert's result.
                    AlarmMessageManager2.getInstance().addMessages(alarmMessageList);
                }
            }
        });
    }

    public void saveMessage(BaseAlarmMessage message) {
        this.alarmMessageDao.markChecked(message);
    }

    /**
     * Clears only the static field; callers already holding the old reference keep using the old
     * DAO.
     */
    public void resetInstance() {
        instance = null;
    }

    public void updateMessageField(long msgId, String imgPath) {
        this.alarmMessageDao.updateThumb(msgId, imgPath);
    }
}
