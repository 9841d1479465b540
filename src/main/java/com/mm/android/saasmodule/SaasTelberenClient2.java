/*
 * Sends requests through the Telberen HTTP client along one path: a public send method picks the
 * request id and timeout, doRequest checks connectivity and sends through the superclass's
 * keep-alive or plain transport, and checkResponse judges the reply. A reply passes only when its
 * HTTP status is 200 and its API return code is 0 or 10000; any other reply, including a null one,
 * is thrown as a BusinessException whose errorCode is looked up from the nested constant classes.
 * Transport IOExceptions are rethrown the same way, with code 11 for timeout, host, SSL and socket
 * failures, and a missing network gives code 12 before anything is sent. The username and
 * passwordMd5 fields are shared by the four auth setters, so setPassword and setPasswordMd5 reuse
 * whatever username an earlier setAuth or setAuthWithMd5 call stored.
 */
package com.mm.android.saasmodule;

import android.content.Context;
import android.os.Build;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;

import app.api.config.ServiceProviders;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * TelberenClient subclass that adds a connectivity check and request logging, and turns HTTP
 * statuses and API return codes into BusinessException codes. Every send method either returns a
 * non-null response the server marked successful or throws.
 */
public class SaasTelberenClient2 extends TelberenClient {


    /**
     * Only these seven non-200 statuses get their own errorCode in checkResponse: 400 gives 2, 401
     * gives 3, 403 gives 4, 404 gives 5, 412 gives 6, 500 gives 7 and 503 gives 8. OK is the only
     * status that sends a reply into the API return-code switch; any other status, such as 302 or
     * 502, keeps the default errorCode 1.
     */
    public final class HttpStatus {
        /**
         * HTTP Status-Code 200: OK.
         */
        public final static int OK = 200;

        /**
         * HTTP Status-Code 400: Bad Request.
         */
        public final static int BAD_REQUEST = 400;

        /**
         * HTTP Status-Code 401: Unauthorized.
         */
        public final static int UNAUTHORIZED = 401;

        /**
         * HTTP Status-Code 403: Forbidden.
         */
        public final static int FORBIDDEN = 403;

        /**
         * HTTP Status-Code 404: Not Found.
         */
        public final static int NOT_FOUND = 404;

        /**
         * HTTP Status-Code 412: Precondition Failed.
         */
        public final static int PRECONDITION_FAILED = 412;

        /**
         * HTTP Status-Code 500: Internal Server Error.
         */
        public final static int INTERNAL_ERROR = 500;

        /**
         * HTTP Status-Code 503: Service Unavailable.
         */
        public final static int SERVICE_UNAVAILABLE = 503;
    }

    /**
     * Values compared with getApiRetCode() when the HTTP status is 200. Some constants have no
     * case in checkResponse, for example 1000, 1001, 1002, 1116, 1311, 1327, 2000 and 2001, so
     * such a reply is still rejected but with the default errorCode 1. Because these constants and
     * those of ServerErrorCode are labels of one switch, a new case whose value equals an existing
     * label will not compile, and a new constant changes nothing until a case for it is added.
     */
    public class ApiRetCode {
        /**
         * In checkResponse 1305 to 1309 map to 3005 to 3009 in order, while 1310 maps to 3012, so
         * the app codes are not simply the return code plus a fixed offset.
         */
        public final static int API_RET_1305 = 1305;// 通道已关闭
        public final static int API_RET_1306 = 1306;// 通道号超出范围
        public final static int API_RET_1307 = 1307;// 调用失败
        public final static int API_RET_1308 = 1308;// 通道未打开
        public final static int API_RET_1309 = 1309;// 无权操作
        public final static int API_RET_1310 = 1310;// 设备断开
        public final static int API_RET_1311 = 1311;// 无效的设备ID

        /**
         * Mapped in checkResponse as 1312 to 3015, 1313 to 3017, 1314 to 3019, 1315 to 3018, 1316
         * to 3025, 1317 to 3026, 1318 to 3027, 1320 to 3028, 1321 to 8003, 1324 to 3031, 1325 to
         * 3032 and 1326 to 3030; 3032 is also what server code 13031 produces.
         */
        public final static int API_RET_1312 = 1312;// 该设备不支持此业务
        public final static int API_RET_1313 = 1313;// 请求冲突
        public final static int API_RET_1314 = 1314;// 客户端请求参数错误
        public final static int API_RET_1315 = 1315;// 请求资源已存在
        public final static int API_RET_1316 = 1316;// 异常关机次数已满
        public final static int API_RET_1317 = 1317;// HDMI线缆未连接
        public final static int API_RET_1318 = 1318;// 不支持此操作
        public final static int API_RET_1320 = 1320;// 设备不在线
        public final static int API_RET_1321 = 1321;// 通道未包含该云存储类型
        public final static int API_RET_1324 = 1324;// 通道连接数达到上限
        public final static int API_RET_1325 = 1325;// 资源还未准备好
        public final static int API_RET_1326 = 1326;// 当前不支持任何方式的对讲
        public final static int API_RET_1327 = 1327;// 输入参数不能为空
        /**
         * 1502 maps to 10006, the same code as server code 13201, and 1504 maps to 10002.
         */
        public final static int API_RET_1502 = 1502;// 设备缺陷
        public final static int API_RET_1504 = 1504;// 设备故障

        /**
         * 1150 maps to 2024, 1151 to 2025 and 1621 to 5001; the result 5001 is an app errorCode
         * and is unrelated to API_RET_5001, which itself maps to 3035.
         */
        public final static int API_RET_1150 = 1150;//云存储状态异常
        public final static int API_RET_1151 = 1151;//云存储服务未启动
        public final static int API_RET_1621 = 1621;//该平台下APP不允许推送

        /**
         * 1601 maps to 3020 (shared with server code 13301), 1602 to 3021, 1603 to 3022, 1605 to
         * 3029 and 1622 to 5003, while 1000 has no case and ends as 1.
         */
        public final static int API_RET_1601 = 1601; // 用户已在线
        public final static int API_RET_1602 = 1602; // 推送APP数量太多
        public final static int API_RET_1000 = 1000; // 输入参数有误
        public final static int API_RET_1603 = 1603; // 未找到待推送app
        public final static int API_RET_1605 = 1605; // 推送Service异常
        public final static int API_RET_1622 = 1622; // 检测到USB安全catProxy

