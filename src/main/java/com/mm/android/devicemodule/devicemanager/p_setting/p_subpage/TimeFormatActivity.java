/*
 * Configures the shared single-setting page for the time format: it supplies a DateFormatPresenter
 * and page texts that use the 24-hour label as the value and the time-format string as both row
 * title and page title.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.presenter.AsyncChannelPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.DateFormatPresenter;

/**
 *@ Desc:  时间格式 12小时/24小时 界面
 */


public class TimeFormatActivity extends BaseSingleConfigActivity {

    @Override
    AsyncChannelPresenter createPresenter(){
        return new DateFormatPresenter<>(this);
    }

    @Override
    PageTexts createPageTexts() {
        return new PageTexts()
                .setValueText(getString(R.string.dev_mgr_hour24))
                .setItemTitle(getString(R.string.dev_mgr_time_format))
                .setCenterTitle(getString(R.string.dev_mgr_time_format));
    }
}
