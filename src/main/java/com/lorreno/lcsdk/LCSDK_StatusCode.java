/*
 * Central table of status, error and information codes that SDK results are compared against,
 * grouped in nested static classes by module or protocol (login, RTSP, DH-HTTP, HLS, file, REST,
 * NetSDK, P2P, media SDK, conversion), plus a few enums for stream, handler and log options. Most
 * groups hold String codes and the rest hold int codes. Many values repeat across groups with
 * different meanings, so a code only has a meaning together with the group it came from. Every
 * constant is a static final literal, which Java inlines into calling classes at compile time, so
 * changing a value here needs those callers rebuilt.
 */
package com.lorreno.lcsdk;

/**
 * LCSDK 状态码、错误码类
 */
public class LCSDK_StatusCode
{
    /**
     * Top-level call results are strings: negative values mark a failed call and "0" marks
     * success. The same "-1" string reappears as the generic error in several nested groups below.
     */
    public static final String ERROR_PARAM_INVALID = "-1";
    public static final String ERROR_PARAM_NULL = "-2";
    /**
     * "0" means success here, but the identical string means download failure in HLSCode and
     * packet or frame error in RTSPCode. Compare against the constant of the group the result came
     * from, not against this one.
     */
    public static final String TURE_CALL_FUNC = "0";

    /**
     * 流处理模块 定义类
     */
    public static class StreamConvertInfoCode
    {
        /**
         * 未知错误
         */
        public static final int STREAM_CONVERT_INFO_CODE_UNKNOWN = 0;
        /**
         * 解析视频数据出错
         */
        public static final int STREAM_CONVERT_INFO_CODE_VIDEO_PARSE_NOT_SUPPORT = 1;
        /**
         * 解析音频数据出错
         */
        public static final int STREAM_CONVERT_INFO_CODE_AUDIO_PARSE_NOT_SUPPORT = 2;

        /**********************************************************************
         以下为处理信息码：
         1. 非错误码，仅仅提醒用户处理过程
         ***********************************************************************/

        public static final int STREAM_CONVERT_INFO_CODE_CREATE_NEW_FILE = 3;

    }

    /**
     * Detection target categories as ints: 0 matches any type and 1 to 17 are consecutive. The
     * list then jumps to 22 and 23, so no constant in this class uses 18 to 21, and code must not
     * treat these values as a contiguous range.
     */
    public static class TargetObjectType
    {
        /**
         * 任意类型
               */
        public static final int TARGET_OBJECT_TYPE_ANYTHING = 0;

        /**
         * 人
         */
        public static final int TARGET_OBJECT_TYPE_HUMAN = 1;
        /**
         * 车辆
         */
        public static final int TARGET_OBJECT_TYPE_VEHICLE = 2;
        /**
         * 火警
         */
        public static final int TARGET_OBJECT_TYPE_FIRE = 3;
        /**
         * 烟雾报警
         */
        public static final int TARGET_OBJECT_TYPE_SMOKE = 4;
        /**
         * 车牌
         */
        public static final int TARGET_OBJECT_TYPE_PLATE = 5;

        /**
         * 人脸
         */
        public static final int TARGET_OBJECT_TYPE__HUMAN_FACE = 6;

        /**
         * 容器(罐、盘、包、瓶、箱)
         */
        public static final int TARGET_OBJECT_TYPE_CONTAINER = 7;

        /**
         * 动物
         */
        public static final int TARGET_OBJECT_TYPE_ANIMAL = 8;
        /**
         * 信号灯
         */
        public static final int TARGET_OBJECT_TYPE_TRAFFIC_LIGHT = 9;

        /**
         * 贴纸单张
         */
        public static final int TARGET_OBJECT_TYPE_PASTE_PAPER = 10;
        /**
         * 人头
         */
        public static final int TARGET_OBJECT_TYPE_HUMAN_HEAD = 11;

        /**
         * 交通线
         */
        public static final int TARGET_OBJECT_TYPE_TRAFFIC_LINE = 12;

        /**
         * 普通物体结构（食物 植物 建筑物）
         */
        public static final int TARGET_OBJECT_TYPE_NORMAL_OBJECT = 13;

