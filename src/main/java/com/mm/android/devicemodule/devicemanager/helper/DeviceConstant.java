/*
 * Groups the string keys, enum choices and integer codes that device-management screens share when
 * handing data to each other. The ExtraKeys strings name Bundle entries. For example,
 * DeviceNavigator puts DETECTION_SENSITIVITY_LEVEL, GEAR_CONFIG_VALUE, CHIME_LIST and
 * IS_SMALL_BELL into the extras it launches screens with. ResultCode integers serve as request
 * codes for result-returning launches. The enums and the remaining string sets list the allowed
 * values for some of those entries. Nothing here holds state: every member is a compile-time
 * constant or an enum value.
 */
package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Holds only nested interfaces and enums and has no fields or methods of its own; fields declared
 * in the nested interfaces are implicitly public static final.
 */
public class DeviceConstant {

    /**
     * Keys for reporting a change of device info or of its cover; each string value is identical
     * to its constant name.
     */
    public interface DeviceModifyKeys {
        /**
         * 修改设备信息
         */
        String MODIFY_DEVICE_INFO = "MODIFY_DEVICE_INFO";

        /**
         * 修改封面类型
         */
        String DEVICE_COVER_TYPE = "DEVICE_COVER_TYPE";

        /**
         * 修改封面URL
         */
        String DEVICE_COVER_PICURL = "DEVICE_COVER_PICURL";

    }

    /**
     * The three sources a cover image can come from; any code that stores these by name() or
     * ordinal() relies on the names and this order staying as they are.
     */
    public enum CoverType {
        /**
         * 抓怕封面
         */
        SNAPSHOT,
        /**
         * 拍照
         */
        PHOTOGRAPH,
        /**
         * 从相册选择
         */
        PHOTOALBUM
    }

    /**
     * Constant names here are upper camel case, unlike the lowercase names in the enums below, so
     * a valueOf lookup must use this exact spelling.
     */
    public enum PasswordType {
        /**
         * 设置密码
         */
        SettingPassword,

        /**
         * 修改密码
         */
        ModifyPassword,

        /**
         * 忘记密码
         */
        ForgetPassword
    }

    /**
     * Listed in the order the states occur, from idle to in progress to done; valueOf is
     * case-sensitive and needs these lowercase names.
     */
    public enum FormatStatus {
        /**
         * 格式化
         */
        format,

        /**
         * 格式化中
         */
        formating,

        /**
         * 格式化完成
         */
        formated
    }

    /**
     * Names are lowercase, so valueOf("COMMON") would throw IllegalArgumentException while
     * valueOf("common") succeeds.
     */
    public enum PeriodSettingMode {
        /**
         * 普通工作日模式
         */
        common,
        /**
         * 上课模式
         */
        work,
        /**
         * 自定义
         */
        custom
    }

    /**
     * Chooses which pair of ExtraKeys carries the daylight-saving bounds: day goes with the
     * SUMMER_TIME_*_TYPE_DAY keys, week with the *_TYPE_WEEK keys, and none with neither.
     */
    public enum SummerTimeMode {
        /**
         * 不启用
         */
        none,
        /**
         * 按日期
         */
        day,
        /**
         * 按星期
         */
        week
    }

    /**
     * Bundle keys for extras passed between device screens. Most values equal their constant
     * names, with the exceptions noted below, so senders and readers should both use these
     * constants rather than retyping strings.
     */
    public interface ExtraKeys {
        /**
         * 额外参数，是否弹出默认设置的对话框，传{@link Boolean}类型
         */
        String SHOW_DEFAULT_SETTING_DIALOG = "IS_SHOW_DEFAULT_SETTING_DIALOG";
        /**
         * 设备时间设置/地区选择-地区参数
         */
        String AREA_INDEX = "AREA_INDEX";

        /**
         * 设备时间设置/地区选择-城市参数
         */
        String CITY = "CITY";
        /**
         * 夏令时参数，按日期模式-开始时间
         */
        String SUMMER_TIME_START_TYPE_DAY = "SUMMER_TIME_START_TYPE_DAY";
        /**
         * 夏令时参数，按日期模式-终止时间
         */
        String SUMMER_TIME_END_TYPE_DAY = "SUMMER_TIME_END_TYPE_DAY";
        /**
         * 夏令时参数，按星期模式-开始时间
         */
        String SUMMER_TIME_START_TYPE_WEEK = "SUMMER_TIME_START_TYPE_WEEK";
        /**
         * 夏令时参数，按星期模式-终止时间
         */
        String SUMMER_TIME_END_TYPE_WEEK = "SUMMER_TIME_END_TYPE_WEEK";
        /**
         * 夏令时模式
         */
        String SUMMER_TIME_TYPE = "SUMMER_TIME_TYPE";

