package com.mm.android.flutterproxy.bridge;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * flutter页面调用原生页面路由
 **/
@Metadata(mv = {1, 6, 0}, k = 1, xi = 48, d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\t"}, d2 = {"Lcom/mm/android/flutterproxy/bridge/NativeRouteMapper;", "", "()V", "AccountInformation", "", "PrivacyPolicy", "Security", "TwoStepVerification", "account", "flutterProxy_release"})
public final class NativeRouteMapper {
    
    /**
     * 我的账户
     */
    @NotNull()
    public static final java.lang.String account = "/account";
    
    /**
     * account/Information 个人信息
     */
    @NotNull()
    public static final java.lang.String AccountInformation = "/account/Information";
    
    /**
     * account/security 账号与安全
     */
    @NotNull()
    public static final java.lang.String Security = "/account/security";
    
    /**
     * account/TwoStepVerification 两步验证
     */
    @NotNull()
    public static final java.lang.String TwoStepVerification = "/account/TwoStepVerification";
    
    /**
     * account/privacyPolicy 用户隐私政策
     */
    @NotNull()
    public static final java.lang.String PrivacyPolicy = "/account/privacyPolicy";
    
    @NotNull()
    public static final com.mm.android.flutterproxy.bridge.NativeRouteMapper INSTANCE = new NativeRouteMapper();
    
    private NativeRouteMapper() {
        super();
    }
}