        /**
         * 弹孔结构
         */
        public static final int TARGET_OBJECT_TYPE_BULLET_HOLE = 14;

        /**
         * 人脸隐私保护
         */
        public static final int TARGET_OBJECT_TYPE_FACEPRIVATEDATA = 15;

        /**
         * 四轮车（小汽车，面包车）
         */
        public static final int TARGET_OBJECT_TYPE_SIMPLE_VEHICLE = 16;
        /**
         * 非机动车（二轮车 三轮车，自行车）
         */
        public static final int TARGET_OBJECT_TYPE_NONMOTOR = 17;

        /**
         * 商铺理货
         */
        public static final int TARGET_OBJECT_TYPE_SHOPPRESENCE = 22;

        /**
         * 客流特征
         */
        public static final int TARGET_OBJECT_TYPE_FLOWBUSINESS = 23;

    }


    /**
     * LCSDK 登录错误码类
     */
    public static class LOGINError
    {

        /*p2p错*/
        public static final int LOGIN_ERROR_P2P_FAILED = 100;

        //设备密码用户认证失败
        public static final int LOGIN_ERROR_P2P_DEVICE_PWD_AUTH_FAIL = 101;


        //密码错误
        public static final int LOGIN_ERROR_KEY_MISMATCH = 201;

        //用户不存在
        public static final int LOGIN_ERROR_USER_NOTEXIST = 202;

        //超时
        public static final int LOGIN_ERROR_TIMEOUT = 203;

        //user login repeat  用户重复登陆
        public static final int LOGIN_ERROR_LOGIN_REPEAT = 204;

        //用户锁定
        public static final int LOGIN_ERROR_USER_LOCKED = 205;

        //user in black list
        public static final int LOGIN_ERROR_USER_BLACKLIST = 206;

        //系统忙
        public static final int LOGIN_ERROR_SYSTEM_BUSY = 207;

        //子连接失败
        public static final int LOGIN_ERROR_SUBCONNECT_FAILED = 208;

        //主连接失败
        public static final int LOGIN_ERROR_MAINCONNECT_FAILED = 209;

        //超过最大连接数量
        public static final int LOGIN_ERROR_OVER_MAX_CONNECT = 210;

        //仅支持三代协议
        public static final int LOGIN_ERROR_ONLY_SUPPORT_THREE_PROTOCOL = 211;

        //没有加密狗
        public static final int LOGIN_ERROR_NO_USB_KEY = 212;

        //IP 未授权
        public static final int LOGIN_ERROR_IP_UNAUTHORIZED = 213;

        //不支持高安全
        public static final int LOGIN_ERROR_NOT_SUPPPORT_HIGH_SECU = 199;

        //仅支持高安全，不支持旧协议
        public static final int LOGIN_ERROR_ONLY_SUPPPORT_HIGH_SECU = 220;
    }

    /**
     * Codes are strings, and the HTTP error codes encode the HTTP status times one thousand plus a
     * sub-code. For example, 404 becomes "404000", and the 503 family differs only in its last
     * three digits ("503000", "503001", "503006" to "503009"). Play states use round thousands
     * ("2000" to "5000") and success is "1000", values that MediaSDKCode reuses.
     */
    public static class DHHTTPCode
    {

        /**
         * DH-HTTP 播放状态
         */
        public static final String STATE_DHHTTP_PLAY_FILE_OVER = "2000";
        /**
         * "3000" means play ready here but update URL in MediaSDKCode, so a handler must know
         * which group delivered the value.
         */
        public static final String STATE_DHHTTP_PLAY_READY = "3000";
        public static final String STATE_DHHTTP_PAUSE_READY = "4000";
        public static final String STATE_DHHTTP_PLAY_FAIL = "5000";

        /**
         * 回调返回结果码，为HTTP协议错误码
         */
        //OK
        public static final String STATE_DHHTTP_OK = "1000";
        //错误
        public static final String STATE_DHHTTP_COMPONENT_ERROR = "-1";
        //用户信息错误
        public static final String STATE_DHHTTP_KEY_ERROR = "1000005";
        //错误客户端
        public static final String STATE_DHHTTP_CLIENT_ERROR = "1000000";

