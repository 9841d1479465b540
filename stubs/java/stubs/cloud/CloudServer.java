/*
 * Stand-in for the cloud server: a small HTTP server on loopback (JDK com.sun.net.httpserver)
 * answering the SaaS API methods the app sends (POST /api/<method>, body {"data":{...}}, answer
 * {"code","desc","data"} with 10000 for success). It keeps in memory what it is told: accounts
 * registered, verification codes issued, logins and sessions, devices bound and their names,
 * shares, and the alarm and system messages given to it through addAlarmMessage and
 * addSystemMessage (the devices and the operator that post them in the real service are not
 * part of the app). Device and channel settings a set/config request writes (switches, abilities,
 * sounds, plans, time...) are kept in the device record and answered by the matching get/query
 * request; a setting never written answers as a new device has it (switches off, lists empty).
 * Unknown methods answer UNKNOWN_METHOD.
 *
 * Signatures: every request must carry Content-MD5 (Base64 MD5 of the body) and x-pcs-signature,
 * Base64 HMAC-SHA256 over method, Content-MD5, Content-Type, x-pcs-date, x-pcs-nonce,
 * x-pcs-session-id and path joined by "\n". A request signed by a session ("uuid\<user>") is
 * verified with the secret the login issued (the token, or its lower-case MD5 hex as the client
 * keeps it). The login request itself ("account\<email>") is checked by the password it carries,
 * compared with the one sent at registration or reset, both in the app's own encrypted form.
 *
 * Start: java -cp <app classes and gson> stubs.cloud.CloudServer [port]   (0 or none: any free
 * port); it prints "cloud stand-in listening on 127.0.0.1:<port>".
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    public static final int OK = 10000;
    public static final int UNKNOWN_METHOD = 10001;
    public static final int BAD_REQUEST = 10002;
    public static final int BAD_SIGNATURE = 10003;
    public static final int NOT_LOGGED_IN = 10005;
    public static final int ACCOUNT_EXISTS = 12001;
    public static final int NO_ACCOUNT = 12002;
    public static final int WRONG_PASSWORD = 12003;
    public static final int WRONG_CODE = 12005;
    public static final int NOT_FOUND = 12006;
    public static final int NOT_ALLOWED = 12007;
    public static final int ALREADY_BOUND = 12008;

    private static final int ALLOW_SHARE_COUNT = 10;

    static class Account {
        String account;
        String type;
        String password;
        String nickname = "";
        String country = "";
        long userId;
        boolean emailVerified;
        /** Settings of the account itself (requests without a deviceId). */
        final Map<String, JsonObject> settings = new HashMap<>();
    }

    static class Share {
        String account;
        String functions;
        String shareTime;
    }

    static class Device {
        String deviceId;
        String owner;
        String name;
        String model;
        String username;
        String password;
        long bindId;
        /** "getMethod|channel|apId|type" -> the values the last set request wrote. */
        final Map<String, JsonObject> settings = new HashMap<>();
        /** "channel|type" -> "on"/"off", written by AbilityEnableConfig. */
        final Map<String, String> abilities = new HashMap<>();
        final Map<String, String> channels = new TreeMap<>();
        final Map<String, Share> shares = new LinkedHashMap<>();
    }

    static class Alarm {
        long alarmId;
        String deviceId;
        String channelId;
        String type;
        String title;
        String time;
        final Set<String> readBy = new HashSet<>();
    }

    static class SystemMessage {
        long msgId;
        String title;
        String content;
        String time;
        final Set<String> readBy = new HashSet<>();
    }

    static class Group {
        long groupId;
        String owner;
        String name;
    }

    /**
     * Set or config request, its get or query request, then the list fields of the get answer
     * (empty lists until a set writes them).
     */
    private static final String[][] SETTINGS = {
            {"device.info.ApSwitchSet", "device.info.ApSwitchGet"},
            {"device.info.PushPeriodSet", "device.info.PushPeriodGet", "periodList"},
            {"device.info.SwitchSet", "device.info.SwitchGet"},
            {"device.manager.BlueDeviceInfoSet", "device.manager.BlueDeviceInfoGet"},
            {"device.manager.EncryptPermissonSet", "device.manager.EncryptPermissonGet"},
            {"device.manager.GrantPermissionSet", "device.manager.GrantPermissionGet"},
            {"device.manager.PullRecordPlanSet", "device.manager.PullRecordPlanGet", "rules"},
            {"things.easy4ipdevice.AlarmEnableSet", "things.easy4ipdevice.AlarmEnableGet", "alarmtype", "channels"},
            {"transfer.ability.AlarmInAbilitySet", "transfer.ability.AlarmInAbilityGet", "channels"},
            {"transfer.alarm.AccessoryAlarmSoundSet", "transfer.alarm.AccessoryAlarmSoundGet"},
            {"transfer.alarm.AlarmSoundSet", "transfer.alarm.AlarmSoundGet"},
            {"transfer.alarm.ChannelPirIntervalSet", "transfer.alarm.ChannelPirIntervalGet", "channels"},
            {"transfer.alarm.ChannelPirRadiusSet", "transfer.alarm.ChannelPirRadiusGet", "channels"},
            {"transfer.alarm.DistanceSet", "transfer.alarm.DistanceGet", "distanceList"},
            {"transfer.alarm.LocalAlarmPlanSet", "transfer.alarm.LocalAlarmPlanGet", "channels"},
            {"transfer.alarm.MotionDetectPlanConfig", "transfer.alarm.MotionDetectPlanQuery", "channels"},
            {"transfer.alarm.PirRadiusSet", "transfer.alarm.PirRadiusGet", "shapedEnable"},
            {"transfer.alarmdevice.AccessoryAbilityConfig", "transfer.alarmdevice.AccessoryAbilityQuery", "types"},
            {"transfer.device.AiDetectionConfig", "transfer.device.AiDetectionQuery"},
            {"transfer.device.AlarmContinueTimeSet", "transfer.device.AlarmContinueTimeGet"},
            {"transfer.device.AlarmIntervalSet", "transfer.device.AlarmIntervalGet", "intervalTimeArray"},
            {"transfer.device.AlarmPlanConfig", "transfer.device.AlarmPlanQuery", "channels"},
            {"transfer.device.ChannelIntellentPlanConfig", "transfer.device.ChannelIntellentPlanQuery", "channels"},
            {"transfer.device.ChannelPlanConfig", "transfer.device.ChannelPlanQuery", "channels"},
            {"transfer.device.CloseCameraPlanConfig", "transfer.device.CloseCameraPlanQuery", "rules"},
            {"transfer.device.ColorTemperatureConfig", "transfer.device.ColorTemperatureQuery", "supports"},
            {"transfer.device.CommonSensitivityConfig", "transfer.device.CommonSensitivityQuery"},
            {"transfer.device.DHCPConfig", "transfer.device.DHCPQuery"},
            {"transfer.device.DefenceDelayTimeSet", "transfer.device.DefenceDelayTimeGet"},
            {"transfer.device.DefenceSceneModeInfoSet", "transfer.device.DefenceSceneModeInfoGet", "list"},
            {"transfer.device.DefenceSceneModePlanSet", "transfer.device.DefenceSceneModePlanGet", "rules"},
            {"transfer.device.DeterrencelightLinkageConfig", "transfer.device.DeterrencelightLinkageQuery", "deterrenceLightParam"},
            {"transfer.device.ElectricModeSet", "transfer.device.ElectricModeGet", "modes"},
            {"transfer.device.EventWhitelistSet", "transfer.device.EventWhitelistGet", "events", "channels"},
            {"transfer.device.IDAPlanSet", "transfer.device.IDAPlanGet", "rules"},
            {"transfer.device.InfraredLightModeSet", "transfer.device.InfraredLightModeGet", "values"},
            {"transfer.device.LightTimeSet", "transfer.device.LightTimeGet", "values"},
            {"transfer.device.LightstripLinkageConfig", "transfer.device.LightstripLinkageQuery", "lightStripParam"},
            {"transfer.device.LightstripModeConfig", "transfer.device.LightstripModeQuery", "supportModes"},
            {"transfer.device.LightstripModeInfoConfig", "transfer.device.LightstripModeInfoQuery", "brightRange", "lightModes", "schedule"},
            {"transfer.device.MediaClolorModeSet", "transfer.device.MediaClolorModeGet"},
            {"transfer.device.NVMModeConfig", "transfer.device.NVMModeQuery", "modes"},
            {"transfer.device.OsdConfig", "transfer.device.OsdQuery"},
            {"transfer.device.PlanConfig", "transfer.device.PlanQuery", "plans"},
            {"transfer.device.PlayTimesConfig", "transfer.device.PlayTimesQuery"},
            {"transfer.device.RecordContinueSet", "transfer.device.RecordContinueGet", "maxTimeArray"},
            {"transfer.device.RemoteDebugSet", "transfer.device.RemoteDebugGet"},
            {"transfer.device.SIMContactSet", "transfer.device.SIMContactGet", "details"},
            {"transfer.device.SIMInfoSet", "transfer.device.SIMInfoGet"},
            {"transfer.device.SearchLightConditionSet", "transfer.device.SearchLightConditionGet"},
            {"transfer.device.SearchLightTimeSectionSet", "transfer.device.SearchLightTimeSectionGet", "channels"},
            {"transfer.device.SearchLightWorkModeSet", "transfer.device.SearchLightWorkModeGet", "values"},
            {"transfer.device.SirenTimeSet", "transfer.device.SirenTimeGet", "values"},
            {"transfer.device.SmdDetectionConfig", "transfer.device.SmdDetectionQuery"},
            {"transfer.device.StaticIpConfig", "transfer.device.StaticIpQuery", "ips"},
            {"transfer.device.TimeFormatSet", "transfer.device.TimeFormatGet"},
            {"transfer.device.WorkModeSet", "transfer.device.WorkModeGet", "modes"},
            {"transfer.doorbell.CallVolumeSizeConfig", "transfer.doorbell.CallVolumeSizeQuery"},
            {"transfer.doorbell.MusicVolumeSizeConfig", "transfer.doorbell.MusicVolumeSizeQuery"},
            {"transfer.doorbell.SoundVolumeSizeConfig", "transfer.doorbell.SoundVolumeSizeQuery"},
            {"transfer.media.CruiseConfig", "transfer.media.CruiseQuery", "channels"},
            {"transfer.media.VideoDirectionSet", "transfer.media.VideoDirectionGet"},
            {"transfer.media.VideoWdrSet", "transfer.media.VideoWdrGet"},
            {"transfer.record.LocalRecordParamSet", "transfer.record.LocalRecordParamGet", "channels"},
            {"transfer.record.LocalRecordPlanSet", "transfer.record.LocalRecordPlanGet", "channels"},
            {"transfer.time.TimeSet", "transfer.time.TimeGet"},
            {"things.enable.TransferSetEnable", "things.enable.TransferGetEnable"},
            {"device.info.SetPushRemindSwitch", "device.info.GetPushRemindSwitch"},
            {"device.info.SetEventRemindSwitch", "device.info.GetEventRemindSwitch"},
            {"ag.operate.SetApEnable", "ag.operate.GetApEnable"},
            {"things.ap.SetApAlarmSound", "things.ap.GetApAlarmSound"},
    };
    private static final Map<String, String[]> SET_TO_GET = new HashMap<>();
    private static final Map<String, String[]> GETS = new HashMap<>();

    static {
        for (String[] row : SETTINGS) {
            SET_TO_GET.put(row[0], row);
            GETS.put(row[1], row);
        }
    }

    /** Answer of one method: the code, and the data object on success. */
    static class Answer {
        final int code;
        final String desc;
        final JsonObject data;

        Answer(int code, String desc, JsonObject data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    static Answer ok(JsonObject data) {
        return new Answer(OK, "success", data == null ? new JsonObject() : data);
    }

    static Answer fail(int code, String desc) {
        return new Answer(code, desc, null);
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** account -> last code issued to it. */
    private final Map<String, String> codes = new HashMap<>();
    /** session user name -> account; user name -> token. */
    private final Map<String, String> sessionAccount = new HashMap<>();
    private final Map<String, String> sessionToken = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<Long, Alarm> alarms = new TreeMap<>();
    private final Map<Long, SystemMessage> systemMessages = new TreeMap<>();
    private final List<JsonObject> eventLogs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextBindId = 1;
    private long nextAlarmId = 1;
    private long nextMsgId = 1;
    private long nextGroupId = 1;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        cloud.server.createContext("/api/", cloud::handle);
        cloud.server.start();
        return cloud;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port as the app's server settings take it. */
    public String getHostPort() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code issued to the account (what the real service would mail). */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** An alarm a device reports; returns its id. */
    public synchronized long addAlarmMessage(String deviceId, String channelId, String type, String title, String time) {
        Alarm alarm = new Alarm();
        alarm.alarmId = nextAlarmId++;
        alarm.deviceId = deviceId;
        alarm.channelId = channelId;
        alarm.type = type;
        alarm.title = title;
        alarm.time = time;
        alarms.put(alarm.alarmId, alarm);
        return alarm.alarmId;
    }

    /** A system message the operator publishes to every account; returns its id. */
    public synchronized long addSystemMessage(String title, String content, String time) {
        SystemMessage message = new SystemMessage();
        message.msgId = nextMsgId++;
        message.title = title;
        message.content = content;
        message.time = time;
        systemMessages.put(message.msgId, message);
        return message.msgId;
    }

    public synchronized int eventLogCount() {
        return eventLogs.size();
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in listening on " + cloud.getHostPort());
    }

    // ---------------------------------------------------------------- HTTP and signature

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawQuery() != null) {
            path += "?" + exchange.getRequestURI().getRawQuery();
        }
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        Answer answer;
        try {
            answer = dispatch(exchange, method, path, body);
        } catch (RuntimeException e) {
            answer = fail(BAD_REQUEST, "bad request: " + e);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", answer.code);
        out.addProperty("desc", answer.desc);
        if (answer.data != null) {
            out.add("data", answer.data);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("x-pcs-date", rfc1123(new Date()));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized Answer dispatch(HttpExchange exchange, String method, String path, String body) {
        String md5 = header(exchange, "Content-MD5");
        String signature = header(exchange, "x-pcs-signature");
        if (!base64(md5Bytes(body)).equals(md5) || signature.isEmpty()) {
            return fail(BAD_SIGNATURE, "missing or wrong Content-MD5 or signature");
        }
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        if (data == null) {
            return fail(BAD_REQUEST, "no data");
        }
        String username = header(exchange, "x-pcs-username");
        String signed = exchange.getRequestMethod() + "\n" + md5 + "\n" + header(exchange, "Content-Type") + "\n"
                + header(exchange, "x-pcs-date") + "\n" + header(exchange, "x-pcs-nonce") + "\n"
                + header(exchange, "x-pcs-session-id") + "\n" + path;

        switch (method) {
            // Without an account: registration, codes, password reset.
            case "common.validcode.GetValidCode":
                return getValidCode(data);
            case "common.validcode.CheckValidCode":
                return checkValidCode(data);
            case "user.account.Register":
            case "user.account.RegisterLorex":
                return register(data);
            case "user.account.ForgetPassword":
                return forgetPassword(data);
            case "user.account.GetTokenLorex":
                return login(username, data);
            case "user.info.GetUserInfoByAccount":
                return userByAccount(data);
            case "user.account.GetTwoStepVerifyStateAndValidCode":
                return twoStepState(data);
            case "log.event.ClientEventLogReport":
            case "log.event.TouristEventLogReport":
                eventLogs.add(data);
                return ok(null);
            default:
                break;
        }
        // Everything else runs in a session the login opened, verified with its token.
        String token = sessionToken.get(username);
        if (token == null) {
            return fail(NOT_LOGGED_IN, "no session for " + username);
        }
        if (!signature.equals(hmac(token, signed)) && !signature.equals(hmac(md5Hex(token), signed))) {
            return fail(BAD_SIGNATURE, "signature does not match the session");
        }
        Account me = accounts.get(sessionAccount.get(username));
        switch (method) {
            case "user.account.Logout":
                sessionAccount.remove(username);
                sessionToken.remove(username);
                return ok(null);
            case "user.account.VerifyEmail":
                return verifyEmail(me, data);
            case "user.info.GetUserInfo":
            case "user.account.LoginLorex":
                return ok(userInfo(me));
            case "user.info.ModifyUserNickname":
                me.nickname = str(data, "nickname");
                return ok(null);
            case "device.manager.UserDeviceBind":
                return bind(me, data);
            case "device.manager.UserDeviceUnbind":
                return unbind(me, data);
            case "device.manager.DeviceNameModify":
                return rename(me, data);
            case "device.list.DeviceDetailsInfoPageGet":
            case "device.list.UserDeviceListPageGet":
            case "device.list.DeviceBasicListPageGet":
                return deviceList(me, data);
            case "device.list.DeviceDetailsInfoGetByDeviceId":
                return deviceById(me, data);
            case "share.device.UserInvite":
                return share(me, data);
            case "share.device.UserInviteCancel":
                return unshareByHash(me, data);
            case "share.device.ShareDeviceDelete":
                return unshareByAccount(me, data);
            case "share.device.DeviceShareGetPlus":
                return shareList(me, data);
            case "cloud.message.GetDeviceAlarmMessage":
                return alarmList(me, data);
            case "cloud.message.GetDeviceAlarmMessageByAlarmId":
                return alarmDetail(me, data);
            case "cloud.message.DeleteDeviceAlarmMessage":
                return alarmDelete(me, data);
            case "cloud.message.GetSystemMessageList":
                return systemList(me, data);
            case "cloud.message.GetSystemMessageDetail":
                return systemDetail(me, data);
            case "cloud.message.GetSystemMessagePop":
                return systemUnread(me);
            case "log.event.UserEventLogReport":
                eventLogs.add(data);
                return ok(null);
            case "user.account.VerifyPassword":
                return me.password.equals(str(data, "signature")) ? ok(null) : fail(WRONG_PASSWORD, "wrong password");
            case "device.manager.DevicePasswordUpdate":
                return devicePassword(me, data);
            case "device.password.PasswordModify":
                return devicePasswordModify(me, data);
            case "device.password.VerifyPassword":
                return deviceVerifyPassword(me, data);
            case "device.manager.UserDeviceTransfer":
                return transfer(me, data);
            case "device.manager.GetP2PDeviceStatus":
                return deviceStatus(me, data);
            case "device.ability.AbilityEnableConfig":
                return abilitySet(me, data);
            case "device.ability.AbilityEnableQuery":
                return abilityQuery(me, data);
            case "device.group.DeviceGroupAdd":
                return groupAdd(me, data);
            case "device.group.ModifyGroupName":
                return groupRename(me, data);
            case "device.group.SynDeviceGroup":
                return groupList(me);
            default:
                if (SET_TO_GET.containsKey(method)) {
                    return settingSet(me, SET_TO_GET.get(method), data);
                }
                if (GETS.containsKey(method)) {
                    return settingGet(me, GETS.get(method), data);
                }
                return fail(UNKNOWN_METHOD, "unknown method " + method);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Answer getValidCode(JsonObject data) {
        String account = str(data, "account");
        if (account.isEmpty()) {
            return fail(BAD_REQUEST, "no account");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("cloud stand-in: code for " + account + " (" + str(data, "usage") + "): " + code);
        return ok(null);
    }

    private boolean codeMatches(String account, String code) {
        return !code.isEmpty() && code.equals(codes.get(account));
    }

    private Answer checkValidCode(JsonObject data) {
        boolean valid = codeMatches(str(data, "account"), str(data, "validCode"));
        JsonObject out = new JsonObject();
        out.addProperty("valid", valid);
        out.addProperty("accessToken", valid ? newSecret() : "");
        return ok(out);
    }

    private Answer register(JsonObject data) {
        String account = str(data, "account");
        if (account.isEmpty() || str(data, "password").isEmpty()) {
            return fail(BAD_REQUEST, "account and password are needed");
        }
        if (accounts.containsKey(account)) {
            return fail(ACCOUNT_EXISTS, "account exists");
        }
        if (!codeMatches(account, str(data, "validCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        codes.remove(account);
        Account a = new Account();
        a.account = account;
        a.type = str(data, "type");
        a.password = str(data, "password");
        a.country = str(data, "country");
        a.nickname = (str(data, "firstName") + " " + str(data, "lastName")).trim();
        a.userId = nextUserId++;
        a.emailVerified = true;
        accounts.put(account, a);
        return ok(null);
    }

    private Answer forgetPassword(JsonObject data) {
        Account a = accounts.get(str(data, "account"));
        if (a == null) {
            return fail(NO_ACCOUNT, "no such account");
        }
        if (!codeMatches(a.account, str(data, "validCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        codes.remove(a.account);
        a.password = str(data, "password");
        // A new password ends the account's sessions.
        Iterator<Map.Entry<String, String>> it = sessionAccount.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(a.account)) {
                sessionToken.remove(e.getKey());
                it.remove();
            }
        }
        return ok(null);
    }

    private Answer login(String username, JsonObject data) {
        String account = username.startsWith("account\\") ? username.substring("account\\".length()) : username;
        Account a = accounts.get(account);
        if (a == null) {
            return fail(NO_ACCOUNT, "no such account");
        }
        if (!a.password.equals(str(data, "password"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        String user = "u" + a.userId + "_" + newSecret().substring(0, 8);
        String token = newSecret();
        sessionAccount.put("uuid\\" + user, a.account);
        sessionToken.put("uuid\\" + user, token);
        JsonObject out = new JsonObject();
        out.addProperty("username", user);
        out.addProperty("token", token);
        out.addProperty("sessionId", newSecret());
        out.addProperty("failNum", "");
        return ok(out);
    }

    private Answer verifyEmail(Account me, JsonObject data) {
        boolean valid = codeMatches(me.account, str(data, "validCode"));
        if (valid) {
            me.emailVerified = true;
            codes.remove(me.account);
        }
        JsonObject out = new JsonObject();
        out.addProperty("valid", valid);
        return ok(out);
    }

    private JsonObject userInfo(Account a) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", a.userId);
        out.addProperty("nickname", a.nickname);
        out.addProperty("email", "email".equals(a.type) || a.account.contains("@") ? a.account : "");
        out.addProperty("phone", "phone".equals(a.type) ? a.account : "");
        out.addProperty("country", a.country);
        out.addProperty("emailVerified", a.emailVerified);
        out.addProperty("avatarUrl", "");
        out.addProperty("avatarMD5", "");
        out.addProperty("entryUrl", getHostPort());
        out.add("thirdAccounts", new JsonArray());
        return out;
    }

    // ---------------------------------------------------------------- devices

    private boolean canSee(Account me, Device d) {
        return d != null && (d.owner.equals(me.account) || d.shares.containsKey(me.account));
    }

    private Answer bind(Account me, JsonObject data) {
        String deviceId = str(data, "deviceId");
        if (deviceId.isEmpty()) {
            return fail(BAD_REQUEST, "no deviceId");
        }
        Device d = devices.get(deviceId);
        if (d != null) {
            return fail(ALREADY_BOUND, d.owner.equals(me.account) ? "bound to you" : "bound to another account");
        }
        d = new Device();
        d.deviceId = deviceId;
        d.owner = me.account;
        d.name = deviceId;
        d.model = "";
        d.username = str(data, "deviceUsername");
        d.password = str(data, "devicePassword");
        d.bindId = nextBindId++;
        d.channels.put("0", deviceId);
        devices.put(deviceId, d);
        JsonObject out = new JsonObject();
        out.addProperty("deviceName", d.name);
        out.addProperty("userAccount", me.account);
        out.addProperty("bindStatus", "bind");
        return ok(out);
    }

    private Answer unbind(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (d == null) {
            return fail(NOT_FOUND, "no such device");
        }
        if (!d.owner.equals(me.account)) {
            return fail(NOT_ALLOWED, "not the owner");
        }
        devices.remove(d.deviceId);
        alarms.values().removeIf(alarm -> alarm.deviceId.equals(d.deviceId));
        return ok(null);
    }

    private Answer rename(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (d == null) {
            return fail(NOT_FOUND, "no such device");
        }
        if (!d.owner.equals(me.account)) {
            return fail(NOT_ALLOWED, "not the owner");
        }
        String name = str(data, "name");
        String channelId = str(data, "channelId");
        if (channelId.isEmpty()) {
            d.name = name;
        } else if (d.channels.containsKey(channelId)) {
            d.channels.put(channelId, name);
        } else {
            return fail(NOT_FOUND, "no such channel");
        }
        return ok(null);
    }

    private JsonObject deviceJson(Account me, Device d) {
        boolean mine = d.owner.equals(me.account);
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", d.deviceId);
        o.addProperty("name", d.name);
        o.addProperty("deviceModel", d.model);
        o.addProperty("bindId", d.bindId);
        o.addProperty("ownerId", accounts.get(d.owner).userId);
        o.addProperty("status", "online");
        o.addProperty("channelNum", String.valueOf(d.channels.size()));
        o.addProperty("shareStatus", mine ? (d.shares.isEmpty() ? "none" : "share") : "beShare");
        JsonArray channels = new JsonArray();
        for (Map.Entry<String, String> c : d.channels.entrySet()) {
            JsonObject ch = new JsonObject();
            ch.addProperty("channelId", c.getKey());
            ch.addProperty("channelName", c.getValue());
            ch.addProperty("deviceId", d.deviceId);
            ch.addProperty("status", "online");
            ch.addProperty("shareStatus", o.get("shareStatus").getAsString());
            if (!mine) {
                ch.addProperty("shareFunctions", d.shares.get(me.account).functions);
            }
            channels.add(ch);
        }
        o.add("channels", channels);
        o.add("aplist", new JsonArray());
        return o;
    }

    private Answer deviceList(Account me, JsonObject data) {
        long after = data.has("bindId") ? data.get("bindId").getAsLong() : 0;
        int limit = data.has("limit") && data.get("limit").getAsInt() > 0 ? data.get("limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            if (canSee(me, d) && d.bindId > after && list.size() < limit) {
                list.add(deviceJson(me, d));
            }
        }
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return ok(out);
    }

    private Answer deviceById(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonArray list = new JsonArray();
        list.add(deviceJson(me, d));
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return ok(out);
    }

    private Answer userByAccount(JsonObject data) {
        Account a = accounts.get(str(data, "account"));
        JsonObject out = new JsonObject();
        out.addProperty("userStatus", a == null ? "unregistered" : "registered");
        out.addProperty("userId", a == null ? 0 : a.userId);
        return ok(out);
    }

    private Answer twoStepState(JsonObject data) {
        Account a = accounts.get(str(data, "account"));
        if (a == null) {
            return fail(NO_ACCOUNT, "no such account");
        }
        if (!a.password.equals(str(data, "password"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        // The stand-in has no two-step verification: it is always off.
        JsonObject out = new JsonObject();
        out.addProperty("account", a.account);
        out.addProperty("areaCode", "");
        out.addProperty("failNum", "0");
        out.addProperty("state", "close");
        return ok(out);
    }

    private Answer devicePassword(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        if (!str(data, "deviceUsername").isEmpty()) {
            d.username = str(data, "deviceUsername");
        }
        d.password = str(data, "devicePassword");
        return ok(null);
    }

    private Answer devicePasswordModify(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        if (d.password != null && !d.password.isEmpty() && !d.password.equals(str(data, "oldPassword"))) {
            return fail(WRONG_PASSWORD, "wrong device password");
        }
        d.password = str(data, "newPassword");
        return ok(null);
    }

    private Answer deviceVerifyPassword(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        return str(data, "password").equals(d.password) ? ok(null) : fail(WRONG_PASSWORD, "wrong device password");
    }

    private Answer transfer(Account me, JsonObject data) {
        Account to = null;
        for (Account a : accounts.values()) {
            if (a.account.equals(str(data, "acceptAccount")) || String.valueOf(a.userId).equals(str(data, "acceptUserId"))) {
                to = a;
            }
        }
        if (to == null || to == me) {
            return fail(NO_ACCOUNT, "no account to transfer to");
        }
        List<Device> moving = new ArrayList<>();
        for (JsonElement e : array(data, "deviceIds")) {
            Device d = devices.get(e.getAsString());
            if (d == null || !d.owner.equals(me.account)) {
                return fail(NOT_ALLOWED, "not your device: " + e.getAsString());
            }
            moving.add(d);
        }
        for (Device d : moving) {
            d.owner = to.account;
            d.shares.remove(to.account);
        }
        return ok(null);
    }

    private Answer deviceStatus(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "online");
        return ok(out);
    }

    private Answer abilitySet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        for (JsonElement e : array(data, "device")) {
            d.abilities.put("|" + str(e.getAsJsonObject(), "type"), str(e.getAsJsonObject(), "enable"));
        }
        for (JsonElement c : array(data, "channels")) {
            String channel = str(c.getAsJsonObject(), "channelId");
            for (JsonElement e : array(c.getAsJsonObject(), "detail")) {
                d.abilities.put(channel + "|" + str(e.getAsJsonObject(), "type"), str(e.getAsJsonObject(), "enable"));
            }
        }
        return ok(null);
    }

    private Answer abilityQuery(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonArray device = new JsonArray();
        for (JsonElement e : array(data, "device")) {
            String type = str(e.getAsJsonObject(), "type");
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("enable", d.abilities.getOrDefault("|" + type, "off"));
            device.add(o);
        }
        JsonArray channels = new JsonArray();
        for (JsonElement c : array(data, "channels")) {
            String channel = str(c.getAsJsonObject(), "channelId");
            JsonArray detail = new JsonArray();
            for (JsonElement e : array(c.getAsJsonObject(), "detail")) {
                String type = str(e.getAsJsonObject(), "type");
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                o.addProperty("enable", d.abilities.getOrDefault(channel + "|" + type, "off"));
                detail.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("channelId", c.getAsJsonObject().get("channelId"));
            o.add("detail", detail);
            channels.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("device", device);
        out.add("channels", channels);
        return ok(out);
    }

    private Answer groupAdd(Account me, JsonObject data) {
        Group g = new Group();
        g.groupId = nextGroupId++;
        g.owner = me.account;
        g.name = str(data, "groupName");
        groups.put(g.groupId, g);
        JsonObject out = new JsonObject();
        out.addProperty("groupId", g.groupId);
        return ok(out);
    }

    private Answer groupRename(Account me, JsonObject data) {
        Group g = groups.get(data.has("groupId") ? data.get("groupId").getAsLong() : -1);
        if (g == null || !g.owner.equals(me.account)) {
            return fail(NOT_FOUND, "no such group");
        }
        g.name = str(data, "groupName");
        return ok(null);
    }

    private Answer groupList(Account me) {
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) {
            if (g.owner.equals(me.account)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", g.groupId);
                o.addProperty("groupName", g.name);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("groupList", list);
        return ok(out);
    }

    // ---------------------------------------------------------------- settings

    /** The settings the request is about: its device's (when it names one the caller sees) or the account's. */
    private Map<String, JsonObject> settingsOf(Account me, JsonObject data) {
        if (!data.has("deviceId")) {
            return me.settings;
        }
        Device d = devices.get(str(data, "deviceId"));
        return canSee(me, d) ? d.settings : null;
    }

    private static String first(JsonObject data, JsonObject content, String... names) {
        for (String name : names) {
            for (JsonObject o : new JsonObject[] {data, content}) {
                JsonElement e = o.get(name);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                    return e.getAsString();
                }
            }
        }
        return "";
    }

    /** One setting: the get method, channel, accessory and type the request names. */
    private static String settingKey(String[] row, JsonObject data, JsonObject content) {
        return row[1] + "|" + first(data, content, "channelId", "chan") + "|" + first(data, content, "apId", "accessoryId")
                + "|" + first(data, content, "type");
    }

    private static JsonObject content(JsonObject data) {
        JsonElement e = data.get("content");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private Answer settingSet(Account me, String[] row, JsonObject data) {
        Map<String, JsonObject> settings = settingsOf(me, data);
        if (settings == null) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        JsonObject values = settings.computeIfAbsent(settingKey(row, data, content), k -> new JsonObject());
        for (JsonObject from : new JsonObject[] {data, content}) {
            for (Map.Entry<String, JsonElement> e : from.entrySet()) {
                if (!e.getKey().equals("content") && !e.getKey().equals("url") && !e.getKey().equals("deviceId")) {
                    values.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return ok(null);
    }

    private Answer settingGet(Account me, String[] row, JsonObject data) {
        Map<String, JsonObject> settings = settingsOf(me, data);
        if (settings == null) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject stored = settings.get(settingKey(row, data, content(data)));
        JsonObject out = stored == null ? new JsonObject() : stored.deepCopy();
        for (int i = 2; i < row.length; i++) {
            if (!out.has(row[i])) {
                out.add(row[i], new JsonArray());
            }
        }
        if (row[1].equals("transfer.time.TimeGet") && !out.has("time")) {
            out.addProperty("time", now());
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- shares

    private Device ownDevice(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        return d != null && d.owner.equals(me.account) ? d : null;
    }

    private Answer share(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : array(data, "inviteInfos")) {
            String account = str(e.getAsJsonObject(), "account");
            if (!accounts.containsKey(account) || account.equals(me.account)) {
                return fail(NO_ACCOUNT, "cannot share with " + account);
            }
            if (!d.shares.containsKey(account) && d.shares.size() >= ALLOW_SHARE_COUNT) {
                return fail(NOT_ALLOWED, "share limit reached");
            }
            Share s = new Share();
            s.account = account;
            s.functions = str(e.getAsJsonObject(), "functions");
            s.shareTime = now();
            d.shares.put(account, s);
            JsonObject item = new JsonObject();
            item.addProperty("accountHash", md5Hex(account));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return ok(out);
    }

    private Answer unshareByHash(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        for (JsonElement e : array(data, "inviteInfos")) {
            String hash = str(e.getAsJsonObject(), "accountHash");
            d.shares.keySet().removeIf(account -> md5Hex(account).equals(hash));
        }
        return ok(null);
    }

    private Answer unshareByAccount(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (d == null) {
            return fail(NOT_FOUND, "no such device");
        }
        for (JsonElement e : array(data, "shareInfos")) {
            String account = str(e.getAsJsonObject(), "account");
            // The owner removes anyone; a friend removes only the share given to them.
            if (d.owner.equals(me.account) || account.equals(me.account)) {
                d.shares.remove(account);
            } else {
                return fail(NOT_ALLOWED, "not your share");
            }
        }
        return ok(null);
    }

    private Answer shareList(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonArray infos = new JsonArray();
        for (Share s : d.shares.values()) {
            Account friend = accounts.get(s.account);
            JsonObject o = new JsonObject();
            o.addProperty("account", s.account);
            o.addProperty("accountHash", md5Hex(s.account));
            o.addProperty("nickname", friend == null ? "" : friend.nickname);
            o.addProperty("userId", friend == null ? "" : String.valueOf(friend.userId));
            o.addProperty("functions", s.functions);
            o.addProperty("shareTime", s.shareTime);
            o.addProperty("accountStatus", friend == null ? "unregistered" : "registered");
            infos.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ownerAccount", d.owner);
        out.addProperty("allowShareCount", String.valueOf(ALLOW_SHARE_COUNT));
        out.addProperty("leftShareCount", String.valueOf(ALLOW_SHARE_COUNT - d.shares.size()));
        out.addProperty("shareCount", String.valueOf(d.shares.size()));
        out.add("shareInfos", infos);
        return ok(out);
    }

    // ---------------------------------------------------------------- messages

    private JsonObject alarmJson(Alarm a) {
        JsonObject o = new JsonObject();
        o.addProperty("alarmId", a.alarmId);
        o.addProperty("alarmIdStr", String.valueOf(a.alarmId));
        o.addProperty("channelId", a.channelId);
        o.addProperty("type", a.type);
        o.addProperty("title", a.title);
        o.addProperty("time", a.time);
        o.add("picUrl", new JsonArray());
        return o;
    }

    private Answer alarmList(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String channelId = str(data, "channelId");
        String begin = str(data, "beginTime");
        String end = str(data, "endTime");
        long beginId = data.has("beginAlarmId") ? data.get("beginAlarmId").getAsLong() : 0;
        long endId = data.has("endAlarmId") ? data.get("endAlarmId").getAsLong() : 0;
        int count = data.has("count") && data.get("count").getAsInt() > 0 ? data.get("count").getAsInt() : Integer.MAX_VALUE;
        List<Alarm> found = new ArrayList<>(alarms.values());
        java.util.Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (Alarm a : found) {
            if (!a.deviceId.equals(d.deviceId) || (!channelId.isEmpty() && !channelId.equals(a.channelId))
                    || (!begin.isEmpty() && a.time.compareTo(begin) < 0) || (!end.isEmpty() && a.time.compareTo(end) > 0)
                    || (beginId > 0 && a.alarmId > beginId) || (endId > 0 && a.alarmId < endId)) {
                continue;
            }
            if (list.size() == count) {
                break;
            }
            list.add(alarmJson(a));
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", d.name);
        out.add("alarms", list);
        return ok(out);
    }

    private Answer alarmDetail(Account me, JsonObject data) {
        Alarm a = alarms.get(data.has("alarmId") ? data.get("alarmId").getAsLong() : -1);
        if (a == null || !canSee(me, devices.get(a.deviceId))) {
            return fail(NOT_FOUND, "no such alarm");
        }
        a.readBy.add(me.account);
        JsonObject out = new JsonObject();
        out.add("alarm", alarmJson(a));
        return ok(out);
    }

    private Answer alarmDelete(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : array(data, "alarmIds")) {
            ids.add(e.getAsLong());
        }
        for (JsonElement e : array(data, "alarmIdsStr")) {
            ids.add(Long.parseLong(e.getAsString()));
        }
        alarms.values().removeIf(a -> a.deviceId.equals(d.deviceId) && ids.contains(a.alarmId));
        return ok(null);
    }

    private JsonObject systemJson(SystemMessage m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.msgId);
        o.addProperty("title", m.title);
        o.addProperty("time", m.time);
        o.addProperty("url", "");
        return o;
    }

    private Answer systemList(Account me, JsonObject data) {
        long before = data.has("msgId") ? data.get("msgId").getAsLong() : 0;
        int count = data.has("count") && data.get("count").getAsInt() > 0 ? data.get("count").getAsInt() : Integer.MAX_VALUE;
        List<SystemMessage> all = new ArrayList<>(systemMessages.values());
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (SystemMessage m : all) {
            if ((before <= 0 || m.msgId < before) && list.size() < count) {
                list.add(systemJson(m));
            }
        }
        JsonObject out = new JsonObject();
        out.add("messages", list);
        return ok(out);
    }

    private Answer systemDetail(Account me, JsonObject data) {
        SystemMessage m = systemMessages.get(data.has("msgId") ? data.get("msgId").getAsLong() : -1);
        if (m == null) {
            return fail(NOT_FOUND, "no such message");
        }
        m.readBy.add(me.account);
        JsonObject out = systemJson(m);
        out.addProperty("content", m.content);
        out.addProperty("imgUrl", "");
        return ok(out);
    }

    private Answer systemUnread(Account me) {
        JsonArray list = new JsonArray();
        for (SystemMessage m : systemMessages.values()) {
            if (!m.readBy.contains(me.account)) {
                list.add(systemJson(m));
            }
        }
        JsonObject out = new JsonObject();
        out.add("messages", list);
        return ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private String newSecret() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String rfc1123(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] md5Bytes(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte x : md5Bytes(s)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String base64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return base64(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
