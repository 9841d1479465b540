/*
 * Persists and edits DHAp rows through ORMLite, addressing each row by the pair of deviceId and
 * apId, or by deviceId alone for device-wide changes. Plain column setters build an UPDATE with a
 * WHERE on those keys and run it directly. The electric, signal and door-lock setters instead load
 * the row through queryByDeviceAndApId, change one field of its apState object and write the whole
 * object back. Every method catches and prints its own exceptions, so callers see only a 0, a null
 * or no effect when the database fails.
 */
package com.mm.android.devicemodule.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;

import java.sql.SQLException;
import java.util.List;

/**
 * All inherited BaseDao helpers run against the DHAp table, because getDao below returns that
 * type's DAO.
 */
public class ApDao extends BaseDao<DHAp> {
    public ApDao(Context context) {
        super(context);
    }

    @Override
    public Dao<DHAp, Integer> getDao() throws SQLException {
        return dbHelper.getDao(DHAp.class);
    }

    /**
     * Returns the number of rows removed; 0 covers both no match and a SQLException, so callers
     * cannot tell the two apart.
     */
    public int deleteByDeviceAndApId(String deviceId, String apId) {
        try {
            DeleteBuilder<DHAp, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Removes every AP row of the device, whatever its apId.
     */
    public int deleteByDeviceId(String deviceId) {
        try {
            DeleteBuilder<DHAp, Integer> builder = getDao().deleteBuilder();
            builder.where().eq("deviceId", deviceId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * If several rows share the key pair, only the first one returned is used; returns null when
     * none match or the query fails.
     */
    public DHAp queryByDeviceAndApId(String deviceId, String apId) {
        try {
            QueryBuilder<DHAp, Integer> builder = getDao().queryBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);
            List<DHAp> DHAps = builder.query();
            if(DHAps != null && DHAps.size() > 0) {
                return DHAps.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * apState is one column holding several values, so one field can only be changed by reading
     * the current object, setting that field and rewriting the whole column; the other state
     * values are carried over from the read.
     */
    public void updateApElectric(String deviceId, String apId, String electric) {
        try {
            DHAp DHAp = queryByDeviceAndApId(deviceId, apId);
            // No row means nothing to update; the method returns without creating one.
            if(DHAp == null) {
                return;
            }
            DHApState apState = DHAp.getApState();
            apState.setElectric(electric);

            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);

            builder.updateColumnValue("apState", apState);

            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the canBeUpgrade column; updateUpgradeInfo sets it together with apVersion in
     * one statement.
     */
    public void updateCanBeUpgrade(String deviceId, String apId, boolean canBeUpgrade) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId" ,apId);

            builder.updateColumnValue("canBeUpgrade", canBeUpgrade);

            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write of apState as updateApElectric, changing only the signal intensity.
     */
    public void updateSigIntensity(String deviceId, String apId, String sigIntensity) {
        try {
            DHAp DHAp = queryByDeviceAndApId(deviceId, apId);
            if(DHAp == null) {
                return;
            }
            DHApState apState = DHAp.getApState();
            apState.setSigIntensity(sigIntensity);

            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);

            builder.updateColumnValue("apState", apState);

            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write of apState, changing only the door-lock value.
     */
    public void updateApDoorlock(String deviceId, String apId, String doorlock) {
        try {
            DHAp DHAp = queryByDeviceAndApId(deviceId, apId);
            if(DHAp == null) {
                return;
            }
            DHApState apState = DHAp.getApState();
            apState.setDoorlock(doorlock);

            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);

            builder.updateColumnValue("apState", apState);

            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets apStatus on every AP of the device at once, unlike updateApStatus, which narrows to one
     * apId.
     */
    public void updateApStatusByDevice(String deviceId, String apStatus) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId);

            builder.updateColumnValue("apStatus", apStatus);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateApStatus(String deviceId, String apId, String apStatus) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId" ,apId);

            builder.updateColumnValue("apStatus", apStatus);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateApName(String deviceId, String apId, String apName) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId" ,apId);

            builder.updateColumnValue("apName", apName);

            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateApEnable(String deviceId, String apId, String apEnable) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId" ,apId);

            builder.updateColumnValue("apEnable", apEnable);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both columns are set in one UPDATE statement rather than through two separate calls.
     */
    public void updateUpgradeInfo(String deviceId, String apId, boolean canBeUpgrade, String apVersion) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);

            builder.updateColumnValue("canBeUpgrade", canBeUpgrade);
            builder.updateColumnValue("apVersion", apVersion);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateShareToOthers(String deviceId, String apId, String shareToOthers) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId).and().eq("apId", apId);

            builder.updateColumnValue("shareToOthers", shareToOthers);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateShareToOthers, this applies to all AP rows of the device, not to one apId.
     */
    public void updateShareFunctions(String deviceId, String shareFunctions) {
        try {
            UpdateBuilder<DHAp, Integer> builder = getDao().updateBuilder();
            builder.where().eq("deviceId", deviceId);

            builder.updateColumnValue("shareFunctions", shareFunctions);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