        /**
         * 4xxxxx HTTP错误
         */
        public static final String STATE_DHHTTP_BAD_REQUEST = "400000";
        public static final String STATE_DHHTTP_UNAUTHORIZED = "401000";
        public static final String STATE_DHHTTP_FORBIDDEN = "403000";
        public static final String STATE_DHHTTP_NOTFOUND = "404000";

        public static final String STATE_DHHTTP_REQ_TIMEOUT = "408000";

        /**
         * 5xxxxx 服务端错误
         */
        public static final String STATE_DHHTTP_SERVER_ERROR = "500000";

        public static final String STATE_DHHTTP_GATEWAY_TIMEOUT = "504000";

        /**
         * 503xx：服务端错误
         */
        public static final String STATE_DHHTTP_SERVER_UNVALILABLE = "503000";
        /**
         * Declaration order differs from numeric order (503009 comes before 503006). Every code in
         * this family starts with "503", so a prefix check on the string groups them together with
         * STATE_DHHTTP_SERVER_UNVALILABLE.
         */
        public static final String STATE_DHHTTP_SERVICE_DISCONNECT = "503001";
        public static final String STATE_DHHTTP_DEVICE_BUSY_LINE = "503009";
        public static final String STATE_DHHTTP_FLOWLIMIT = "503006";

        /**
         * "503007" has a media SDK counterpart for the same P2P limit, "207021", in MediaSDKCode.
         */
        public static final String STATE_DHHTTP_P2P_MAXCONNECT = "503007";

        //设备校验失败
        public static final String STATE_DEVICE_CHECK_FAILED = "503008";

        /**
         * 直播录制结束
         */
        public static final String STATE_DHHTTP_LIVE_FINISH = "16390";

    }


    /**
     * RTSP callback states as short decimal strings: "-1" is the component error, "0" to "12" are
     * protocol events and results, and "99" to "102" are service and limit notices. The values are
     * not declared in numeric order; for example, "3" follows "5".
     */
    public static class RTSPCode
    {

        /**
         * "99" lies just below "100", the start of the user-specific range, so it is not part of
         * that range. Within this class, "101" and "102" are the only codes above that start.
         */
        public static final String STATE_RTSP_SERVICE_UNAVAILABLE = "99";

        /**
         * 用户特定CODE的起始值
         */
        public static final String STATE_RTSP_USER_INFO_BASE_START = "100";
        /**
         * 并发流预警CODE
         */
        public static final String RESULT_STREAM_LIMIT_NOTIFY = "101";
        /**
         *
         * 并发数预警CODE
         */
        public static final String RESULT_CONCURRENT_LIMIT_NOTIFY = "102";


        /**
         * Here "0" and "1" are failures, unlike the top-level "0" that signals a successful call.
         */
        public static final String STATE_PACKET_FRAME_ERROR = "0";

        public static final String STATE_RTSP_TEARDOWN_ERROR = "1";


        /**
         * This is the same "-1" string used as the generic error in DHHTTPCode, RESTCode,
         * LOCALFILECode, NETSDKCode and MediaSDKCode.
         */
        public static final String STATE_RTSP_COMPONENT_ERROR = "-1";


        /**
         * 通知应用层   RTSP  DESCRIBE 成功，便于应用层统计数据
         */
        public static final String STATE_RTSP_DESCRIBE_READY = "2";

        /**
         * 通知应用层   RTSP  PLAY 成功，便于应用层统计数据
         */
        public static final String STATE_RTSP_PLAY_READY = "4";


        /**
         * 通知应用层   RTSP  文件回放 流正常结束
         */
        public static final String STATE_RTSP_FILE_PLAY_OVER = "5";

        /**
         * 通知应用层   RTSP  edss鉴权错误 应用层
         */
        public static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";

        /**
         * 通知应用层   RTSP  文件回放 PAUSE方式 回调
         */
        public static final String STATE_RTSP_PAUSE_READY = "6";

        /**
         * RTSP 认证密钥错误
         */
        public static final String STATE_RTSP_KEY_MISMATCH = "7";

        /**
         * RTSP 直播 录制开启
         */
        public static final String STATE_RTSP_LIVE_PAUSE_ENABLE = "8";

