/*
 * Opens and versions a per-user SQLite database for the ORMLite entity DAOs used by device,
 * channel and message code. getHelper keeps one helper per process, named after the current user
 * id, and replaces it when that id changes. Building a helper opens the database, so
 * SQLiteOpenHelper calls onCreate for a new file or onUpgrade when the stored version is below
 * DB_VERSION. onUpgrade runs the steps upgradeToVer1 to upgradeToVer18 in order, each skipping
 * itself when the stored version is at or past its number, then the DBUpgradeTask objects for
 * versions 19 to 22. After opening, the constructor runs a one-off DHChannel table rebuild guarded
 * by a preference flag.
 */
package com.mm.android.logic.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.userinfo.UserInfoPrefs
import app.api.config.ServiceProviders
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHApLite
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHChannelExtra
import com.mm.android.mobilecommon.entity.device.DHChannelLite
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra
import com.mm.android.mobilecommon.entity.device.DHDeviceLite
import com.mm.android.mobilecommon.entity.device.DHDeviceSort
import com.mm.android.mobilecommon.entity.device.DHGroup
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite
import com.mm.android.mobilecommon.entity.device.DHShowedDevice
import com.mm.android.mobilecommon.entity.message.HomeDeviceMessage
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage
import com.mm.android.mobilecommon.utils.AppPreferences
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.ralbeRaApi.RalbeRaComponentApi
import java.sql.SQLException
import java.util.concurrent.Callable

/**
 * Application database access tool class.
 */
class DatabaseHelper private constructor(context: Context, private val mDataBaseName: String) : OrmLiteSqliteOpenHelper(context, mDataBaseName, null, DB_VERSION) {
    /**
     * Holds the context passed to the constructor, which getHelper always supplies as the
     * application context.
     */
    var mContext: Context = context

