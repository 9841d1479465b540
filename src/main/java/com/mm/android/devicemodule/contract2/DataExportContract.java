/*
 * Splits the data export screen into two sides. The view renders the export path, name, time
 * range, title, progress, file count and errors. The presenter declares one method of its own,
 * loadExportData, beyond PresenterContract. Unlike most view contracts here, the view also returns
 * a value, the export name.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.DataInfo;

public interface DataExportContract {
    /**
     * 数据导出-视图
     */
    interface DataExportView extends BaseView {

        /**
         * 显示导出路径
         *
         * @param sdcardPath SD卡设备路径
         */
        void showExportPath(String sdcardPath);

        /**
         * 是否可导出
         *
         * @param enable 可导出
         */
        void setExportEnabled(boolean enable);

        /**
         * 显示导出名称
         */
        void showExportName(String sdcardPath);

        /**
         * 隐藏或显示数据导出页面
         */
        void setExportVisible(boolean isVisiable);

        /**
         * 展示导出数据的时间范围
         */
        void showExportInfo(DataInfo dataInfo);

        /**
         * 展示导出数据的标题
         */
        void showExportTitle(String title);

        /**
         * The one getter on this view; it reads the name from the screen, the same field that
         * showExportName sets.
         */
        String getExportName();

        void hideExportProgress();

        /**
         * Takes a start flag, while hideExportProgress takes none; showExportState carries the
         * same kind of flag together with a path.
         */
        void setExportProgress(boolean start);

        void showExportState(String path, boolean start);

        void setExportChecked(boolean checked);

        void setExportSelectable(boolean enable);

        /**
         * Takes the file count as a plain int.
         */
        void showExportCount(int exportFileCount);

        /**
         * Takes the message text itself, not a resource id.
         */
        void showExportError(String msg);
    }

    /**
     * 数据导出-业务
     */
    interface DataExportPresenter extends PresenterContract {
        /**
         * 加载导出数据
         */
        void loadExportData();
    }
}
