/*
 * Static wrappers over the lcsdk talk, REST API, login and download singletons, grouped in nested
 * classes. Apart from initRestApi, the methods pass their arguments through unchanged.
 */
package com.lorreno.videoview;

import com.lorreno.lcsdk.LCSDK_Download;
import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;

public class SdkBridge {

    /**
     * 对讲事件监听接口
     */
    public interface TalkListener extends LCSDK_TalkerListener {

    }

    /**
     * SDK Talk 相关控制类
     */
    public static class TalkControl {

        public static void playSound() {
            LCSDK_Talk.playSound();
        }

        public static void setTalkListener(TalkListener listener) {
            LCSDK_Talk.setListener(listener);
        }
    }

    /**
     * SDK RestApi 相关处理类
     */
    public static class RestApiHelper {

        /**
         * 初始化RestApi
         *
         * @param address REST API服务器的地址，host或者IP
         * @param userName REST API认证用户
         * @param psw REST API认证密码
         */
        public static void initRestApi(String address, String userName, String psw) {
            // An address ending in :443 turns on SSL and is passed as 1; any other address is
            // passed as 0. For example, a.b:443 gives 1 and a.b:8080 gives 0.
            boolean isSSL = address.endsWith(":443");
            String tmpUserName = userName;
            // Account prefixes are rewritten to backslash form: token/abc becomes uuid\abc and
            // default/abc becomes default\abc. replace removes every occurrence of the prefix
            // text, not just the leading one.
            if (userName.startsWith("token/")) {
                tmpUserName = "uuid\\" + tmpUserName.replace("token/", "");
            } else if(userName.startsWith("default/")){
                tmpUserName = "default\\" + tmpUserName.replace("default/", "");
            }
            LCSDK_RestApi.getInstance().init(address, isSSL ? 1 : 0, tmpUserName, psw);
        }
    }

    public static class LoginHelper {

        public static void setClientId2(String clientId) {
            LCSDK_Login.getInstance().setClientId(clientId);
        }

        public static void registerDevices(String devices) {
            LCSDK_Login.getInstance().addDevices(devices);
        }

        public static void uninitLogin() {
            LCSDK_Login.getInstance().uninit();
        }
    }

    public static class Constants2 {

        public static class Range {

            public static final int RANGE_MIN = 0;

            public static final int RANGE_MAX = 99;
        }

        public static class EmptyHolder {
        }
    }

    public interface DownloadCallback extends LCSDK_DownloadListener {
    }

    public static class DownloadControl {

        private DownloadControl() {
        }

        private static class InstanceHolder {

            /**
             * Holder idiom: the single instance is created the first time getInstance touches
             * InstanceHolder.
             */
            final static DownloadControl INSTANCE = new DownloadControl();
        }

        public static DownloadControl getInstance() {
            return InstanceHolder.INSTANCE;
        }

        /**
         * These setters are static and act on the SDK directly, so they need no instance.
         */
        public static void setDownloadListener(
                LCSDK_DownloadListener downloadListener) {
            LCSDK_Download.setListener(downloadListener);
        }

        public static void setDownloadTimeout(int second) {
            LCSDK_Download.setTimeOut(second);
        }
    }
}