    /**
     * Adds snoozeDuration to DHChannel for stores older than 18. If the column already exists,
     * SQLite rejects the ALTER, and the catch only prints the error, so later steps in onUpgrade
     * still run.
     */
    private fun upgradeToVer18(oldVersion: Int) {
        if (oldVersion >= 18) return
        try {
            val daoChannel = getDao(DHChannel::class.java)
            // executeRaw runs the raw SQL on the DAO's connection. The table named in the SQL, not
            // the DAO's entity class, decides what changes.
            daoChannel.callBatchTasks(Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE DHChannel ADD snoozeDuration INTEGER");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports whether tableName has a column called columnName. It reads the column list of an
     * empty result set, so no rows are loaded. Empty arguments return false. Any query error, such
     * as a missing table, is printed and also gives false.
     */
    fun columnIsExist(tableName : String,columnName : String?) : Boolean{
        if(TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columnName)) return false
        var result = false
        var cursor: Cursor? = null
        try {
            // The table name is placed straight into the SQL text, so it must be a real table name
            // and not user input. LIMIT 0 keeps the column metadata but returns no rows.
            val sql = "SELECT * FROM $tableName LIMIT 0"
            cursor = readableDatabase.rawQuery(sql, null)
            // getColumnIndex returns -1 when the name is absent. For example, asking DHChannel
            // about "snoozeStatus" after version 17 gives an index of 0 or more, so the result is
            // true.
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true
            }
        } catch (e : Exception){
            e.printStackTrace()
        } finally {
            // The cursor is closed on every path, including after an exception, so the database
            // does not keep an open cursor.
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Base for the upgrade steps from version 19 on. A task runs its doUpgrade only when the
     * caller first sets curVersion to the stored version and that version is below targetVersion.
     */
    abstract class DBUpgradeTask(targetVersion: Int) {
        private var targetVersion = targetVersion
        /**
         * Starts at Int.MAX_VALUE so canUpgrade is false until onUpgrade assigns the real old
         * version. A task used without that assignment does nothing.
         */
        var curVersion = Int.MAX_VALUE

        /**
         * Strictly less-than: a store already at the target version skips the task. For example,
         * with oldVersion 20, the target-20 task is skipped and the target-21 task runs.
         */
        fun canUpgrade(): Boolean {
            return curVersion < targetVersion
        }

        /**
         * Wraps doUpgrade so that an exception is logged with its stack trace instead of stopping
         * the remaining tasks in upgradeTaskList.
         */
        fun safeUpgrade() {
            if(canUpgrade()){
                LogUtils.debug("deviceRemove","DBUpgradeTask targetVersion:${targetVersion} doUpgrade")
                try {
                    doUpgrade()
                } catch (e : Exception){
                    LogUtils.debug("deviceRemove","DBUpgradeTask targetVersion:$targetVersion doUpgrade fail ,exception:${e.stackTraceToString()}")
                    e.printStackTrace()
                }
            }
        }

        /**
         * Performs the schema change for targetVersion. It may throw, because safeUpgrade catches
         * everything.
         */
        protected abstract fun doUpgrade()
    }

    /**
     * Version 19: creates the DHDeviceDisplayWrapper table, which onCreate also creates for new
     * installs.
     */
    private val createDeviceDisplayTable = object : DBUpgradeTask(19){
        override fun doUpgrade() {
            TableUtils.createTable(connectionSource, DHDeviceDisplayWrapper::class.java)
        }
    }

    /**
     * Version 20: creates the HomeDeviceMessage table, which onCreate also creates for new
     * installs.
     */
    private val createHomeDeviceMsgTable = object : DBUpgradeTask(20){
        override fun doUpgrade() {
            TableUtils.createTable(connectionSource, HomeDeviceMessage::class.java)
        }
    }

    /**
     * Version 21: adds resolutions to DHChannel, and snoozeDuration and snoozeStatus to DHDevice.
     * Each ALTER is its own batch, so a failure in the first still lets the later batches try.
     * However, an exception leaves this try and skips whatever batches remain.
     */
    private val addChannelResolutionField = object : DBUpgradeTask(21){
        override fun doUpgrade() {
            try {
                val daoChannel = getDao(DHChannel::class.java)
                daoChannel.callBatchTasks(Callable<Void?> {
                    daoChannel.executeRaw("ALTER TABLE DHChannel ADD resolutions TEXT");
                    null
                })
                val daoDevice = getDao(DHDevice::class.java)
                // The statements name the DHDevice table in the SQL, so they change DHDevice even
                // though they run through the DHChannel DAO.
                daoDevice.callBatchTasks(Callable<Void?> {
                    daoChannel.executeRaw("ALTER TABLE DHDevice ADD snoozeDuration INTEGER");
                    null
                })
                daoDevice.callBatchTasks(Callable<Void?> {
                    daoChannel.executeRaw("ALTER TABLE DHDevice ADD snoozeStatus TEXT");
                    null
                })
            } catch (e: SQLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Version 22: adds latestAlarmID and latestAlarmPicUrl to DHChannelExtra. There is no local
     * catch; an error such as a duplicate column ends the callable early and is caught by
     * safeUpgrade.
     */
    private val addChannelExtraLatestAlarmInfo = object :DBUpgradeTask(22){
        override fun doUpgrade() {
            val daoChannelExter = getDao(DHChannelExtra::class.java)
            // Both ALTERs share one callable. If the first throws, the second is not run.
            daoChannelExter.callBatchTasks( Callable<Void?> {
                daoChannelExter.executeRaw("ALTER TABLE DHChannelExtra ADD latestAlarmID TEXT");
                daoChannelExter.executeRaw("ALTER TABLE DHChannelExtra ADD latestAlarmPicUrl TEXT");
                null
            })
        }
    }

    /**
     * Rebuilds the DHChannel table when it still has the traceAndFollow column. It drops the table
     * and creates it again from the current DHChannel class, so every existing DHChannel row is
     * discarded. Exceptions are not caught here; they reach the init block.
     */
    private val renameDHChannelTraceAndFollowToTrackAndFollow = fun (){
        // WHERE 0 matches no rows, so the cursor only carries the column names.
        val cursor = readableDatabase.rawQuery("SELECT * FROM DHChannel WHERE 0", null)
        // use closes the cursor after the block and returns the block's Boolean. That value is
        // whether the old column name is present.
        val existOldTrackFollowColumn = cursor.use { existColumn ->
            val columnNames = existColumn.columnNames
            val existOld = columnNames.contains("traceAndFollow")
            LogUtils.debug("deviceRemove","renameDHChannelTraceAndFollowToTrackAndFollow,existOldTrackFollowColumn:$existOld, columnNames:$columnNames")
            return@use existOld
        }
        // When the column is already gone, the table is left untouched. Only the init block's flag
        // then keeps this check from repeating.
        if(existOldTrackFollowColumn){
            val dao = getDao(DHChannel::class.java)
            // The drop and create run on a thread-bound connection with a save point, and are
            // committed together before the connection is released.
            val con = dao.startThreadConnection()
            val savePoint = con.setSavePoint(null)
            LogUtils.debug("deviceRemove","renameDHChannelTraceAndFollowToTrackAndFollow,drop old  dhChannel Table")
            // With ignoreErrors set to false, a failed drop throws. The save point is then not
            // committed and the connection is not ended here.
            TableUtils.dropTable(dao,false)
            LogUtils.debug("deviceRemove","renameDHChannelTraceAndFollowToTrackAndFollow,add New dhChannel Table")
            TableUtils.createTable(dao)
            con.commit(savePoint)
            dao.endThreadConnection(con)
        }
    }

    /**
     * Called by SQLiteOpenHelper only when the database file is new. It builds every table at its
     * current schema, so none of the upgrade steps run for a fresh install. Any failure is
     * printed, and the tables after the failing one are not created.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            TableUtils.createTable(connectionSource, DownloadInfo::class.java)
            TableUtils.createTable(connectionSource, Device::class.java)
            TableUtils.createTable(connectionSource, Channel::class.java)
            TableUtils.createTable(connectionSource, SharedAccount::class.java)
            TableUtils.createTable(connectionSource, ApInfo::class.java)
            TableUtils.createTable(connectionSource, ChannelAlarmMessage::class.java)
            TableUtils.createTable(connectionSource, com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage::class.java)
            TableUtils.createTable(connectionSource, ChannelLatestMessage::class.java)

            // These tables are the same set that upgradeToVer16 creates for older stores, plus the
            // two created by the version 19 and 20 tasks.
            TableUtils.createTable(connectionSource, DHDevice::class.java)
            TableUtils.createTable(connectionSource, DHDeviceLite::class.java)
            TableUtils.createTable(connectionSource, DHChannel::class.java)
            TableUtils.createTable(connectionSource, DHAp::class.java)
            TableUtils.createTable(connectionSource, DHChannelExtra::class.java)
            TableUtils.createTable(connectionSource, DHDeviceExtra::class.java)
            TableUtils.createTable(connectionSource, DHDeviceSort::class.java)
            TableUtils.createTable(connectionSource, DHChannelLite::class.java)
            TableUtils.createTable(connectionSource, DHApLite::class.java)
            TableUtils.createTable(connectionSource, DHGroupDeviceLite::class.java)
            TableUtils.createTable(connectionSource, DHGroup::class.java)
            TableUtils.createTable(connectionSource, DHShowedDevice::class.java)
            TableUtils.createTable(connectionSource, DHDeviceDisplayWrapper::class.java)
            TableUtils.createTable(connectionSource, HomeDeviceMessage::class.java)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Called when the stored version is below DB_VERSION. Older tables are first ensured to exist.
     * Then each numbered step runs in ascending order against the same oldVersion, so a store at
     * version 16 runs only steps 17 and 18 and the tasks for 19 to 22.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        try {
            // createTableIfNotExists leaves existing tables alone, so these calls are harmless on
            // any stored version. If one throws, the remaining ones in this try are skipped, but
            // the numbered steps still run.
            TableUtils.createTableIfNotExists(connectionSource, Device::class.java)
            TableUtils.createTableIfNotExists(connectionSource, Channel::class.java)
            TableUtils.createTableIfNotExists(connectionSource, SharedAccount::class.java)
            TableUtils.createTableIfNotExists(connectionSource, ApInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, GeneralAlarmMessage::class.java)
            TableUtils.createTableIfNotExists(connectionSource, ApAlarmMessage::class.java)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Order matters: later steps alter columns and tables that earlier steps or the calls
        // above produce. Most steps catch their own exceptions, so one failing step does not block
        // the next.
        upgradeToVer1(oldVersion)
        upgradeToVer2(oldVersion)
        upgradeToVer3(oldVersion)
        upgradeToVer4(oldVersion)
        upgradeToVer5(oldVersion)
        upgradeToVer6(oldVersion)
        upgradeToVer7(oldVersion)
        upgradeToVer8(oldVersion)
        upgradeToVer9(oldVersion)
        upgradeToVer10(connectionSource, oldVersion)
        upgradeToVer11(oldVersion)
        upgradeToVer12(oldVersion)
        upgradeToVer13(oldVersion)
        upgradeToVer14(oldVersion)
        upgradeToVer15(oldVersion)
        upgradeToVer16(oldVersion)
        upgradeToVer17(oldVersion)
        upgradeToVer18(oldVersion)
        // Each task gets the same oldVersion before safeUpgrade, and tasks run in list order from
        // version 19 to 22.
        upgradeTaskList.forEach { task ->
            task.apply {
                curVersion = oldVersion
                safeUpgrade()
            }
        }
    }

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * order. onUpgrade, reached from the init block's database open, reads this list, so it must
     * already be built.
     */
    private val upgradeTaskList = listOf(createDeviceDisplayTable,createHomeDeviceMsgTable,addChannelResolutionField,addChannelExtraLatestAlarmInfo)

    // Runs after all upgrade tasks are initialized, since opening the database may trigger onUpgrade
    init {
        // Reading writableDatabase opens the file. That is the point where onCreate or onUpgrade
        // runs, synchronously, inside this constructor.
        writableDatabase
        // The flag is set only after a rebuild pass that finishes without throwing. A failure
        // leaves the flag unset, so the check runs again the next time a helper is constructed.
        if (!AppPreferences.isRenameTraceFollowMigrated()) {
            LogUtils.debug("deviceRemove" , "renameDHChannelTraceAndFollowToTrackAndFollow start")
            try {
                renameDHChannelTraceAndFollowToTrackAndFollow()
                LogUtils.debug("deviceRemove" , "renameDHChannelTraceAndFollowToTrackAndFollow success")
                AppPreferences.markRenameTraceFollowMigrated()
            } catch (e: Exception){
                LogUtils.debug("deviceRemove" , "renameDHChannelTraceAndFollowToTrackAndFollow fail")
            }
        }
    }


    /**
     * Version 17: adds snoozeStatus to DHChannel. Both catch clauses only print, so a
     * duplicate-column error is ignored.
     */
    private fun upgradeToVer17(oldVersion: Int) {
        if (oldVersion >= 17) return
        try {
            val daoChannel = getDao(DHChannel::class.java)
            daoChannel.callBatchTasks(Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE DHChannel ADD snoozeStatus TEXT");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Version 16: creates the DH entity tables with createTable, which fails if a table already
     * exists. Only SQLException is caught here, so any other exception leaves onUpgrade before
     * steps 17 and 18 and the tasks run.
     */
    private fun upgradeToVer16(oldVersion: Int) {
        if (oldVersion >= 16) return
        try {
            TableUtils.createTable(connectionSource, DHDevice::class.java)
            TableUtils.createTable(connectionSource, DHDeviceLite::class.java)
            TableUtils.createTable(connectionSource, DHChannel::class.java)
            TableUtils.createTable(connectionSource, DHAp::class.java)
            TableUtils.createTable(connectionSource, DHChannelExtra::class.java)
            TableUtils.createTable(connectionSource, DHDeviceExtra::class.java)
            TableUtils.createTable(connectionSource, DHDeviceSort::class.java)
            TableUtils.createTable(connectionSource, DHChannelLite::class.java)
            TableUtils.createTable(connectionSource, DHApLite::class.java)
            TableUtils.createTable(connectionSource, DHGroupDeviceLite::class.java)
            TableUtils.createTable(connectionSource, DHGroup::class.java)
            TableUtils.createTable(connectionSource, DHShowedDevice::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    /**
     * Version 15: adds storageState to Devices2 and three columns to channels, in two separate
     * batches.
     */
    private fun upgradeToVer15(oldVersion: Int) {
        if (oldVersion >= 15) return
        try {
            val daoDevice = getDao(Device::class.java)
            daoDevice.callBatchTasks(Callable<Void?> {
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD storageState INTEGER");
                null
            })
            val daoChannel = getDao(Channel::class.java)
            daoChannel.callBatchTasks(Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE channels ADD channelCode TEXT");
                daoChannel.executeRaw("ALTER TABLE channels ADD channelDevModel TEXT");
                daoChannel.executeRaw("ALTER TABLE channels ADD smartDisplay TEXT");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Version 14: adds camerastatus to channels and three wifi columns to Devices2. A failure in
     * the first batch skips the second.
     */
    private fun upgradeToVer14(oldVersion: Int) {
        if (oldVersion >= 14) return
        try {
            val daoChannel = getDao(Channel::class.java)
            val daoDevice = getDao(Device::class.java)
            daoChannel.callBatchTasks (Callable<Void?>{
                daoChannel.executeRaw("ALTER TABLE channels ADD camerastatus INTEGER");
                null
            })
            daoDevice.callBatchTasks(Callable<Void?> {
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD wifiLinkEnable INTEGER");
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD wifiIntensity INTEGER");
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD wifiSsId TEXT");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Version 13: adds privateMediaPort to Devices2.
     */
    private fun upgradeToVer13(oldVersion: Int) {
        if (oldVersion >= 13) return
        try {
            val daoDevice = getDao(Device::class.java)
            daoDevice.callBatchTasks (Callable<Void?>{
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD privateMediaPort TEXT");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Version 12: adds three Devices2 columns and pushRemind on channels in one callable. The
     * channels ALTER runs last, so an earlier failure skips it.
     */
    private fun upgradeToVer12(oldVersion: Int) {
        if (oldVersion >= 12) return
        try {
            val daoDevice = getDao(Device::class.java)
            val daoChannel = getDao(Channel::class.java)
            daoDevice.callBatchTasks (Callable<Void?>{
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD devIPAddress TEXT");
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD devMacAddress TEXT");
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD deviceModel TEXT");
                daoChannel.executeRaw("ALTER TABLE channels ADD pushRemind TEXT");
                null
            })
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Version 11: adds reMark to ChannelMessage and to GeneralAlarmMessage in one callable.
     */
    private fun upgradeToVer11(oldVersion: Int) {
        if (oldVersion >= 11) return
        try {
            val daoChannelMessage = getDao(ChannelLatestMessage::class.java)
            val daoGeneralAlarmMessage = getDao(ChannelAlarmMessage::class.java)
            daoChannelMessage.callBatchTasks (Callable<Void?> {
                daoChannelMessage.executeRaw("ALTER TABLE ChannelMessage ADD reMark TEXT");
                daoGeneralAlarmMessage.executeRaw("ALTER TABLE GeneralAlarmMessage ADD reMark TEXT");
                null
            }
            )
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The user id and token are stored in the logic layer's preferences before the message tables change.
     */
    private fun upgradeToVer10(connectionSource: ConnectionSource, oldVersion: Int) {
        // Takes the same early return as the other steps, so a store at version 10 or above skips
        // it.
        if (oldVersion >= 10) return
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadInfo::class.java)
            // Saves the current user id and token into the logic layer's preferences before the
            // message tables are cleared below. The user id is stored as its string form.
            com.mm.android.logic.utility.AppPreferences.setLastToken(ServiceProviders.getAccountProvider().getUserId().toString(), UserInfoPrefs.getToken())

            // Ensures ChannelLatestMessage exists before the DAOs below are used.
            TableUtils.createTableIfNotExists(connectionSource, ChannelLatestMessage::class.java)
            // The DAO variable names do not match the tables they change. Each statement's SQL
            // names its own target table.
            val daoGeneralAlarmMessage = getDao(com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage::class.java)
            val daoChannelAlarmMessage = getDao(ChannelAlarmMessage::class.java)
            val daoApInfo = getDao(Device::class.java)
            daoGeneralAlarmMessage.callBatchTasks (Callable<Void?>{
                // Both alarm message tables are emptied before their columns change, so stored
                // alarm messages do not survive this step.
                daoChannelAlarmMessage.executeRaw("DELETE FROM GeneralAlarmMessage")
                daoGeneralAlarmMessage.executeRaw("DELETE FROM ApAlarmMessage")
                daoGeneralAlarmMessage.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmQueryFlag INTEGER")//Alarm message tag
                daoGeneralAlarmMessage.executeRaw("ALTER TABLE ApAlarmMessage ADD remark TEXT")
                daoGeneralAlarmMessage.executeRaw("ALTER TABLE ApAlarmMessage ADD alarmTimeStr TEXT")//Alarm time
                daoChannelAlarmMessage.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmQueryFlag INTEGER")//Alarm message tag
                daoChannelAlarmMessage.executeRaw("ALTER TABLE GeneralAlarmMessage ADD alarmTimeStr TEXT")//Alarm time
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD alarmLocalCount INTEGER")//Number of local alarm messages
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 9: adds ability to channels, then ability, panoUrl and two encryption columns to
     * Devices2.
     */
    private fun upgradeToVer9(oldVersion: Int) {
        if (oldVersion >= 9) return
        try {
            val daoDevice = getDao(Device::class.java)
            val daoChannel = getDao(Channel::class.java)
            daoDevice.callBatchTasks (Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE channels ADD ability TEXT")
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD ability TEXT")
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD panoUrl TEXT")
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD encryptmode INTEGER")
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD devEncryptMode TEXT")
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 8: adds rtspPort to Devices2.
     */
    private fun upgradeToVer8(oldVersion: Int) {
        if (oldVersion >= 8) return
        try {
            val daoDevice = getDao(Device::class.java)
            daoDevice.callBatchTasks (Callable<Void?> {
                daoDevice.executeRaw("ALTER TABLE Devices2 ADD rtspPort TEXT")//Rtsp port number
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 7: adds onlineStatus to channels.
     */
    private fun upgradeToVer7(oldVersion: Int) {
        if (oldVersion >= 7) return
        try {
            val daoChannel = getDao(Channel::class.java)
            daoChannel.callBatchTasks (Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE channels ADD onlineStatus INTEGER")//Video channel online status
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 6: rewraps stored device secrets with AES-256 using the account's encrypt key, then
     * adds four columns to channels. An exception during the device loop skips the ALTERs in this
     * step.
     */
    private fun upgradeToVer6(oldVersion: Int) {
        if (oldVersion >= 6) return
        try {
            // With an empty or null key, the device loop is skipped entirely, but the column
            // changes still run.
            val oldDevicePswKey = ServiceProviders.getAccountProvider().getEncryptKey()
            // Re-encrypt stored device values with AES-256 using the existing key
            if (!oldDevicePswKey.isNullOrEmpty()) {
                // Works on each device that DeviceManager currently lists, using the device serial
                // as the key for every update.
                for (device in DeviceManager.getInstance().listDevices()) {
                    // Re-encrypt the value stored for the device with AES-256
                    val oldEncryptDevPsw = DeviceManager.getInstance().getCloudFreePwd(device.sn)
                    if (!oldEncryptDevPsw.isNullOrEmpty()) {
                        // The stored cloud-free value is passed to AesEncrypt256 as is, without a
                        // decrypt call first.
                        val newEncryptDevPsw = RalbeRaComponentApi.instance().AesEncrypt256(oldDevicePswKey, oldEncryptDevPsw)
                        DeviceManager.getInstance().updateCloudFreePwd(newEncryptDevPsw, 1, device.sn)
                    }

                    // Decrypt the device password and re-encrypt it with AES-256
                    val oldEncryptDevName = device.passWord
                    if (!oldEncryptDevName.isNullOrEmpty()) {
                        // The password, unlike the value above, is decrypted with the old key and
                        // then encrypted again with AES-256 using the same key.
                        val decryptDevName = RalbeRaComponentApi.instance().AesDecrypt(oldDevicePswKey, oldEncryptDevName)
                        val newEncryptDevName = RalbeRaComponentApi.instance().AesEncrypt256(oldDevicePswKey, decryptDevName)
                        DeviceManager.getInstance().updatePassword(newEncryptDevName, device.sn)
                    }
                }
            }

            // The column changes run after the device loop, in one batch.
            val daoChannel = getDao(Channel::class.java)
            daoChannel.callBatchTasks (Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE channels ADD electric INTEGER")//Electricity quantity
                daoChannel.executeRaw("ALTER TABLE channels ADD wifiLinkEnable INTEGER")//Camera wifi enable
                daoChannel.executeRaw("ALTER TABLE channels ADD wifiIntensity INTEGER")//Camera WiFi signal strength
                daoChannel.executeRaw("ALTER TABLE channels ADD wifiSSID TEXT")//Camera WiFi SSID
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 5: adds alarmTypes and cloud_state to channels.
     */
    private fun upgradeToVer5(oldVersion: Int) {
        if (oldVersion >= 5) return
        try {
            val daoChannel = getDao(Channel::class.java)
            daoChannel.callBatchTasks (Callable<Void?> {
                daoChannel.executeRaw("ALTER TABLE channels ADD alarmTypes TEXT")
                daoChannel.executeRaw("ALTER TABLE channels ADD cloud_state INTEGER")
                null
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 4: clears stored devices and channels through their managers, then adds devType to
     * Devices2.
     */
    private fun upgradeToVer4(oldVersion: Int) {
        if (oldVersion >= 4) return
        try {
            // If clearing throws, the ALTER below is skipped and the error is only printed.
            DeviceManager.getInstance().clearDevices()
            ChannelManager.getInstance().clearChannels()

            val daoApInfo = getDao(Device::class.java)
            daoApInfo.callBatchTasks (Callable<Void?>{
                // The default 0 means any existing Devices2 row reads devType 0 after the change.
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD devType INTEGER default 0")
                null
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 3: adds six device-cover and status columns to Devices2 in one callable. A failure
     * stops the columns that follow it.
     */
    private fun upgradeToVer3(oldVersion: Int) {
        if (oldVersion >= 3) return
        try {
            val daoApInfo = getDao(Device::class.java)
            daoApInfo.callBatchTasks(Callable<Void?> {
                //Increase the device page of the cover pictures address
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD devCoverPath TEXT")
                 //Increase the equipment cover pictures md5 information
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD devCoverMd5 TEXT")
                //Increase in equipment online status
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD isOnline TEXT")
                //Increase in equipment platform
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD devPlatform INTEGER")
                //Increase in the state of the device page cover map
                 daoApInfo.executeRaw("ALTER TABLE Devices2 ADD devCoverMode INTEGER")
                 //Is the device page cover image up-to-date
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD isCoverNeedDown INTEGER")//Do you need to update the device page cover pictures
                null
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 2: adds cloudFreePwd to Devices2.
     */
    private fun upgradeToVer2(oldVersion: Int) {
        if (oldVersion >= 2) return
        try {
            val daoApInfo = getDao(Device::class.java)
            daoApInfo.callBatchTasks(Callable<Void?> {
                daoApInfo.executeRaw("ALTER TABLE Devices2 ADD cloudFreePwd VARCHAR")//Cloud password-free state
                null
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Version 1: makes no schema change. It only asks DeviceManager to reload devices, and it has
     * no try, so an exception here leaves onUpgrade before every later step.
     */
    private fun upgradeToVer1(oldVersion: Int) {
        if (oldVersion >= 1) return
        // Runs before the Devices2 column additions in steps 2 and up.
        DeviceManager.getInstance().reloadDevices()
    }

    /**
     * Holds one helper at a time for the process, shared by every getHelper caller.
     */
    companion object {
        /**
         * 数据库版本
         */
        private const val DB_VERSION = 22
        /**
         * Replaced whenever getHelper sees a different user id, so it always refers to the most
         * recently requested user's database.
         */
        private var instance: DatabaseHelper? = null

        /**
         * 获取数据库操作实例
         */
        @JvmStatic
        fun getHelper(context: Context): DatabaseHelper? {
            // Get the application ApplicationContext
            val appContext = context.applicationContext

            // Read before locking, so the user id is fixed for this call even if it changes while
            // the thread waits for the lock.
            val userId = ServiceProviders.getAccountProvider().getUserId()
            LogUtils.debug("1125_anr" , "getDatabaseHelper before synchronized")
            // Locks the companion object, so only one thread at a time can check or replace the
            // helper. Building a helper opens the database inside this lock, so waiting callers
            // block during any upgrade.
            synchronized(this) {

                LogUtils.debug("1125_anr" , "getDatabaseHelper after synchronized")
                // The user id in string form is the database file name. For example, user 1001
                // uses database "1001", and a later call as user 1002 builds a new helper for
                // database "1002".
                val dataBaseName = userId.toString()
                try {
                    if (instance == null) {
                        // Also locks the class object while creating the first helper, nested
                        // inside the companion lock above.
                        synchronized(DatabaseHelper::class.java) {
                            if (instance == null) {
                                instance = DatabaseHelper(appContext, dataBaseName)
                            }
                        }
                        LogUtils.debug("32752", "databaseHepler instance == null new DatabaseHelper userId:$dataBaseName")
                    } else if (dataBaseName != instance!!.mDataBaseName) { // Different users in the same process use different database instances
                        // The old helper is dropped from the field but not closed here. Callers
                        // still holding it keep using the previous user's database.
                        instance = DatabaseHelper(appContext, dataBaseName)
                        LogUtils.debug("32752", "databaseHepler !dataBaseName.equals(instance.mDataBaseName userId:$dataBaseName")
                    }
                } catch (exception: Exception) {
                    // A helper is built again when the block above throws. A second failure is not
                    // caught and propagates to the caller.
                    instance = DatabaseHelper(appContext, dataBaseName)
                    exception.printStackTrace()
                }
            }
            // Returned after the lock is released. Another thread may already have replaced the
            // field with a helper for a different user.
            return instance
        }
    }
}