        /**
         * 设备版本更新
         */
        String UPGRADE_INFO = "UPGRADE_INFO";

        /**
         * 设备列表，运营商信号值
         */
        String CARRIER_SIGNAL_VALUE = "CARRIER_SIGNAL_VALUE";

        /**
         * Put as an int by DeviceNavigator.startGearCurrencySetting, alongside
         * GEAR_CONFIG_COME_FROM, which is put as a String; readers need the matching getInt and
         * getString.
         */
        String GEAR_CONFIG_VALUE = "GEAR_CONFIG_VALUE";

        String GEAR_CONFIG_COME_FROM = "GEAR_CONFIG_COME_FROM";

        String PERFORMANCE_MODE_INFO = "PERFORMANCE_MODE_INFO";
        /**
         * The stored key strings begin with RINGSTONE, not RINGTONE, for both this key and
         * RINGTONE_SETTING_DOORBELL; any code matching by literal must use the value's spelling.
         */
        String RINGTONE_SETTING_VALUE = "RINGSTONE_SETTING_VALUE";
        String RINGTONE_SETTING_DOORBELL = "RINGSTONE_SETTING_DOORBELL";

        String LIGHT_INTENSITY_VALUE = "LIGHT_INTENSITY_VALUE";
        String LIGHT_MODE_VALUE = "LIGHT_MODE_VALUE";

        String IN_ENGLAND = "IN_ENGLAND";


        /**
         * 设备密码修改，忘记密码，设置密码类型,值为PasswordType枚举之一
         */
        String PASSWORD_TYPE = "password_type";

        String AP_KEY_INFO = "AP_KEY_INFO";

        String ACCOUNT_INFO = "ACCOUNT_INFO";


        /**
         * Written with putInt by startDetectionSensitivity, together with
         * HAS_MOBILE_DETECT_ABILITY written with putBoolean, so the receiver must read them back
         * with those types.
         */
        String DETECTION_SENSITIVITY_LEVEL = "DETECTION_SENSITIVITY_LEVEL";

        String HAS_MOBILE_DETECT_ABILITY = "HAS_MOBILE_DETECT_ABILITY";


        String DHAP_INFO = "DHAP_INFO";

        String DHCHANNEL_INFO = "DHCHANNEL_INFO";

        String DEVICE_CURRENT_WIFI_INFO = "DEVICE_CURRENT_WIFI_INFO";

        String DEVICE_WIFI_CONFIG_INFO = "DEVICE_WIFI_CONFIG_INFO";

        String SDCARD_CAPACITY = "SDCARD_CAPACITY";


        String CRUISE_CONFIG_LIST = "CRUISE_CONFIG_LIST";

        String IS_SMALL_BELL = "IS_SMALL_BELL";

        /**
         * Carries two shapes under one key: startRelateNewChime puts a String ArrayList, while
         * startRingConfig puts a serialized List of RingsInfo, so each receiving screen reads it
         * its own way.
         */
        String CHIME_LIST = "CHIME_LIST";

        String CHIME_ID_LIST = "CHIME_ID_LIST";


        /**
         * 设备设置子页面类型
         */
        String DEVICE_SETTING_SUB_PAGE_TYPE = "DEVICE_SETTING_SUB_PAGE_TYPE";

        String DHDEVICE_INFO = "DHDEVICE_INFO";

        String DEVICE_SN = "DEVICE_SN";

        String CHANNEL_ID = "CHANNEL_ID";

        String DEVICE_SETTING_RESPONSE_DATA = "DEVICE_SETTING_RESPONSE_DATA";

        String TIME_SLICES_LIST = "TIME_SLICES_LIST";

        String TIME_SLICES_MAP = "TIME_SLICES_MAP";
        String AP_GUARD_PLAN_INFO = "AP_GUARD_PLAN_INFO";
        /**
         * 时间段位置
         */
        String PERIOD_POS = "PERIOD_POS";

        /**
         * 老协议标志
         */
        String IS_OLD_PROTOCOL = "IS_OLD_PROTOCOL";

        /**
         * 时间段设置是否可用
         */
        String IS_DISABLE_PERIOD_SETTING = "IS_DISABLE_PERIOD_SETTING";

        /**
         * 布防设置是否成功
         */
        String SET_ALARM_ENABLE_RESULT = "SET_ALARM_ENABLE_RESULT";
    }

    /**
     * Unlike the keys above, these values are not the constant names; they are fixed words naming
     * a verification-code request sent to a phone or to an email address.
     */
    public interface ValidCodeType {
        String VALID_CODE_PHONE = "GetValidCodeToPhone";
        String VALID_CODE_EMAIL = "GetValidCodeToEmail";
    }