        /**
         * RTSP 直播 录制关闭
         */
        public static final String STATE_RTSP_LIVE_PAUSE_DISABLE = "9";

        /**
         * RTSP 设备 忙线（场景同时对讲人工释放）
         */
        public static final String STATE_RTSP_TALK_BUSY_LINE = "10";

        /**
         * RTSP 设备 离线（考虑 付费用户 ）
         */
        public static final String STATE_RTSP_TALK_CHECK_FAILED = "11";

        /**
         * RTSP 直播 正常结束
         */
        public static final String STATE_RTSP_LIVE_PLAY_OVER = "12";
    }


    /**
     * Its single code has the same number and description as the int
     * LOGINError.LOGIN_ERROR_P2P_DEVICE_PWD_AUTH_FAIL, but it is a String, so it must be compared
     * as text. In RTSPCode the same "101" string means a stream-limit notice instead.
     */
    public static class P2PCode{

        /**
         * 设备密码用户认证失败
         */
        public static final String P2P_DEVICE_PWD_AUTH_FAIL="101";
    }





    /**
     * LCSDK Rest 类
     */
    public static class RESTCode
    {
        /**
         * "-1" is the general REST failure, while "-2" is the only REST code that calls for
         * reinitialisation. A handler should test for "-2" before falling through to generic
         * failure handling.
         */
        public static final String REST_ERROR = "-1";
        //需要重新初始化
        public static final String REST_NEED_REINIT = "-2";
    }

    /**
     * LCSDK  文件下载 SDK 类
     */
    public static class LOCALFILECode
    {
        /**
         * The file-download group declares only this generic failure string and no success code.
         */
        public static final String FILE_ERROR= "-1";

    }



    /**
     * LCSDK HLS 实时取流类
     */
    public static class HLSCode
    {
        /*下载异常*/
        public static final String HLS_DOWNLOAD_FAILD= "0";

        /*下载开始*/
        public static final String HLS_DOWNLOAD_BEGIN= "1";

        /*下载结束*/
        public static final String HLS_DOWNLOAD_END= "2";

        /*拖拽成功*/
        public static final String HLS_SEEK_SUCCESS= "3";

        /*拖拽失败*/
        public static final String HLS_SEEK_FAILD= "4";

        /*结束线程完成*/
        public static final String HLS_ABORT_DONE= "5";

        /*重新启动线程完成*/
        public static final String HLS_RESUME_DONE= "6";

        /*网络超时-连接拒绝10060，10061异常等等*/
        public static final String HLS_DOWNLOAD_TIMEOUT= "7";

        //密码错误
        public static final String HLS_PASSWORD_ERROR= "11";

        // 未提取到播放地址
        public static final String HLS_EXTRACT_FAILED = "13";

    }

    //hls 录像文件播放类型
    public static class HLSType
    {
        /**
         * Playback source types are ints 0, 1, 3, 4 and 5. No constant in this class takes 2, so
         * these values are not contiguous ordinals.
         */
        public static final int HLS_DHHLS = 0;
        public static final int HLS_HLS = 1;
        public static final int HLS_LIVE = 3;
        public static final int HLS_RALBERA =4;
        public static final int HLS_SAAS = 5;
    }

    //hls 录像文件播放http或者https
    public static class HTTPType
    {
        /**
         * Scheme selector for playback URLs: 0 selects plain HTTP and 1 selects HTTPS.
         */
        public static final int HTTP =0;
        public static final int HTTPS =1;
    }


    //http 直播流模式
    public static enum STREAMMODE
    {
        /**
         * The stream variants carry no explicit value, so ordinal() gives 0 for the main stream
         * and 1 to 3 for the sub-streams. Inserting or reordering constants changes those ordinals
         * for any code that relies on them.
         */
        STREAM_MAIN,
        STREAM_SUB1,
        STREAM_SUB2,
        STREAM_SUB3
    }

    //dhstream 方式
    public static enum DHSTREAM_HANDLER_MODE
    {
        /**
         * Each mode carries an explicit index, and toString() returns that index instead of the
         * constant name.
         */
        DHHANDLER_COMPAT(0),
        DHHANDLER_POLICY(1),
        /**
         * The index is 3 while the ordinal is 2, so ordinal() and toString() disagree for this
         * constant. For example, "mode" + DHHANDLER_HEIGH_SECUR yields "mode3".
         */
        DHHANDLER_HEIGH_SECUR(3);
        /**
         * In this code the index is set only by the constructor and is exposed only through
         * toString().
         */
        private int index;