        /**
         * The 17xx constants map to 9001 through 9010 in declaration order: 1701 to 9001 up to
         * 1706 to 9006, then 1709 to 9007, 1710 to 9008, 1711 to 9009 and 1712 to 9010.
         */
        public final static int API_RET_1701 = 1701;//该云存储已绑定不能重复绑定
        public final static int API_RET_1001 = 1001;//用户不存在
        public final static int API_RET_1702 = 1702;//云存储已被其他用户绑定
        public final static int API_RET_1002 = 1002;//请先登录
        public final static int API_RET_1703 = 1703;//该云存储未绑定
        /**
         * The 11xx constants from 1100 to 1110 map to 2001 through 2011 in order, so 1100 gives
         * 2001 and 1110 gives 2011; 1103 shares its result 2004 with 1304.
         */
        public final static int API_RET_1100 = 1100;//请输入用户名
        public final static int API_RET_1704 = 1704;//别名已存在
        public final static int API_RET_1101 = 1101;//用户名包含非法字符
        public final static int API_RET_1705 = 1705;//请输入密码
        public final static int API_RET_1102 = 1102;//密码包含非法字符
        public final static int API_RET_1706 = 1706;//注册数量达到上限
        public final static int API_RET_1103 = 1103;//请确认新密码
        public final static int API_RET_1709 = 1709;//登陆依赖数据增加本地缓存
        public final static int API_RET_1104 = 1104;//新密码和确认密码不一致
        public final static int API_RET_1710 = 1710;//用户名和密码不和问题一致
        public final static int API_RET_1105 = 1105;//邮箱错误(包含非法字符)
        public final static int API_RET_1711 = 1711;//用户存在
        public final static int API_RET_1106 = 1106;//原密码是必填的
        public final static int API_RET_1712 = 1712;//邮箱已经超过注册上限
        public final static int API_RET_1107 = 1107;//原密码包含非法字符
        public final static int API_RET_2000 = 2000;//无效的会话
        public final static int API_RET_1108 = 1108;//密码错误
        public final static int API_RET_2001 = 2001;//用户输入的密码错误
        public final static int API_RET_1109 = 1109;//链接失效
        /**
         * In checkResponse this value maps to 13, the same as server code 12001, whereas 1304 maps
         * to 2004, so the two return codes reach callers as different errorCodes.
         */
        public final static int API_RET_2004 = 2004;//用户不存在  （此返回值合1304相同）
        public final static int API_RET_1110 = 1110;//用户不存在
        public final static int API_RET_1111 = 1111;//账号已经禁用
        public final static int API_RET_1112 = 1112;//登陆时发送的随机串，客户端找不到
        /**
         * 1111 maps to 2018 and 1115 to 2019, so callers can still tell the two apart by
         * errorCode.
         */
        public final static int API_RET_1115 = 1115;//账号已经禁用 (和1111一样）
        public final static int API_RET_1116 = 1116;//账号登录数量太多
        public final static int API_RET_1125 = 1125;//账号请使用邮箱或手机号码登录
        /**
         * 1125 maps to 2021 and 1128 to 2023; 1200 maps to 4001, shared with server code 11000.
         */
        public final static int API_RET_1128 = 1128;//密码三次机会
        public final static int API_RET_1200 = 1200;//用户已经存在

        /**
         * 1301 maps to 3001 (shared with 13000), 1302 to 3002 and 1303 to 3003 (shared with
         * 13007), while 1304 maps to 2004.
         */
        public final static int API_RET_1301 = 1301;//通道不存在
        public final static int API_RET_1302 = 1302;//通道已经存在
        public final static int API_RET_1303 = 1303;//AKKEY不存在
        public final static int API_RET_1304 = 1304;//用户不存在
        /**
         * 3001 maps to app errorCode 3013, shared with -15000; the app errorCode 3001 is a
         * different value, produced by 1301 and 13000.
         */
        public final static int API_RET_3001 = 3001;//设备不能被别的用户添加


        /**
         * 5001 maps to 3035, 9000 to 2026 (with 10007), 9025 to 2029 (with 10005), 9026 to 2030
         * (with 10006) and 9050 to 3036 (with 13005).
         */
        public final static int API_RET_5001 = 5001;//该账号不存在
        public final static int API_RET_9000 = 9000;//该由coas返回的系统异常，还原异常码
        public final static int API_RET_9025 = 9025;//当前设备没有该通道
        public final static int API_RET_9026 = 9026;//当前设备没有告警事件类型

        public final static int API_RET_9050 = 9050;//支持的定时录像的最大个数上限

    }

    /**
     * Values read both as API return codes in the 200 branch and, for 10003, 11001, 11002, 11003,
     * 11005, 11006, 12000 and 12100, as HTTP status codes in the non-200 branch, where they
     * produce the same errorCode as in the switch. Constants without a case, such as 11008, 11011,
     * 11013, 11014 and 13600, end as errorCode 1.
     */
    public class ServerErrorCode {
        /**
         * Mapped as 12003 to 23002, 12005 to 23003, 12006 to 23004, 12007 to 23005, 12008 to 23006
         * and 12009 to 23028.
         */
        public final static int SERVER_ERROR_12003 = 12003;//不存在该联系人"
        public final static int SERVER_ERROR_12005 = 12005;//会话未建立
        public final static int SERVER_ERROR_12006 = 12006;//联系人状态不为未知"
        public final static int SERVER_ERROR_12007 = 12007;//对端无此能力
        public final static int SERVER_ERROR_12008 = 12008;//会话已建立
        public final static int SERVER_ERROR_12009 = 12009;//对端平台发送请求超时

