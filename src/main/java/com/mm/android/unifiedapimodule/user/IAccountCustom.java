package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

import java.io.File;

/**
 * Custom account hooks. The arguments of handleCustomActivityResult match those of
 * Activity.onActivityResult: requestCode, resultCode and data. checkCustomPermission requires an
 * Activity even though its parameter is named context. showCustomLogin and showCustomRegister take
 * the same enterpriseLoginTypeId string.
 */
public interface IAccountCustom extends IBaseProvider {


    /**
     * 设置定制模式
     */
    void setQrScanType(int type);

    /**
     * 设置通知
     * @param enable 允许或禁用通知标志
     * @param handler 消息处理器
     */
    void setCloudDecodeStatus(boolean enable, Handler handler);

    /**
     * 获取账号名
     */
    String getCustomAccountName();

    /**
     * 加载自定义账号信息
     * @param handler 消息处理器
     */
    void getCloudDecodeStatus(Handler handler);

    String getCacheDirPath();

    File getUserIconDir();

    /**
     * 检查自定义权限
     * @param context 上下文
     * @param permission 权限
     * @return 权限检查结果
     */
    int authorize(Activity context, String permission);

    /**
     * 通过code获取自定义字符串
     * @param code code
     * @return 字符串
     */
    String getUsername(int code);

    /**
     * 获取自定义logo地址
     */
    String getCustomLogoUrl();

    /**
     * 处理自定义activity结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data intent
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 展示自定义登录
     */
    void openPrivacyPolicy(Context context, String enterpriseLoginTypeId);

    /**
     * 展示自定义注册
     */
    void openUserAgreement(Context context, String enterpriseLoginTypeId);

    /**
     * 清除自定义账号
     */
    void clearCustomAccount(Context context);




}
