/*
 * Web-view screen registered with ARouter under its route path; all of its behavior comes from
 * CommonWebViewActivity.
 */
package com.mm.android.ralbera.devices.play;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.customview.CommonWebViewActivity;

@Route(path = "/app/activity/CloudPurchaseWebActivity")
public class CloudPurchaseWebActivity extends CommonWebViewActivity {

}