        /**
         * 12100 and 12101 both map to 4, the same code an HTTP 403 gives; 12102 maps to 23007,
         * 12103 to 23008, 12105 to 23009, 12106 to 23026 and 12107 to 23027.
         */
        public final static  int SERVER_ERROR_12100 = 12100;//注册体系与当前服务器更新方式不一致
        public final static int SERVER_ERROR_12101 = 12101;//注册信息错误，不存在的注册ID
        public final static int SERVER_ERROR_12102 = 12102;//注册未开启
        public final static int SERVER_ERROR_12103 = 12103;//未知密钥算法
        public final static int SERVER_ERROR_12105 = 12105;//同步不存在的注册信息
        public final static int SERVER_ERROR_12106 = 12106;//实际物理地址错误
        public final static int SERVER_ERROR_12107 = 12107;//注册重叠 MAC重叠

        //注册错误错误码以及错误描述
        public final static int SERVER_ERROR_12300 = 12300;//无此用户
        /**
         * 12300 through 12303 map to 23010 through 23013, 12305 through 12310 map to 23014 through
         * 23019, and 12311 maps to 23031.
         */
        public final static int SERVER_ERROR_12301 = 12301;//非法注册信息
        public final static int SERVER_ERROR_12302 = 12302;//缺少算法名
        public final static int SERVER_ERROR_12303 = 12303;//无此密钥算法
        public final static int SERVER_ERROR_12305 = 12305;//数据库新增数据库出错
        public final static int SERVER_ERROR_12306 = 12306;//数据库更新数据库出错
        public final static int SERVER_ERROR_12307 = 12307;//数据库删除数据库出错
        public final static int SERVER_ERROR_12308 = 12308;//数据库查询数据库出错
        public final static int SERVER_ERROR_12309 = 12309;//数据库数据不存在
        public final static int SERVER_ERROR_12310 = 12310;//数据库数据出错
        public final static int SERVER_ERROR_12311 = 12311;//无此注册信息

        //请求NAT LOAT server的错误码和错误信息
        public final static int SERVER_ERROR_13031 = 13031;

        //系统错误码和错误信息
        public final static int SERVER_ERROR_13907 = 13907;//不支持该设备加密
        /**
         * On a 200 reply this value is treated as success exactly like 0, so checkResponse returns
         * without throwing.
         */
        public final static int SERVER_ERROR_10000 = 10000;//正常状态//支持上下游的错误码和错误信息
        /**
         * 10001 maps to 23029; 10002 maps to 11, the same code doRequest gives network-class
         * IOExceptions; 10003 and 10008 map to 7, the same as HTTP 500; 10005 gives 2029, 10006
         * gives 2030, 10007 gives 2026 and 10009 gives 22004.
         */
        public final static int SERVER_ERROR_10001 = 10001;//参数错误
        public final static int SERVER_ERROR_10002 = 10002;//服务忙
        public final static int SERVER_ERROR_10003 = 10003;//服务不可用
        public final static int SERVER_ERROR_10005 = 10005;//底层能力超限
        public final static int SERVER_ERROR_10006 = 10006;//下游系统发生异常
        public final static int SERVER_ERROR_10007 = 10007;//下游系统无响应
        public final static int SERVER_ERROR_10008 = 10008;//服务数量超限
        public final static int SERVER_ERROR_10009 = 10009;//无此服务
        /**
         * 11000 maps to 4001, 11001 to 12001, 11002 to 12002, 11003 to 12003 and 11005 to 12005;
         * 11006, 11007, 11010 and 11012 all map to 3, the same code as HTTP 401.
         */
        public final static int SERVER_ERROR_11000 = 11000;//当前用户已存在远程会话
        public final static int SERVER_ERROR_11001 = 11001;//当前用户不存在远程会话
        public final static int SERVER_ERROR_11002 = 11002;//远程会话状态未知
        public final static int SERVER_ERROR_11003 = 11003;//已经存在注册的设备数据
        public final static int SERVER_ERROR_11005 = 11005;//平台请求超时
        public final static int SERVER_ERROR_11006 = 11006;//非法的请求数据
        public final static int SERVER_ERROR_11007 = 11007;//当前状态不支持该操作
        public final static int SERVER_ERROR_11008 = 11008;//不存在会话
        public final static int SERVER_ERROR_11010 = 11010;//SIP解析body数据失败
        public final static int SERVER_ERROR_11011 = 11011;//不存在接收方用户
        public final static int SERVER_ERROR_11012 = 11012;//请求的序列不匹配
        public final static int SERVER_ERROR_11013 = 11013;//对端的呼叫ID不匹配
        public final static int SERVER_ERROR_11014 = 11014;//Request-Line 和 Call-ID、请求序列不匹配

        /**
         * 12000 maps to 3, 12001 to 13 and 12002 to 2027, the last shared with 1112.
         */
        public final static int SERVER_ERROR_12000 = 12000;//不存在该会话/会话已过期
        public final static int SERVER_ERROR_12001 = 12001;//不存在联系人
        public final static int SERVER_ERROR_12002 = 12002;//会话已终止

        //获取服务的属性 错误码和错误信息
        public final static int SERVER_ERROR_13000 = 13000;//服务不存在
        /**
         * 13000 maps to 3001, 13001 to 3018, 13002 to 3009, 13003 to 3014, 13005 to 3036, 13006 to
         * 12006, 13007 to 3003 and 13008 to 3046; 13031 maps to 3032.
         */
        public final static int SERVER_ERROR_13001 = 13001;//lbs没有设备信息
        public final static int SERVER_ERROR_13002 = 13002;//设备不存在
        public final static int SERVER_ERROR_13003 = 13003;//lbs没有dmss信息
        public final static int SERVER_ERROR_13005 = 13005;//关键字中包含非法字符
        public final static int SERVER_ERROR_13006 = 13006;//平台token or psk 签名失败
        public final static int SERVER_ERROR_13007 = 13007;//该设备不在线
        public final static int SERVER_ERROR_13008 = 13008;//该设备已存在

        //服务定制 错误码和错误信息
        public final static int SERVER_ERROR_13200 = 13200;//收费服务不存在
        /**
         * 13200 maps to 14200, 13201 to 10006, 13300 to 14300 and 13301 to 3020, while 13600 has
         * no case and ends as 1.
         */
        public final static int SERVER_ERROR_13201 = 13201;//请求的服务不存在
        public final static int SERVER_ERROR_13300 = 13300;//业务类型错误
        public final static int SERVER_ERROR_13301 = 13301;//远程会话启动错误