        private DHSTREAM_HANDLER_MODE(int index)
        {
            this.index = index;
        }

        /**
         * Overriding Enum.toString makes string concatenation and String.valueOf produce the
         * numeric index ("0", "1" or "3"). name() and valueOf(String) still use the identifier, so
         * valueOf("1") throws IllegalArgumentException rather than returning DHHANDLER_POLICY.
         */
        @Override
        public String toString()
        {
            return String.valueOf(index);
        }
    }


    /**
     * LCSDK convert 回调信息
     */
    public static class ConvertCode
    {
       //无效的文件或者参数
        public static final int CONVERT_ERROR_INVALIDHANDLE = 1;
       //不支持的格式
        public static final int CONVERT_ERROR_NOSUPPORT = 2;
        //创建文件或线程失败
        public static final int CONVERT_ERROR_THREAD = 3;
       //输入输出参数错误，或者文件中不包含音视频数据
        public static final int CONVERT_ERROR_PARAM = 4;
       //打开文件失败
        public static final int CONVERT_ERROR_FILEOPEN = 5;
        //读文件错误
        public static final int CONVERT_ERROR_FILEREAD = 6;
        //文件写入失败
        public static final int CONVERT_ERROR_FILEWRITE = 7;

        //不支持的文件格式
        public static final int CONVERT_ERROR_FORMAT = 8;
        //缓冲区不足
        public static final int CONVERT_ERROR_BUFFEROVERFLOW = 9;
        //内存不足
        public static final int CONVERT_ERROR_SYSOUTOFMEM = 10;
         //找不到关键帧
        public static final int CONVERT_ERROR_NOIDRFRAME = 11;
         //转换失败，文件中不包含音视频数据
        public static final int CONVERT_ERROR_NOOUTPUT = 12;
         //调用顺序错误，SDK未初始化或者文件未打开就进行转码操作
        public static final int CONVERT_ERROR_ORDER = 13;
        //输入文件加密，未传入解密密钥
        public static final int CONVERT_ERROR_ENCRYPTKEY = 14;
    }

    /**
     * 错误码分类
     */
    public static class Protocol
    {
        /**
         * These ints are described as the classification of error codes. Because strings such as
         * "-1" and "0" repeat across groups, a code needs a category like this to be read
         * unambiguously. The values are 0 to 5, then 13, 14 and 99, so they are not contiguous.
         */
        public static final int RESULT_PROTO_TYPE_RTSP = 0;
        public static final int RESULT_PROTO_TYPE_HLS = 1;
        public static final int RESULT_PROTO_TYPE_FILE= 2;
        public static final int RESULT_PROTO_TYPE_NETSDK = 3;
        //设备注册（包括绑定，重置，修改）接口
        public static final int RESULT_PROTO_TYPE_SIP = 4;
        public static final int RESULT_PROTO_TYPE_DHHTTP = 5;
        /**
         * REST uses 99, well apart from the other categories. The P2P (13) and media SDK (14)
         * categories below are marked as internal only, not for business-logic decisions.
         */
        public static final int RESULT_PROTO_TYPE_REST = 99;
        //底层SDK用到，不做业务逻辑判断
        public static final int RESULT_PROTO_TYPE_P2P = 13;
        //内置SDK用到，不做业务逻辑判断
        public static final int RESULT_PROTO_TYPE_MEDIASDK = 14;


    }

    /**
     * Flags that select how a file-name prefix is cut. 0x1 and 0x2 are distinct single bits, so
     * both can be combined as 0x3 with bitwise OR and each can be tested with AND.
     */
    public static class SlicePrefixST
    {
        public static final int HOST_DOMAIN  = 0x00000001;
        /**
         * 按 URL 子串截取文件名前缀
         */
        public static final int URL_SUBSTRING  = 0x00000002;

    }
    /**
     * Recording container choice: 0 selects DAV and 1 selects MP4.
     */
    public static class RecordType
    {
        public static final int RECORD_DAV = 0;
        public static final int RECORD_MP4 = 1;
    }
    /**
     * LCSDK NET SDK回调信息
     */
    public static class NETSDKCode
    {
        /**
         * NetSDK results as strings: "0" is success and "-1" is failure. This is the reverse of
         * HLSCode, where "0" reports a download failure.
         */
        public static final String NETSDK_SUCCESS= "0";
        public static final String NETSDK_ERROR= "-1";
    }

