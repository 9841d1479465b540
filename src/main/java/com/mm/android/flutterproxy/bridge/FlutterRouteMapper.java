package com.mm.android.flutterproxy.bridge;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * 定义flutter页面路由
 **/
@Metadata(mv = {1, 6, 0}, k = 1, xi = 48, d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\r\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0011"}, d2 = {"Lcom/mm/android/flutterproxy/bridge/FlutterRouteMapper;", "", "()V", "about", "", "accountSetting", "chooseDevice", "dialog", "feedback", "feedbackSuccess", "localFile", "main", "messageCenter", "suggest", "suggestSuccess", "test", "testStack", "flutterProxy_release"})
public final class FlutterRouteMapper {
    
    /**
     * 主页
     */
    @NotNull()
    public static final java.lang.String main = "/";
    
    /**
     * 意见建议
     */
    @NotNull()
    public static final java.lang.String feedback = "/feedback";
    
    /**
     * 意见建议提交成功
     */
    @NotNull()
    public static final java.lang.String feedbackSuccess = "/feedbackSuccess";
    
    @NotNull()
    public static final java.lang.String dialog = "/dialog";
    
    @NotNull()
    public static final java.lang.String accountSetting = "/accountSetting";
    
    /**
     * 本地文件
     */
    @NotNull()
    public static final java.lang.String localFile = "/localFile";
    
    /**
     * 意见建议
     */
    @NotNull()
    public static final java.lang.String suggest = "/suggest";
    
    /**
     * 意见建议成功
     */
    @NotNull()
    public static final java.lang.String suggestSuccess = "/suggestSuccess";
    
    @NotNull()
    public static final java.lang.String test = "/test";
    
    @NotNull()
    public static final java.lang.String testStack = "/testStack";
    
    /**
     * 选择配置设备页
     */
    @NotNull()
    public static final java.lang.String chooseDevice = "/chooseDevice";
    
    @NotNull()
    public static final java.lang.String about = "/about";
    
    /**
     * 消息中心
     */
    @NotNull()
    public static final java.lang.String messageCenter = "/messageCenter";
    
    @NotNull()
    public static final com.mm.android.flutterproxy.bridge.FlutterRouteMapper INSTANCE = new FlutterRouteMapper();
    
    private FlutterRouteMapper() {
        super();
    }
}