        //设备服务 错误码和错误信息
        public final static int SERVER_ERROR_13600 = 13600;//当前设备资源暂时不允许该操作

        //设备报警联动 错误码和错误信息
        public final static int SERVER_ERROR_13500 = 13500;//该联动配置名称已存在
        /**
         * 13500 through 13508 map to 3037 through 3045 in the same order, so 13500 gives 3037 and
         * 13508 gives 3045.
         */
        public final static int SERVER_ERROR_13501 = 13501;//该联动配置名称不存在
        public final static int SERVER_ERROR_13502 = 13502;//联动配置达到最大上限
        public final static int SERVER_ERROR_13503 = 13503;//该设备未找到JCS上对应的credential 无法激活联动配置
        public final static int SERVER_ERROR_13504 = 13504;//该联动配置的SN重复
        public final static int SERVER_ERROR_13505 = 13505;//增加联动配置到JCS失败
        public final static int SERVER_ERROR_13506 = 13506;//在JCS上更新(或删除)联动配置失败
        public final static int SERVER_ERROR_13507 = 13507;//该联动配置在ALC不存在
        public final static int SERVER_ERROR_13508 = 13508;//用户自定义的联动配置在ALC上已存在

        //设备SD卡联动 错误码和错误信息
        public final static int SERVER_ERROR_13700 = 13700;//服务器错误

        //TCP层 错误码和错误信息
        public final static int SERVER_ERROR_13802 = 13802;//tcp 通信异常
        /**
         * 13700 maps to 14700, 13800 to 14800, 13801 to 14801 and 13802 to 23030.
         */
        public final static int SERVER_ERROR_13800 = 13800;//tcp 新建channel失败
        public final static int SERVER_ERROR_13801 = 13801;//tcp 断线、连接出错

        //域名服务器 错误码和错误信息
        public final static int SERVER_ERROR_13902 = 13902;//客户端与域名服务器交互中过程异常
        /**
         * 13902 maps to 3062, 13904 to 3060, 13906 to 3061 and 13907 to 23033; the switch also
         * matches 13903 and 13912 as bare literals without a constant here.
         */
        public final static int SERVER_ERROR_13904 = 13904;//该域名对应的服务器不存在
        public final static int SERVER_ERROR_13906 = 13906;//域名获取IP错误

        //数据同步服务 错误码和错误信息
        public final static int SERVER_ERROR_15000 = 15000;//同步数据名称不存在
        /**
         * 15000 through 15003 map to 23020 through 23023, 15005 to 23024 and 15006 to 23025.
         */
        public final static int SERVER_ERROR_15001 = 15001;//同步数据超过限制
        public final static int SERVER_ERROR_15002 = 15002;//同步数据ID不存在
        public final static int SERVER_ERROR_15003 = 15003;//同步数据操作失败
        public final static int SERVER_ERROR_15005 = 15005;//数据操作无权限
        public final static int SERVER_ERROR_15006 = 15006;//数据操作版本冲突

        //断流错误码 用于闪断
        public final static int SERVER_ERROR_NEG_15000 = -15000; // session状态未知
        /**
         * Negative codes are matched in the same switch: -15000 maps to 3013 and -15004 maps to
         * 16004.
         */
        public final static int SERVER_ERROR_NEG_15004 = -15004; // session不存在
    }

    private static volatile SaasTelberenClient2 instance;
    /**
     * Written only by setAuth and setAuthWithMd5 and read by setPassword, setPasswordMd5 and the
     * request log, so it stays null until one of the two auth methods has run.
     */
    private String username = null;
    /**
     * Holds the credential from the most recent of the four auth setters, whichever path it came
     * through; it is only written here and passed straight on to the superclass.
     */
    private String passwordMd5 = null;
    /**
     * Timeout used by sendRequest and sendRequestWithId; it is handed unchanged to the superclass
     * transport, and doRequest's parameter of the same name shadows this field.
     */
    private final int timeoutMs = 5000;

    /**
     * Does no setup of its own: host and client identity come from initClient and credentials from
     * setAuth or setAuthWithMd5.
     */
    public SaasTelberenClient2() {

    }

    /**
     * Sets the server address and the client identity through static TelberenClientEnvironment
     * setters, so a later call replaces the values set here.
     */
    public void initClient(String host, String clientType, String clientId, String clientPushId,
                           String project, String clientVersion, int port, String proxy) {

        // Prefixes the OS release, so a release string of "12" becomes "Android 12".
        String systemVersion = String.format("Android %s", Build.VERSION.RELEASE);
        String language = ServiceProviders.getAppProvider().getLanguage();
        String deviceUniqueID = "";
        String uniqueId = ServiceProviders.getAppProvider().getUniqueId();
        // Fixed literal passed into the UA info; it does not follow the clientVersion argument.
        String changeVersion = "v5.1.0";

        // Computed once here, so the UA info carries the time of this initClient call; only
        // calling initClient again gives a newer value.
        String clientTime = String.valueOf(DateUtils.getClientTime());

        // Brand and model joined by one space.
        String model = String.format("%s %s", Build.BRAND, Build.MODEL);
        // Goes through this class's setHost override, which also sets the proxy host to the same
        // host.
        setHost(host, port);
        TelberenClientEnvironment.setClient(clientType, clientId);
        TelberenClientEnvironment.setClientPushId(clientPushId);
        TelberenClientEnvironment.setProject(project);
        // Fixed value, independent of every argument of this method.
        TelberenClientEnvironment.setApiVersion("1.5");
        TelberenClientEnvironment.setClientVersion(clientVersion);
        // clientType, clientVersion and project are reused from the earlier setters, so the UA
        // info and the separate environment values always agree after this call.
        TelberenClientEnvironment.setClientUaInfo(clientType, clientVersion, systemVersion, "",
                model, deviceUniqueID, uniqueId, project, language, changeVersion, clientTime);
    }

