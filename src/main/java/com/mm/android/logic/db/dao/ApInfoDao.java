/*
 * Provides ORMLite access to ApInfo rows, which are addressed by a parentSn and sn pair, with
 * getDao binding BaseDao to ApInfo. The lookup methods copy getApCapStr into setApCapacityString
 * on each returned object, so callers receive the capacity string filled in. Failures are printed
 * and yield null, an empty list, false or no change.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.logic.db.ApInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApInfoDao extends BaseDao {
    public ApInfoDao(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Private; returns true whatever each insertInfo returns.
     */
    private boolean insertAll(List<ApInfo> apInfoList) {
        for (ApInfo apInfo : apInfoList) {
            insertInfo(apInfo);
        }
        return true;
    }

    @Override
    public Dao getDao() throws SQLException {
        return databaseHelper.getDao(ApInfo.class);
    }

    public boolean insertInfo(ApInfo info) {
        int res = -1;
        try {
            res = create(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BaseDao.create returns -1 on SQLException, and the catch here covers anything else; any
        // other count, including 0, gives true.
        return res != -1;
    }

    public boolean deleteAll() {
        try {
            // Runs raw SQL against the table named apinfos and returns true even when the
            // statement throws.
            getDao().executeRaw(String.format(Locale.US, "delete from %s", "apinfos"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void deleteByParentAndSn(String parentSn, String sn) {
        try {
            DeleteBuilder<ApInfo, Integer> deleteBuilder = getDao().deleteBuilder();
            {
                Where<ApInfo, Integer> where = deleteBuilder.where();
                where.eq("parentSn", parentSn).and().eq("sn", sn);
            }
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByParentSn(String parentSn) {
        try {
            // deleteWhere already catches SQLException and returns -1, so this catch only sees
            // other runtime exceptions.
            deleteWhere("parentSn", parentSn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApInfo findByParentAndSn(String parentSn, String sn) {
        try {
            QueryBuilder<ApInfo, Integer> queryBuilder = getDao().queryBuilder();
            {
                queryBuilder.where()
                        .eq("parentSn", parentSn)
                        .and()
                        .eq("sn", sn);
                List<ApInfo> apInfoList = queryBuilder.query();
                if (apInfoList != null && apInfoList.size() > 0) {
                    ApInfo info = apInfoList.get(0);
                    // The capacity string is filled in only on the single row returned.
                    info.setApCapacityString(info.getApCapStr());
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ApInfo> findByParentSn(String parentSn) {
        List<ApInfo> infoList = new ArrayList<>();
        try {
            // queryWhere returns an empty list on SQLException, so the loop then simply does not
            // run.
            infoList = queryWhere("parentSn", parentSn);
            for (ApInfo info : infoList) {
                info.setApCapacityString(info.getApCapStr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    public boolean apExists(String parentSn, String sn) {
        return this.findByParentAndSn(parentSn, sn) != null;
    }

    public void updateName(String parentSn, String sn, String name) {
        try {
            UpdateBuilder<ApInfo, Integer> updateBuilder = getDao().updateBuilder();
            {
                Where<ApInfo, Integer> where = updateBuilder.where();
                where.eq("parentSn", parentSn).and().eq("sn", sn);
                updateBuilder.updateColumnValue("name", name);
            }
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStatus(String parentSn, String sn, String status) {
        try {
            UpdateBuilder<ApInfo, Integer> updateBuilder = getDao().updateBuilder();
            {
                Where<ApInfo, Integer> where = updateBuilder.where();
                where.eq("parentSn", parentSn).and().eq("sn", sn);
                updateBuilder.updateColumnValue("status", status);
            }
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