    /**
     * Ordered log milestones, each pairing a numeric event id with a text label. The ids run from
     * 1000 to 1009 in declaration order, so Start has ordinal 0 and value 1000, Stop has ordinal 9
     * and value 1009, and value equals 1000 plus the ordinal for every constant.
     */
    public static enum LogEventStatus
    {
        Start(1000, "COMStart"),
        /**
         * The two lookup steps each have a begin/OK/fail triple: 1001 to 1003 for the P2P port and
         * 1004 to 1006 for the MTS URL.
         */
        getP2PPortBegin(1001, "COMGetP2PPortBegin"),
        getP2PPortOK(1002, "COMGetP2PPortOK"),
        getP2PPortFail(1003, "COMGetP2PPortFail"),
        getMTSUrlBegin(1004, "COMGetMTSUrlBegin"),
        getMTSUrlOK(1005, "COMGetMTSUrlOK"),
        getMTSUrlFail(1006, "COMGetMTSUrlFail"),
        getFirstFrame(1007, "COMFirstStream"),
        PlaySuccess(1008, "COMPlayOK"),
        Stop(1009, "COMStop");
        /**
         * The constructor overwrites the 0 initialiser for every constant, so getValue() never
         * returns 0.
         */
        private int value = 0;
        private String msg;

        /**
         * Enum constructors are implicitly private and run once per constant when the enum class
         * is initialised.
         */
        private LogEventStatus(int value,  String msg)
        {
            this.value = value;
            this.msg = msg;
        }


        /**
         * Returns the text label, for example "COMPlayOK" for PlaySuccess.
         */
        public  String getMsg()
        {
            return msg;
        }

        /**
         * Returns the numeric event id, for example 1009 for Stop.
         */
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Login progress stages as ints from 1 to 5. No stage uses 0, so a zero value matches none of
     * them.
     */
    public static class LoginState
    {
        /**
         * SDKLogin 初始化状态
         */
        public static final int LOGIN_INIT = 1;

        /**
         * SDKLogin P2P唤醒状态
         */
        public static final int LOGIN_PREP2P = 2;

        /**
         * SDKLogin  登录之前处理状态
         */
        public static final int LOGIN_PRELOGIN = 3;

        /**
         * SDKLogin  P2P失败状态
         */
        public static final int LOGIN_P2PFAILED = 4;

        /**
         * SDKLogin  登录失败状态
         */
        public static final int LOGIN_LOGINFAILED = 5;

    }

    /**
     * 在线状态
     */
    public static class LOGINStatus
    {
        /**
         * Device presence values: 0 is online, 1 is offline and 2 is unknown. Because online is 0,
         * a default-initialised int field reads as online rather than unknown.
         */
        public static final int DEVICE_STATE_ON_LINE = 0;
        public static final int DEVICE_STATE_OFF_LINE = 1;
        public static final int DEVICE_STATE_UNKNOWN = 2;

    }

    /**
     * Media SDK codes are six-digit strings whose first three digits pick the family: 200 unknown,
     * 201 bad request, 202 unauthorised, 203 forbidden, 204 not found, 205 timeout, 206 server,
     * 207 server state, 208 gateway timeout, 209 key service, 210 transport and 211 stream. The
     * last three digits give the detail, so "204013" is the busy-device case within the not-found
     * family. "210003" is declared among the 206 entries but belongs to the 210 family by value.
     * "-1" is the fallback. "1000", "2000", "3000" and "16390" are shared with DHHTTPCode, where
     * "3000" means play ready rather than update URL.
     */
    public static class MediaSDKCode {
        /**
         * 内置SDK自身的错误，发现未定情况，兜底错误码
         */
        public static final String STATE_MEDIA_ERROR = "-1";