    /**
     * Used as request codes, for example CODE_205 by startRelateNewChime. The values skip 210,
     * 211, 213 and 220, so a range check such as 201 to 229 would also accept numbers not defined
     * here.
     */
    public interface ResultCode {
        /**
         * 设备列表，运营商套餐详情展示
         */
        int CODE_201 = 201;
        /**
         * 修改设备封面
         */
        int CODE_202 = 202;
        /**
         * 编辑设备名称
         */
        int CODE_203 = 203;
        /**
         * 编辑设备密码成功
         */
        int CODE_204 = 204;
        /**
         * 绑定门铃
         */
        int CODE_205 = 205;
        /**
         * 侦测灵敏度设置
         */
        int CODE_206 = 206;
        /**
         * 红外区域设置
         */
        int CODE_207 = 207;
        /**
         * 设备标签
         */
        int CODE_208 = 208;
        /**
         * 存储空间
         */
        int CODE_209 = 209;
        /**
         * 清晰度更改
         */
        int CODE_212 = 212;
        /**
         * 齿轮设置
         */
        int CODE_214 = 214;
        /**
         * 忘记密码
         */
        int CODE_215 = 215;
        /**
         * 幅面旋转
         */
        int CODE_216 = 216;
        /**
         * 事件录像
         */
        int CODE_217 = 217;
        /**
         * 峰电段
         */
        int CODE_218 = 218;
        /**
         * 平电段
         */
        int CODE_219 = 219;
        /**
         * 谷电段
         */
        int CODE_221 = 221;
        /**
         * 摄像机灯光
         */
        int CODE_222 = 222;
        /**
         * 录像encodeStrip
         */
        int CODE_223 = 223;
        /**
         * 主码流encodeStrip
         */
        int CODE_224 = 224;
        /**
         * 辅码流1encodeStrip
         */
        int CODE_225 = 225;
        /**
         * 辅码流2encodeStrip
         */
        int CODE_226 = 226;
        /**
         * 编码设置变更通知
         */
        int CODE_227 = 227;
        /**
         * 三码流设置、网络设置
         */
        int CODE_228 = 228;
        /**
         * 电量信息刷新
         */
        int CODE_229 = 229;

    }


    /**
     * Each outcome is a distinct string prefixed TIME_VALIDITY_, so outcomes must be compared with
     * equals against these constants rather than with ==.
     */
    public interface TimeValidity {
        /**
         * 校验成功
         */
        String VALIDITY_OK = "TIME_VALIDITY_OK";

        /**
         * 时长超限，大于最大值
         */
        String VALIDITY_MAX = "TIME_VALIDITY_MAX";

        /**
         * 时长过短，不足最小设置单位
         */
        String VALIDITY_END_TOO_LITTLE = "TIME_VALIDITY_END_TOO_LITTLE";

        /**
         * 结束时间小于开始时间
         */
        String VALIDITY_END_LESS_THAN_START = "TIME_VALIDITY_END_LESS_THAN_START";
    }

    /**
     * 设备设置子页面类型的取值
     */
    public interface DeviceSettingSubPage {
        /**
         * Each value equals its constant name, so code switching on the sub-page extra must list
         * these exact strings.
         */
        String SUB_PAGE_SMART_TRACK = "SUB_PAGE_SMART_TRACK";
        String SUB_PAGE_SMART_LOCATE = "SUB_PAGE_SMART_LOCATE";
        String SUB_PAGE_HOVERING_ALARM = "SUB_PAGE_HOVERING_ALARM";
        String SUB_PAGE_DEVICE_ELECTRIC = "SUB_PAGE_DEVICE_ELECTRIC";
        String SUB_PAGE_BRIGHTNESS_SETTING = "SUB_PAGE_BRIGHTNESS_SETTING";
        String SUB_PAGE_LOCAL_ALARM = "SUB_PAGE_LOCAL_ALARM";
        String SUB_PAGE_SEARCH_LIGHT_SETTING = "SUB_PAGE_SEARCH_LIGHT_SETTING";
        String SUB_PAGE_LINKAGE_SCOUT_SIREN = "SUB_PAGE_LINKAGE_SCOUT_SIREN";
        String SUB_PAGE_SCENE_MODE_SETTING = "SUB_PAGE_SCENE_MODE_SETTING";
        String SUB_PAGE_SIREN_SETTING = "SUB_PAGE_SIREN_SETTING";
        String SUB_PAGE_DEVICE_CARRIER = "SUB_PAGE_DEVICE_CARRIER";
        String SUB_PAGE_AI_HUMAN_CAR = "SUB_PAGE_AI_HUMAN_CAR";
        String SUB_PAGE_NOTIFICATION_CHIME = "SUB_PAGE_NOTIFICATION_CHIME";
        String SUB_PAGE_PERFORMANCE_MODE = "SUB_PAGE_PERFORMANCE_MODE";
    }
}