    /**
     * Uses the 5000 default timeout and no request id; T is inferred from the caller's assignment
     * and the cast inside doRequest is unchecked.
     */
    public <T extends TelberenResponse> T sendRequest(final TelberenRequest request) throws BusinessException {
        return doRequest(request, null, timeoutMs);
    }

    /**
     * Same as sendRequest but passes a caller-chosen request id, which doRequest logs and hands to
     * the superclass.
     */
    public <T extends TelberenResponse> T sendRequestWithId(final TelberenRequest request, final String requestId)
            throws BusinessException {
        return doRequest(request, requestId, timeoutMs);
    }

    /**
     * Lets the caller replace the 5000 default timeout for this one call.
     */
    public <T extends TelberenResponse> T sendRequestWithTimeout(final TelberenRequest request, final int timeout)
            throws BusinessException {
        return doRequest(request, null, timeout);
    }

    /**
     * Takes both a request id and a timeout; the other three send methods are this call with
     * defaults filled in.
     */
    public <T extends TelberenResponse> T sendRequestWithIdAndTimeout(final TelberenRequest request, final String requestId
            , final int timeout) throws BusinessException {
        return doRequest(request, requestId, timeout);
    }

    /**
     * Checks the network, sends the request through the transport that its keep-alive flag
     * selects, logs request and reply, and then lets checkResponse decide success, so the value
     * returned is a reply that passed checkResponse and was never rejected.
     */
    private <T extends TelberenResponse> T doRequest(final TelberenRequest request, final String requestId,
                                                   final int timeoutMs) throws BusinessException {
        // Runs before any logging or sending, so an offline device fails fast with errorCode 12.
        checkNetwork();
        T response = null;
        // One-element arrays act as out parameters the superclass can write cost figures into;
        // their contents are not read afterwards in this method.
        long[] cost = new long[1];
        long[] netCost = new long[1];

        try {

            // A null request skips sending entirely; response stays null and checkResponse then
            // throws errorCode 1 with the message "error response".
            if (null != request) {

                LogUtils.debug("TelberenResponse Saas", "TelberenResponse REQUEST =" + request.getClass().getSimpleName()
                        + " username = "+username+"; requestId = "+requestId);
                // A keep-alive value of exactly 1 uses requestEx; any other value, 0 included,
                // uses request_cost, and both receive the same arguments.
                if (request.getKeepAlive()== 1) {
                    // The cast to T is unchecked because of erasure, so a reply of the wrong type
                    // fails with ClassCastException only where the caller uses it.
                    response = (T) super.requestEx(request, timeoutMs, cost, netCost, requestId);
                }
                else {
                    response = (T) super.request_cost(request, timeoutMs, cost, netCost, requestId);
                }
                // Logged only after the transport returns, so a request that throws IOException
                // never reaches this line.
                LogUtils.debug("TelberenResponse Saas", "TelberenResponse REQUEST ContentType=" + request.getContentType()
                        + " body= " + request.getBody() + "-----Method=" + request.getMethod() + "-----Uri="
                        + request.getUri());
            }
        } catch (IOException e) {
            LogUtils.debug("TelberenResponse IOException", e.getMessage());
            // Other IOExceptions keep whatever errorCode the BusinessException(Throwable)
            // constructor gives them.
            BusinessException bex = new BusinessException(e);
            // 变更错误码
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
                    || e instanceof UnknownHostException || e instanceof UnknownServiceException
                    || e instanceof SSLException || e instanceof SocketException) {
                // Timeout, unknown host or service, SSL and socket failures all become 11, the
                // same code checkResponse gives server code 10002.
                bex.errorCode = 11;
            }
            // Only IOException is caught; unchecked exceptions from the transport propagate
            // unchanged, without a BusinessException wrapper.
            throw bex;
        }
        // Null here when the request was null or the superclass returned null; either way
        // checkResponse turns that into errorCode 1.
        if (null != response) {
            LogUtils.debug("TelberenResponse Saas", "TelberenResponse RESPONSE NAME=" + response.getClass().getName()
                    + "-----body=" + response.getBody() + "-----code=" + response.getCode()
                    + "-----desc=" + response.getDesc());
        }
        // A 200 reply still throws here unless its API return code is 0 or 10000.
        checkResponse(response);
        return response;
    }

    /**
     * Returns normally only for HTTP 200 with return code 0 or 10000; every other case throws,
     * with errorCode chosen by the switch on the API return code for 200 replies and by the status
     * chain otherwise, and getApiRetDesc() as the message in both.
     */
    private void checkResponse(TelberenResponse response) throws BusinessException {
        if (null == response) {
            throw new BusinessException(1, "error response");
        }
        // Default for any code without a match in the switch or the status chain.
        int errorCode = 1;
        // Only exactly 200 enters the switch; a reply with status 201 goes to the else branch and
        // ends with errorCode 1.
        if (response.getCode() == HttpStatus.OK) {
            int apiRetCode = response.getApiRetCode();
            switch (apiRetCode) {
                // 0 and 10000 share the success return, so a check that only tests for 0 would
                // reject replies this method accepts.
                case 0:
                case ServerErrorCode.SERVER_ERROR_10000:
                    return;
                case ApiRetCode.API_RET_1150:
                    errorCode = 2024;
                    break;
                case ApiRetCode.API_RET_1151:
                    errorCode = 2025;
                    break;
                // Example: status 200 with return code 1320 sets errorCode 3028, then the switch
                // breaks and the throw after it uses the reply's API description as message.
                case ApiRetCode.API_RET_1320:
                    errorCode = 3028;
                    break;
                case ApiRetCode.API_RET_1321:
                    errorCode = 8003;
                    break;
                case ApiRetCode.API_RET_1621:
                    errorCode = 5001;
                    break;
                case ApiRetCode.API_RET_1622:
                    errorCode = 5003;
                    break;
                case ServerErrorCode.SERVER_ERROR_NEG_15004:
                    errorCode = 16004;
                    break;
                // Fall-through case: -15000 and 3001 both reach errorCode 3013.
                case ServerErrorCode.SERVER_ERROR_NEG_15000:
                case ApiRetCode.API_RET_3001:
                    errorCode = 3013;
                    break;
                case ApiRetCode.API_RET_1100:
                    errorCode = 2001;
                    break;
                case ApiRetCode.API_RET_1101:
                    errorCode = 2002;
                    break;
                case ApiRetCode.API_RET_1102:
                    errorCode = 2003;
                    break;
                case ApiRetCode.API_RET_1103:
                    errorCode = 2004;
                    break;
                case ApiRetCode.API_RET_1104:
                    errorCode = 2005;
                    break;
                case ApiRetCode.API_RET_1105:
                    errorCode = 2006;
                    break;
                case ApiRetCode.API_RET_1106:
                    errorCode = 2007;
                    break;
                case ApiRetCode.API_RET_1107:
                    errorCode = 2008;
                    break;
                case ApiRetCode.API_RET_1108:
                    errorCode = 2009;
                    break;
                case ApiRetCode.API_RET_1109:
                    errorCode = 2010;
                    break;
                case ApiRetCode.API_RET_1110:
                    errorCode = 2011;
                    break;
                case ApiRetCode.API_RET_1111:
                    errorCode = 2018;
                    break;
                case ApiRetCode.API_RET_1112:
                case ServerErrorCode.SERVER_ERROR_12002:
                    errorCode = 2027;
                    break;
                case ApiRetCode.API_RET_1115:
                    errorCode = 2019;
                    break;
                case ApiRetCode.API_RET_1125:
                    errorCode = 2021;
                    break;
                case ApiRetCode.API_RET_1128:
                    errorCode = 2023;
                    break;
                case ApiRetCode.API_RET_1200:
                case ServerErrorCode.SERVER_ERROR_11000:
                    errorCode = 4001;
                    break;
                case ApiRetCode.API_RET_1301:
                    errorCode = 3001;
                    break;
                case ApiRetCode.API_RET_1302:
                    errorCode = 3002;
                    break;
                case ApiRetCode.API_RET_1303:
                    errorCode = 3003;
                    break;
                // Same result as 1103, so callers cannot tell these two return codes apart by
                // errorCode.
                case ApiRetCode.API_RET_1304:
                    errorCode = 2004;
                    break;
                case ApiRetCode.API_RET_1305:
                    errorCode = 3005;
                    break;
                case ApiRetCode.API_RET_1306:
                    errorCode = 3006;
                    break;
                case ApiRetCode.API_RET_1307:
                    errorCode = 3007;
                    break;
                case ApiRetCode.API_RET_1308:
                    errorCode = 3008;
                    break;
                case ApiRetCode.API_RET_1309:
                    errorCode = 3009;
                    break;
                case ApiRetCode.API_RET_1310:
                    errorCode = 3012;
                    break;
                case ApiRetCode.API_RET_1312:
                    errorCode = 3015;
                    break;
                case ApiRetCode.API_RET_1313:
                    errorCode = 3017;
                    break;
                case ApiRetCode.API_RET_1314:
                    errorCode = 3019;
                    break;
                case ApiRetCode.API_RET_1315:
                    errorCode = 3018;
                    break;
                case ApiRetCode.API_RET_1316:
                    errorCode = 3025;
                    break;
                case ApiRetCode.API_RET_1317:
                    errorCode = 3026;
                    break;
                case ApiRetCode.API_RET_1318:
                    errorCode = 3027;
                    break;
                case ApiRetCode.API_RET_1324:
                    errorCode = 3031;
                    break;
                case ApiRetCode.API_RET_1325:
                    errorCode = 3032;
                    break;
                case ApiRetCode.API_RET_1326:
                    errorCode = 3030;
                    break;
                case ApiRetCode.API_RET_1502:
                case ServerErrorCode.SERVER_ERROR_13201:
                    errorCode = 10006;
                    break;
                case ApiRetCode.API_RET_1504:
                    errorCode = 10002;
                    break;
                case ApiRetCode.API_RET_1601:
                case ServerErrorCode.SERVER_ERROR_13301:
                    errorCode = 3020;
                    break;
                case ApiRetCode.API_RET_1602:
                    errorCode = 3021;
                    break;
                case ApiRetCode.API_RET_1603:
                    errorCode = 3022;
                    break;
                case ApiRetCode.API_RET_1605:
                    errorCode = 3029;
                    break;
                case ApiRetCode.API_RET_1701:
                    errorCode = 9001;
                    break;
                case ApiRetCode.API_RET_1702:
                    errorCode = 9002;
                    break;
                case ApiRetCode.API_RET_1703:
                    errorCode = 9003;
                    break;
                case ApiRetCode.API_RET_1704:
                    errorCode = 9004;
                    break;
                case ApiRetCode.API_RET_1705:
                    errorCode = 9005;
                    break;
                case ApiRetCode.API_RET_1706:
                    errorCode = 9006;
                    break;
                case ApiRetCode.API_RET_1709:
                    errorCode = 9007;
                    break;
                case ApiRetCode.API_RET_1710:
                    errorCode = 9008;
                    break;
                case ApiRetCode.API_RET_1711:
                    errorCode = 9009;
                    break;
                case ApiRetCode.API_RET_1712:
                    errorCode = 9010;
                    break;
                case ApiRetCode.API_RET_2004:
                // 2004 and 12001 both become 13.
                case ServerErrorCode.SERVER_ERROR_12001:
                    errorCode = 13;
                    break;
                case ApiRetCode.API_RET_5001:
                    errorCode = 3035;
                    break;
                case ApiRetCode.API_RET_9000:
                case ServerErrorCode.SERVER_ERROR_10007:
                    errorCode = 2026;
                    break;
                case ApiRetCode.API_RET_9025:
                case ServerErrorCode.SERVER_ERROR_10005:
                    errorCode = 2029;
                    break;
                case ApiRetCode.API_RET_9026:
                case ServerErrorCode.SERVER_ERROR_10006:
                    errorCode = 2030;
                    break;
                case ApiRetCode.API_RET_9050:
                case ServerErrorCode.SERVER_ERROR_13005:
                    errorCode = 3036;
                    break;
                case ServerErrorCode.SERVER_ERROR_10001:
                    errorCode = 23029;
                    break;
                case ServerErrorCode.SERVER_ERROR_10002:
                    // Same code as a network-class IOException in doRequest, so callers see 11 for
                    // both.
                    errorCode = 11;
                    break;
                case ServerErrorCode.SERVER_ERROR_10003:
                case ServerErrorCode.SERVER_ERROR_10008:
                    errorCode = 7;
                    break;
                case ServerErrorCode.SERVER_ERROR_10009:
                    errorCode = 22004;
                    break;
                case ServerErrorCode.SERVER_ERROR_11001:
                    errorCode = 12001;
                    break;
                case ServerErrorCode.SERVER_ERROR_11002:
                    errorCode = 12002;
                    break;
                case ServerErrorCode.SERVER_ERROR_11003:
                    errorCode = 12003;
                    break;
                case ServerErrorCode.SERVER_ERROR_11005:
                    errorCode = 12005;
                    break;
                case ServerErrorCode.SERVER_ERROR_11006:
                case ServerErrorCode.SERVER_ERROR_11007:
                case ServerErrorCode.SERVER_ERROR_11010:
                case ServerErrorCode.SERVER_ERROR_11012:
                case ServerErrorCode.SERVER_ERROR_12000:
                    // Five server codes collapse into 3, which is also what HTTP 401 gives.
                    errorCode = 3;
                    break;
                case ServerErrorCode.SERVER_ERROR_12003:
                    errorCode = 23002;
                    break;
                case ServerErrorCode.SERVER_ERROR_12005:
                    errorCode = 23003;
                    break;
                case ServerErrorCode.SERVER_ERROR_12006:
                    errorCode = 23004;
                    break;
                case ServerErrorCode.SERVER_ERROR_12007:
                    errorCode = 23005;
                    break;
                case ServerErrorCode.SERVER_ERROR_12008:
                    errorCode = 23006;
                    break;
                case ServerErrorCode.SERVER_ERROR_12009:
                    errorCode = 23028;
                    break;
                case ServerErrorCode.SERVER_ERROR_12100:
                case ServerErrorCode.SERVER_ERROR_12101:
                    errorCode = 4;
                    break;
                case ServerErrorCode.SERVER_ERROR_12102:
                    errorCode = 23007;
                    break;
                case ServerErrorCode.SERVER_ERROR_12103:
                    errorCode = 23008;
                    break;
                case ServerErrorCode.SERVER_ERROR_12105:
                    errorCode = 23009;
                    break;
                case ServerErrorCode.SERVER_ERROR_12106:
                    errorCode = 23026;
                    break;
                case ServerErrorCode.SERVER_ERROR_12107:
                    errorCode = 23027;
                    break;
                case ServerErrorCode.SERVER_ERROR_12300:
                    errorCode = 23010;
                    break;
                case ServerErrorCode.SERVER_ERROR_12301:
                    errorCode = 23011;
                    break;
                case ServerErrorCode.SERVER_ERROR_12302:
                    errorCode = 23012;
                    break;
                case ServerErrorCode.SERVER_ERROR_12303:
                    errorCode = 23013;
                    break;
                case ServerErrorCode.SERVER_ERROR_12305:
                    errorCode = 23014;
                    break;
                case ServerErrorCode.SERVER_ERROR_12306:
                    errorCode = 23015;
                    break;
                case ServerErrorCode.SERVER_ERROR_12307:
                    errorCode = 23016;
                    break;
                case ServerErrorCode.SERVER_ERROR_12308:
                    errorCode = 23017;
                    break;
                case ServerErrorCode.SERVER_ERROR_12309:
                    errorCode = 23018;
                    break;
                case ServerErrorCode.SERVER_ERROR_12310:
                    errorCode = 23019;
                    break;
                case ServerErrorCode.SERVER_ERROR_12311:
                    errorCode = 23031;
                    break;
                case ServerErrorCode.SERVER_ERROR_13000:
                    errorCode = 3001;
                    break;
                case ServerErrorCode.SERVER_ERROR_13001:
                    errorCode = 3018;
                    break;
                case ServerErrorCode.SERVER_ERROR_13002:
                    errorCode = 3009;
                    break;
                case ServerErrorCode.SERVER_ERROR_13003:
                    errorCode = 3014;
                    break;
                case ServerErrorCode.SERVER_ERROR_13006:
                    errorCode = 12006;
                    break;
                case ServerErrorCode.SERVER_ERROR_13007:
                    errorCode = 3003;
                    break;
                case ServerErrorCode.SERVER_ERROR_13008:
                    errorCode = 3046;
                    break;
                case ServerErrorCode.SERVER_ERROR_13031:
                    errorCode = 3032;
                    break;
                case ServerErrorCode.SERVER_ERROR_13200:
                    errorCode = 14200;
                    break;
                case ServerErrorCode.SERVER_ERROR_13300:
                    errorCode = 14300;
                    break;
                case ServerErrorCode.SERVER_ERROR_13500:
                    errorCode = 3037;
                    break;
                case ServerErrorCode.SERVER_ERROR_13501:
                    errorCode = 3038;
                    break;
                case ServerErrorCode.SERVER_ERROR_13502:
                    errorCode = 3039;
                    break;
                case ServerErrorCode.SERVER_ERROR_13503:
                    errorCode = 3040;
                    break;
                case ServerErrorCode.SERVER_ERROR_13504:
                    errorCode = 3041;
                    break;
                case ServerErrorCode.SERVER_ERROR_13505:
                    errorCode = 3042;
                    break;
                case ServerErrorCode.SERVER_ERROR_13506:
                    errorCode = 3043;
                    break;
                case ServerErrorCode.SERVER_ERROR_13507:
                    errorCode = 3044;
                    break;
                case ServerErrorCode.SERVER_ERROR_13508:
                    errorCode = 3045;
                    break;
                case ServerErrorCode.SERVER_ERROR_13700:
                    errorCode = 14700;
                    break;
                case ServerErrorCode.SERVER_ERROR_13800:
                    errorCode = 14800;
                    break;
                case ServerErrorCode.SERVER_ERROR_13801:
                    errorCode = 14801;
                    break;
                case ServerErrorCode.SERVER_ERROR_13802:
                    errorCode = 23030;
                    break;
                case ServerErrorCode.SERVER_ERROR_13902:
                    errorCode = 3062;
                    break;
                // Matched by literal value; no constant in ServerErrorCode holds 13903.
                case 13903:
                    errorCode = 3064;
                    break;
                case ServerErrorCode.SERVER_ERROR_13904:
                    errorCode = 3060;
                    break;
                case ServerErrorCode.SERVER_ERROR_13906:
                    errorCode = 3061;
                    break;
                case ServerErrorCode.SERVER_ERROR_13907:
                    errorCode = 23033;
                    break;
                // Also matched by literal value with no named constant.
                case 13912:
                    errorCode = 3065;
                    break;
                case ServerErrorCode.SERVER_ERROR_15000:
                    errorCode = 23020;
                    break;
                case ServerErrorCode.SERVER_ERROR_15001:
                    errorCode = 23021;
                    break;
                case ServerErrorCode.SERVER_ERROR_15002:
                    errorCode = 23022;
                    break;
                case ServerErrorCode.SERVER_ERROR_15003:
                    errorCode = 23023;
                    break;
                case ServerErrorCode.SERVER_ERROR_15005:
                    errorCode = 23024;
                    break;
                case ServerErrorCode.SERVER_ERROR_15006:
                    errorCode = 23025;
                    break;
                // Unlisted codes keep errorCode 1; for example 1311 or 11008 on a 200 reply still
                // throw, with code 1.
                default:
                    break;
            }
            // The thrown message comes from the reply's API description even when errorCode is the
            // default.
            throw new BusinessException(errorCode, response.getApiRetDesc());
        } else {
            // Reached for every status other than 200; the reply's API return code is not
            // consulted on this path.
            int codeInfo = response.getCode();
            // 服务端异常
            if (codeInfo == HttpStatus.BAD_REQUEST) {// 服务器不理解请求的语法
                errorCode = 2;
            } else if (codeInfo == HttpStatus.UNAUTHORIZED) { // 请求认证失败
                errorCode = 3;
            } else if (codeInfo == HttpStatus.FORBIDDEN) { // 服务器理解请求客户端的请求，但是拒绝执行此请求
                errorCode = 4;
            } else if (codeInfo == HttpStatus.NOT_FOUND) { // 找不到该页面
                errorCode = 5;
            } else if (codeInfo == HttpStatus.PRECONDITION_FAILED) { // 请求消息头部指定了一些前提条件
                errorCode = 6;
            } else if (codeInfo == HttpStatus.INTERNAL_ERROR) {// 服务器遇到了意料不到的情况，不能完成客户端的请求。
                errorCode = 7;
            } else if (codeInfo == HttpStatus.SERVICE_UNAVAILABLE) { // 服务器目前无法使用（由与超载或停机维护）。通常，这只是暂时状态
                errorCode = 8;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_10003) {
                errorCode = 7;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_12000) {
                errorCode = 3;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_12100) {
                errorCode = 4;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_11005) {
                errorCode = 12005;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_11006) {
                errorCode = 3;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_11001) {
                errorCode = 12001;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_11002) {
                errorCode = 12002;
            }
            else if (codeInfo == ServerErrorCode.SERVER_ERROR_11003) {
                errorCode = 12003;
            }
            // A status outside the chain, such as 502, throws with errorCode 1.
            throw new BusinessException(errorCode, response.getApiRetDesc());
        }
    }

    /**
     * Throws errorCode 12 when the app context reports no network; when getAppContext() returns
     * null the check is skipped and the request proceeds.
     */
    private void checkNetwork() throws BusinessException {
        Context context = ServiceProviders.getAppProvider().getAppContext();
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // A new plain Exception serves as cause, since no underlying exception exists
                // here.
                Exception exception = new Exception();
                BusinessException bizException = new BusinessException(exception);
                bizException.errorCode = 12;
                throw bizException;
            }
        }
    }

    /**
     * Stores the given value in the same field the MD5 setters use and forwards it through the
     * plain, non-MD5 auth path of the superclass.
     */
    public void setPassword(String password) {
        this.passwordMd5 = password;
        // The super call bypasses this class's setAuth override, so the username is whatever
        // setAuth or setAuthWithMd5 stored earlier (null if neither ran) and EventReporter is not
        // updated.
        super.setAuth(username, this.passwordMd5);
    }

    /**
     * Changes only the MD5 credential, keeping the username from the last setAuth or
     * setAuthWithMd5 call.
     */
    public void setPasswordMd5(String passwordMd5) {
        LogUtils.debug("TelberenResponse Saas", "setAuthWithMd5");
        this.passwordMd5 = passwordMd5;
        // As in setPassword, calling the superclass directly skips the EventReporter update done
        // by setAuthWithMd5.
        super.setAuthWithMd5(username, this.passwordMd5);
    }

    @Override
    public void setAuth(String user_id, String password) {
        // Records the username so later setPassword and setPasswordMd5 calls and the request log
        // can use it.
        username = user_id;
        this.passwordMd5 = password;
        // EventReporter receives the credentials first, then the superclass.
        EventReporter.setAuth(username, password);
        super.setAuth(user_id, this.passwordMd5);
    }

    @Override
    public void setAuthWithMd5(String user_id, String password_md5) {
        // Logs the user id but not the password.
        LogUtils.debug("TelberenResponse Saas", "setAuthWithMd5: username = "+user_id);
        username = user_id;
        this.passwordMd5 = password_md5;
        // Keeps EventReporter on the same account as this client.
        EventReporter.setAuthWithMd5(username, passwordMd5);
        super.setAuthWithMd5(user_id, this.passwordMd5);
    }


    //ProxySetHost
    @Override
    public void setHost(String host, int port) {
        // The superclass receives the host and port first; the proxy host then receives the host
        // only.
        super.setHost(host, port);
        // Sets the proxy host to the same host, so both change together whenever setHost is
        // called, initClient included.
        TelberenClientEnvironment.setproxyHost(host);
    }
}