        /**
         * 内置SDK错误系列 2xxxxx
         */
        //内置SDK未知参数, 可能是客户端错误
        public static final String STATE_MEDIA_UNKNOWN = "200000";

        //内置SDK未授权接口
        public static final String STATE_MEDIA_UNAUTHORIZED = "202000";

        //用户账户余额不足
        public static final String STATE_MEDIA_UNAUTHORIZED_ACCOUNT_BLOCK = "202015";

        //内置SDK禁止接口，权限检验不通过
        public static final String STATE_MEDIA_FORBIDDEN = "203000";

        // 内置SDK设备未初始化
        public static final String STATE_MEDIA_PWD_UNINIT = "203018";

        //内置SDK 通用错误 资源未找到，连接服务失败
        public static final String STATE_MEDIA_NOTFOUND = "204000";

        //内置SDK 查询接入服务失败
        public static final String STATE_MEDIA_NOTFOUND_SERVER_SOURCE = "204024";

        //内置SDK 查询设备状态失败
        public static final String STATE_MEDIA_NOTFOUND_DEVICE_CHECK_FAIL = "204012";

        //内置SDK 查询设备占线
        public static final String STATE_MEDIA_NOTFOUND_DEVICE_BUSYLINE = "204013";

        //内置SDK 服务初始化异常
        public static final String STATE_MEDIA_NOTFOUND_SERVER_SOURCE_INIT_FAIL = "204025";

        //内置SDK kms初始化异常
        public static final String STATE_MEDIA_NOTFOUND_SERVER_SRTP_INIT_FAIL = "204029";

        //内置SDK sink初始化异常
        public static final String STATE_MEDIA_NOTFOUND_SERVER_MEDIA_SINK_FAIL = "204027";

        //内置SDK Config未配置
        public static final String STATE_MEDIA_NOTFOUND_SERVER_CONFIG_DISABLE = "204028";

        //内置SDK 超时，超时失败，主动发起网络通信时
        public static final String STATE_MEDIA_TIMEOUT = "205000";

        //内置SDK 请求超时
        public static final String STATE_MEDIA_REQ_TIMEOUT = "205002";

        //内置SDK 客户端发起保活超时，会话已经断开
        public static final String STATE_MEDIA_KEEPLIVE_TIMEOUT = "205001";

        //内置SDK 错误请求
        public static final String STATE_MEDIA_BAD_REQ = "201000";

        //内置SDK 客户端解析命令数据错误
        public static final String STATE_MEDIA_NETDATA_ERROR = "206006";

        //内置SDK 服务端解析命令数据错误
        public static final String STATE_MEDIA_CMD_PARSE_FAIL = "206010";

        //内置SDK 服务端错误
        public static final String STATE_MEDIA_SERVER_ERROR = "206000";

        //内置SDK 服务端源错误
        public static final String STATE_MEDIA_SERVER_SOURCE_ERROR = "206016";

        //内置SDK 服务端返回错误流里接受断开事件
        public static final String STATE_MEDIA_SERVER_BYE = "206011";

        //内置SDK 客户端连接失败，首先网络连接是否正常
        public static final String STATE_MEDIA_SOCKCONNECT_ERROR = "206007";

        //内置SDK 循环接受内置服务器对端消息异常
        public static final String STATE_MEDIA_SERVER_RECV_ERROR = "206032";

        //内置SDK  调用服务端发送数据失败，对端关闭
        public static final String STATE_MEDIA_SERVER_SEND_ERROR = "206033";

        //内置SDK  调用服务端超时，对端得不到及时反馈
        public static final String STATE_MEDIA_SERVER_SEND_TIMEOUT = "206034";

        //内置SDK  调用服务端发送数据失败，对端已经主动关闭收发数据接口
        public static final String STATE_MEDIA_SERVER_DISCONNECT = "210003";

        //内置SDK 服务端播控异常
        public static final String STATE_MEDIA_SERVER_PLAY_CONTROL_FAIL = "206026";

        //内置SDK 服务端不支持该传输模式
        public static final String STATE_MEDIA_SERVER_NOTSUPPORT_TRANSMODE = "206030";

        //内置SDK 服务端收到 TEARDOWN
        public static final String STATE_MEDIA_SERVER_RECV_TEARDOWN = "206031";

        //内置SDK 服务端正常接受客户端退出码事件
        public static final String STATE_MEDIA_SERVER_APP_CLOSE = "206041";

        //内置SDK 服务端保活失败
        public static final String STATE_MEDIA_SERVER_KEEPALIVE_FAIL = "206036";

        //内置SDK 服务端收到 RTCP BYE
        public static final String STATE_MEDIA_SERVER_RECV_RTCP_BYE = "206035";

        //内置SDK 服务端分隔符错误
        public static final String STATE_MEDIA_SERVER_SEPARATOR_ERROR = "206037";

        //内置SDK 服务端meidiasdk 服务端源鉴权状态被后台更新
        public static final String STATE_MEDIA_SERVER_AUTH_CHANGE = "206040";

        //内置SDK 服务端meidiasdk 服务停止
        public static final String STATE_MEDIA_SERVER_SERVER_DOWN = "206039";

        //内置SDK 服务端 SDP 变更
        public static final String STATE_MEDIA_SERVER_SDP_CHANGE = "206038";

        //内置SDK 服务端多路配置变更
        public static final String STATE_MEDIA_SERVER_MULTICFG_CHANGE = "206042";

        //内置SDK 服务端源加密状态变更
        public static final String STATE_MEDIA_SERVER_SOURCE_ENCRYPT_CHANGE = "206043";

        //内置SDK 服务端暂停控制变更
        public static final String STATE_MEDIA_SERVER_PAUSE_CONTROL_CHANGE = "206044";

        //内置SDK 服务端查询传输组件拉流，源鉴权失败（内置SDK失败原因）
        public static final String STATE_MEDIA_CHECK_CHANNEL_AUTH_FAIL = "206017";

        //内置SDK 服务端已达最大连接数
        public static final String STATE_MEDIA_SERVER_MAX_CONNECT = "207019";

        //内置SDK当前内置服务器传输通是无安全加密保护
        public static final String STATE_MEDIA_TRANSPORT_UNENCRYPT = "207022";



        /**
         * 媒体服务器运行状态207xxx
         */
        //内置服务器繁忙，内置服务器返回503
        public static final String STATE_MEDIA_SERVER_UNAVAILABLE = "207000";

        //内置服务器客户端上行流量已超过限制值
        public static final String STATE_MEDIA_FLOW_LIMIT = "207020";

        //内置服务器 p2p 达到最大连接限制
        public static final String STATE_MEDIA_P2P_MAX_CONNECT = "207021";

        /**
         * 媒体服务器超时 208000
         */
        // 内置服务器网关超时
        public static final String STATE_MEDIA_GATEWAY_TIMEOUT = "208000";

        // 内置服务器sock超时
        public static final String STATE_MEDIA_SOCK_TIMEOUT = "208008";

        /**
         * kms 错误  209000
         */
        public static final String STATE_MEDIA_ENCRYPT_ERROR = "209000";
        // 密钥不正确
        public static final String STATE_MEDIA_ENCRYTP_INCORRECT = "209009";

        // kms服务暂不可用
        public static final String STATE_MEDIA_KMS_UNAVAILABLE = "209014";


        /**
         * 传输 错误  210000
         */
        public static final String STATE_MEDIA_TRANS_ERROR = "210000";

        //传输发送数据失败
        public static final String STATE_MEDIA_SEND_ERROR = "210004";

        //传输发送数据超时
        public static final String STATE_MEDIA_SEND_TIMEOUT = "210005";

        //内置SDK 流错误
        public static final String STATE_MEDIA_STREAM_ERROR = "211000";

        //内置SDK 流加密失败
        public static final String STATE_MEDIA_STREAM_ENCRYPT_ERROR = "211023";


        /**
         * 流状态
         */
        //流正常播放结束
        public static final String STATE_MEDIA_LIVE_FINISH = "16390";

        //约定成功默认值
        public static final String STATE_MEDIA_OK = "1000";

        //约定流停止播放
        public static final String STATE_MEDIA_PLAY_OVER = "2000";

        //约定更新播放地址
        public static final String STATE_MEDIA_UPDATE_URL = "3000";
    }

}
