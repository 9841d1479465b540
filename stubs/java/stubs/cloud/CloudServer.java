/*
 * Stand-in for the cloud server: a small HTTP server on loopback (JDK com.sun.net.httpserver)
 * answering the SaaS API methods the app sends (POST /api/<method>, body {"data":{...}}, answer
 * {"code","desc","data"} with 10000 for success). It keeps in memory what it is told: accounts
 * registered, verification codes issued and the access tokens their checks gave, logins and
 * sessions, devices bound, their names and kinds (the family the maker made them as), the cameras a bound hub pairs (hubPairsCamera, its channels),
 * devices the maker made (registerDevice: model, family, type, pair modes, and whether the device
 * has connected to the cloud, deviceOnline; answered to the app's device check before binding),
 * shares, user feedback, the account's geofence preset, and the alarm and system messages given to it through addAlarmMessage and
 * addSystemMessage, and the accessories' alarms with the camera alarms linked to each
 * (addApAlarmMessage; the devices and the operator that post them in the real service are not
 * part of the app). Device and channel settings a set/config request writes (switches, abilities,
 * sounds, plans, time...) are kept in the device record and answered by the matching get/query
 * request (a one-channel device keeps one set of ability switches for device and channel); a setting never written answers as a new device has it (switches off, lists empty).
 * It also keeps per account: push client configs, the Alexa link, avatar, score, login
 * history, bound e-mail/phone, two-step state and address, authenticator key, wrong passwords
 * in a row, the addresses its data was exported to, geofence device actions, the order of its
 * device list; per device: channel
 * covers, modes and gear levels, motion detection, zoom, PTZ collections and the last PTZ move,
 * ringtones, the ring type of a third-party chime, door keys, the abilities, memory card and firmware the device reports (reportAbilities,
 * reportSdCard, reportFirmware with the newer firmware offered; formatting empties the card, an
 * upgrade request for the offered package is kept as the version the device moves to), memory card and cloud recordings (given to it
 * through addLocalRecord, addCloudRecord),
 * the lights its channels link to events, one entry per event type (reportLight; a config changes the entries it names),
 * the stream key, the channels it reports (reportChannels), linkages (channels, accessories, doorbell-chime; counted per linked camera channel), accessories (APs) and their shares,
 * public live pages. Pictures sent (covers, avatars, collections) are served
 * back under /pic/. Stream addresses are given for channels the account sees. Lists of things the stand-in never receives (adverts,
 * video and call messages, cloud storage plans) answer empty. Unknown methods answer UNKNOWN_METHOD.
 *
 * Signatures: every request must carry Content-MD5 (Base64 MD5 of the body) and x-pcs-signature,
 * Base64 HMAC-SHA256 over method, Content-MD5, Content-Type, x-pcs-date, x-pcs-nonce,
 * x-pcs-session-id and path joined by "\n". A request outside a session is signed by the app's
 * client key pair, the test client of the app's testing config (CLIENT, CLIENT_KEY), verified with
 * the key's lower-case MD5 hex as the client keeps it. A request signed by a session ("uuid\<user>") is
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
import com.mm.android.mobilecommon.utils.StoreHelper;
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
import java.util.Collections;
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

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    public static final int OK = 10000;
    public static final int UNKNOWN_METHOD = 10001;
    public static final int BAD_REQUEST = 10002;
    public static final int BAD_SIGNATURE = 10003;
    // Error codes as the app's client (SaasTelberenClient.checkResponse) maps them to the codes its
    // pages test: 12002 to 2027, a session that is over (the app signs out); 12005 to 23003, an
    // account that doesn't fit the request (register and password reset offer to sign in, sign-in
    // shows the text); 12003 to 23002, a wrong password; 15000 to 23020, a wrong code shown at the
    // code field; 13903 to 3064, no upgrade for the device (upgrade pages say so or stay quiet).
    public static final int NOT_LOGGED_IN = 12002;
    public static final int ACCOUNT_EXISTS = 12005;
    public static final int NO_ACCOUNT = 12005;
    public static final int WRONG_PASSWORD = 12003;
    public static final int WRONG_CODE = 15000;
    public static final int NO_UPGRADE = 13903;
    public static final int NOT_FOUND = 12006;
    public static final int NOT_ALLOWED = 12007;
    public static final int ALREADY_BOUND = 12008;

    private static final int ALLOW_SHARE_COUNT = 10;
    /** The one client the stand-in knows: the client key pair of the app's testing config (res/raw/config_testing). */
    static final String CLIENT = "test-client";
    static final String CLIENT_KEY = "test-client-key";

    static class Account {
        String account;
        String type;
        String password;
        String nickname = "";
        String country = "";
        long userId;
        boolean emailVerified;
        /** Alexa link: the last auth code GetAuthCode issued, and whether BindAlexa used it. */
        String alexaCode = "";
        boolean alexaLinked;
        /** Avatar picture UpdateUserIcon sent (Base64), "" for none. */
        String avatar = "";
        /** E-mail or phone bound to the account besides the one it signs in with. */
        String boundEmail = "";
        String boundPhone = "";
        /** Two-step verification: "on" or "off" (off until the user turns it on). */
        String twoStep = "off";
        /** Address the two-step codes go to, set with SetTwoStepVerify ("": the account's own). */
        String twoStepAccount = "";
        /** Base32 key GetGoogleUri gave the account's authenticator app ("" until asked for). */
        String googleKey = "";
        /** Two-step backup codes, comma-separated ("" until first asked for). */
        String backupCodes = "";
        /** Addresses the account's data was exported to (ExportAccountInfo), in order. */
        final List<String> exportedTo = new ArrayList<>();
        /** Wrong passwords sent to the two-step state query since the last right one. */
        int failedPasswords;
        /** Each login: loginTime and the terminalModel of the client that logged in. */
        final List<JsonObject> logins = new ArrayList<>();
        /** Settings of the account itself (requests without a deviceId). */
        final Map<String, JsonObject> settings = new HashMap<>();
        /** The order DeviceOrderAdd gave the account's device list (device ids, first first). */
        final List<String> deviceOrder = new ArrayList<>();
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
        /** Its kind (catalog) as the maker made it (registerDevice's family); "" for one the maker never made. */
        String catalog = "";
        String username;
        String password;
        long bindId;
        /** Abilities the device reports of itself and of its channels (reportAbilities). */
        String ability = "";
        String channelAbility = "";
        /** Its memory card's total and used bytes (reportSdCard); null while it has none. */
        long[] sdCard;
        /**
         * Its firmware version, the newer one offered to it with its notes ("" none; reportFirmware)
         * and the version an accepted upgrade request moves it to ("" none asked).
         */
        String firmware = "";
        String firmwareOffer = "";
        String firmwareNotes = "";
        String upgradingTo = "";
        /** How far the device has installed the package it was told to fetch (upgradingTo). */
        int upgradePercent;
        /** Whether it is linked to the cloud: bound devices are, until it goes off (deviceOffline). */
        boolean online = true;
        /** "getMethod|channel|apId|type" -> the values the last set request wrote. */
        final Map<String, JsonObject> settings = new HashMap<>();
        /** "channel|type" -> "on"/"off", written by AbilityEnableConfig. */
        final Map<String, String> abilities = new HashMap<>();
        final Map<String, String> channels = new TreeMap<>();
        /** channel -> the model of the camera a hub paired as that channel (a device's own channel has the device's model). */
        final Map<String, String> channelModels = new HashMap<>();
        /** channel -> cover picture ChannelPicModify sent (picType, pictureData). */
        final Map<String, JsonObject> covers = new HashMap<>();
        /** channel -> PTZ collections (presets) by name: name, pic, stayTime, in the order set. */
        final Map<String, Map<String, JsonObject>> collections = new HashMap<>();
        /** channel -> linked device channels ("linkDeviceId|linkChannelId" -> linkDeviceId, linkChannelId, hasPreset). */
        final Map<String, Map<String, JsonObject>> linkages = new HashMap<>();
        /** channel -> its public live (token, page, publicTime, enable), while one is open. */
        final Map<String, JsonObject> publicLives = new HashMap<>();
        /** channel -> the last PTZ move sent to it (horizontal, vertical, zoom, duration). */
        final Map<String, JsonObject> ptzMoves = new HashMap<>();
        /** Cloud recordings of its channels (addCloudRecord): recordId, channelId, type, localBeginTime, localEndTime. */
        final List<JsonObject> cloudRecords = new ArrayList<>();
        /** Recordings on the device's memory card (addLocalRecord): channelId, fileName, type, beginTime, endTime. */
        final List<JsonObject> localRecords = new ArrayList<>();
        /** Accessories (APs) added to this device: apId -> apId, apName, apModel, apType. */
        final Map<String, JsonObject> aps = new LinkedHashMap<>();
        /** "chan|relateType" -> ringtones: ringIndex (the one chosen) and list (those added). */
        final Map<String, JsonObject> rings = new HashMap<>();
        /** Door keys by keyId (SetDevKeys), and the stream encryption key with the access token its check gave. */
        final Map<String, JsonObject> keys = new LinkedHashMap<>();
        String secretKey = "";
        /** Defence scene mode DefenceSceneModeSet chose ("" until then). */
        String sceneMode = "";
        String secretToken = "";
        /** apId -> its shares by the friend's account (ApShareListSet). */
        final Map<String, Map<String, Share>> apShares = new HashMap<>();
        final Map<String, Share> shares = new LinkedHashMap<>();
        /**
         * The Wi-Fi networks it sees (SSID -> SSID, auth, intensity 0-5), first the router it was set
         * up on (HOME_WIFI until it reports others), and the one it is on.
         */
        final Map<String, JsonObject> wifis = new LinkedHashMap<>(Map.of(HOME_WIFI, wifiNetwork(HOME_WIFI, "WPA2-PSK", 4)));
        String wifi = HOME_WIFI;
    }

    /** The router every device is set up on until it reports another. */
    static final String HOME_WIFI = "HomeNet";

    static JsonObject wifiNetwork(String ssid, String auth, int intensity) {
        JsonObject network = new JsonObject();
        network.addProperty("SSID", ssid);
        network.addProperty("auth", auth);
        network.addProperty("intensity", intensity);
        return network;
    }

    static class Alarm {
        long alarmId;
        String deviceId;
        String channelId;
        String type;
        String title;
        String time;
        final Set<String> readBy = new HashSet<>();
        /** The accessory (AP) whose alarm this is, in channelId too; null for a camera channel's alarm. */
        String apId;
        /** An accessory alarm's linkage: the ids of the camera alarms its linked channels recorded. */
        final List<Long> linked = new ArrayList<>();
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
            {"transfer.device.ElectricModeSet", "transfer.device.ElectricModeGet", "modes"},
            {"transfer.device.EventWhitelistSet", "transfer.device.EventWhitelistGet", "events", "channels"},
            {"transfer.device.IDAPlanSet", "transfer.device.IDAPlanGet", "rules"},
            {"transfer.device.InfraredLightModeSet", "transfer.device.InfraredLightModeGet", "values"},
            {"transfer.device.LightTimeSet", "transfer.device.LightTimeGet", "values"},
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
            {"device.time.TimeZoneConfigByDay", "device.time.TimeZoneQueryByDay"},
            {"device.time.TimeZoneV1ConfigByDay", "device.time.TimeZoneV1QueryByDay"},
            {"things.control.SetDevStayTime", "things.control.GetDevStayTime"},
            {"transfer.wifi.SetInstallParam", "transfer.wifi.QueryInstallParam"},
            {"advertisement.message.SetSwitch", "advertisement.message.GetSwitch"},
            {"ag.operate.SetApPlan", "ag.operate.GetApPlan", "rules"},
    };
    /**
     * Lists of things the stand-in never receives (video and call messages,
     * adverts, cloud storage plans, operator pages and names): method -> its list, always empty.
     */
    private static final Map<String, String> NOTHING_KEPT = new HashMap<>();

    static {
        String[][] lists = {
                {"advertisement.info.GetAdvertisement", "advertisement"},
                {"advertisement.message.StartUpAdvertGet", "advertisement"},
                {"cloud.message.GetCallRecordList", "callRecords"},
                {"cloud.message.GetOpenDoorRecord", "records"},
                {"cloud.message.GetUserPushMessageList", "messages"},
                {"cloud.message.GetVideoMessageList", "messages"},
                {"cloud.record.QueryCompressedRecords", "records"},
                {"strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet", "deviceStorages"},
                {"device.strategy.GetCompressedStrategyDeviceList", "devices"},
                {"common.service.GetH5Pages", "pages"},
                {"user.face.GetFamilyFaces", "faces"},
                {"client.config.GetRecommendDeviceNames", "names"},
                {"strategy.cloud.GetDevCloudStrategyList", "strategies"},
                {"strategy.cloud.GetDevCurrentCloudStrategy", "strategies"},
                {"strategy.cloud.GetFreeCloudStrategy", "strategies"},
        };
        for (String[] row : lists) {
            NOTHING_KEPT.put(row[0], row[1]);
        }
    }

    /** Motion detection of a channel: the four setters write one record that both getters read. */
    private static final String[] MOTION = {"motion", "transfer.alarm.MotionDetectParamGet"};

    /** The lights a channel links to its events: method -> the list its request and answer carry. */
    private static final Map<String, String> LIGHTS = Map.of(
            "transfer.device.DeterrencelightLinkageConfig", "deterrenceLightParam",
            "transfer.device.DeterrencelightLinkageQuery", "deterrenceLightParam",
            "transfer.device.LightstripLinkageConfig", "lightStripParam",
            "transfer.device.LightstripLinkageQuery", "lightStripParam");

    /** How many linkages may name one camera channel. */
    private static final int LINKS_PER_CHANNEL = 4;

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
    /** address -> the access token its last right code check gave (ExchangeEmailOrPhone takes it). */
    private final Map<String, String> accessTokens = new HashMap<>();
    /** session user name -> account; user name -> token. */
    private final Map<String, String> sessionAccount = new HashMap<>();
    private final Map<String, String> sessionToken = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Devices the maker made: deviceId -> deviceModel, family, deviceType, wifiConfigMode (pair-mode bits). */
    private final Map<String, JsonObject> madeDevices = new HashMap<>();
    private final TreeMap<Long, Alarm> alarms = new TreeMap<>();
    private long nextCloudRecordId = 1;
    private final TreeMap<Long, SystemMessage> systemMessages = new TreeMap<>();
    private final List<JsonObject> eventLogs = new ArrayList<>();
    /** Feedback the users sent, each with the sending account added as "account". */
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextBindId = 1;
    private long nextAlarmId = 1;
    private long nextMsgId = 1;
    private long nextGroupId = 1;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    /** Doorbell -> chime links: doorbellId, chimeId, chimeName (as sent), ringtoneIndex, ringtoneName, chimeDeviceModel. */
    private final List<JsonObject> chimeLinks = new ArrayList<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        cloud.server.createContext("/api/", cloud::handle);
        cloud.server.createContext("/pic/", cloud::handlePicture);
        cloud.server.start();
        return cloud;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * A secret as the server sends it to the app: AES-256-CBC with the key the app's native key
     * store holds (its stand-in here), which ServerInfo.getP2pSK decrypts on read. Run on its own,
     * without the app and its key store, the stand-in sends none (null).
     */
    private static String appKeyEncrypt(String secret) {
        try {
            StoreHelper keys = StoreHelper.instance;
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(keys.getKi().getBytes(StandardCharsets.UTF_8))) {
                key.append(String.format("%02x", b));
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(keys.getWi().getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception | LinkageError e) {
            return null;
        }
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

    /**
     * A device the maker made and that has reported to the cloud once (as the factory test does):
     * its model, family, device type and pair modes (bits: 1 wired, 2 Wi-Fi, 8 hotspot).
     */
    public synchronized void registerDevice(String deviceId, String model, String family, String deviceType, int pairModes) {
        JsonObject made = new JsonObject();
        made.addProperty("deviceModel", model);
        made.addProperty("family", family);
        made.addProperty("deviceType", deviceType);
        made.addProperty("wifiConfigMode", String.valueOf(pairModes));
        madeDevices.put(deviceId, made);
    }

    /** The made device has connected to the cloud (its network is set up), as it reports itself. */
    public synchronized void deviceOnline(String deviceId) {
        madeDevices.get(deviceId).addProperty("online", true);
        if (devices.containsKey(deviceId)) {
            devices.get(deviceId).online = true;
        }
    }

    /** The device has lost its link to the cloud (it went off or lost its network), bound or not. */
    public synchronized void deviceOffline(String deviceId) {
        if (madeDevices.containsKey(deviceId)) {
            madeDevices.get(deviceId).remove("online");
        }
        if (devices.containsKey(deviceId)) {
            devices.get(deviceId).online = false;
        }
    }

    /**
     * A camera is paired to the bound hub (the hub's pairing button): the hub reports it to the
     * cloud as its next channel, under the given name and the camera's model. Returns the channel id.
     */
    public synchronized String hubPairsCamera(String hubId, String cameraName, String model) {
        Device hub = devices.get(hubId);
        String channelId = String.valueOf(hub.channels.size());
        hub.channels.put(channelId, cameraName);
        hub.channelModels.put(channelId, model);
        return channelId;
    }

    /** The account the device is bound to, or null. */
    public synchronized String deviceOwner(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.owner;
    }

    /** Addresses the account's data was mailed to on export (what the real service would mail). */
    public synchronized List<String> exportsSent(String account) {
        Account a = accounts.get(account);
        return a == null ? new ArrayList<>() : new ArrayList<>(a.exportedTo);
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

    /** An alarm an accessory of the device reports, with the camera alarms its linkage recorded; returns its id. */
    public synchronized long addApAlarmMessage(String deviceId, String apId, String type, String title, String time, long... linkedAlarmIds) {
        long id = addAlarmMessage(deviceId, apId, type, title, time);
        alarms.get(id).apId = apId;
        for (long linked : linkedAlarmIds) {
            alarms.get(id).linked.add(linked);
        }
        return id;
    }

    /**
     * The abilities a device reports of itself and of its channels (comma-separated), which the
     * device list then answers.
     */
    public synchronized void reportAbilities(String deviceId, String deviceAbility, String channelAbility) {
        Device d = devices.get(deviceId);
        d.ability = deviceAbility;
        d.channelAbility = channelAbility;
    }

    /**
     * The light a channel links to one event, as the device reports it (list "deterrenceLightParam"
     * or "lightStripParam"; entry: type, enable, lightMode, lightModes, brightness, brightRange, color).
     */
    public synchronized void reportLight(String deviceId, String channelId, String list, JsonObject entry) {
        lightKeep(devices.get(deviceId).settings, list, channelId, entry);
    }

    /**
     * The number of video channels a device reports (a recorder has several): channels 0 to count-1,
     * each keeping the name it has, a new one named after the device and its number.
     */
    public synchronized void reportChannels(String deviceId, int count) {
        Device d = devices.get(deviceId);
        d.channels.keySet().removeIf(c -> Integer.parseInt(c) >= count);
        for (int i = 0; i < count; i++) {
            d.channels.putIfAbsent(String.valueOf(i), deviceId + "-" + i);
        }
    }

    /** Another Wi-Fi network the device sees (auth "OPEN" for one without a password, intensity 0-5). */
    public synchronized void reportWifi(String deviceId, String ssid, String auth, int intensity) {
        devices.get(deviceId).wifis.put(ssid, wifiNetwork(ssid, auth, intensity));
    }

    /** The memory card a device reports: its size and how much of it is used. */
    public synchronized void reportSdCard(String deviceId, long totalBytes, long usedBytes) {
        devices.get(deviceId).sdCard = new long[]{totalBytes, usedBytes};
    }

    /**
     * The firmware a device reports and the newer one the maker offers it (newVersion "": none);
     * an upgrade request for the offered package is then accepted, and done once the device
     * reports running that version.
     */
    public synchronized void reportFirmware(String deviceId, String version, String newVersion, String notes) {
        Device d = devices.get(deviceId);
        if (version.equals(d.upgradingTo)) {
            d.upgradingTo = "";
        }
        d.firmware = version;
        d.firmwareOffer = newVersion;
        d.firmwareNotes = notes;
    }

    /** The firmware version an accepted upgrade request moves the device to ("" none). */
    public synchronized String upgradingTo(String deviceId) {
        return devices.get(deviceId).upgradingTo;
    }

    /**
     * A recording the device keeps on its memory card (the device that makes it is not part of the
     * app); times "yyyy-MM-dd HH:mm:ss", type "normal", "videomotion", "human"...; returns its file name.
     */
    public synchronized String addLocalRecord(String deviceId, String channelId, String type, String beginTime, String endTime) {
        Device d = devices.get(deviceId);
        JsonObject record = new JsonObject();
        record.addProperty("channelId", channelId);
        record.addProperty("fileName", "/mnt/sd/" + beginTime.replaceAll("\\D", "") + "-" + endTime.replaceAll("\\D", "") + ".dav");
        record.addProperty("type", type);
        record.addProperty("beginTime", beginTime);
        record.addProperty("endTime", endTime);
        d.localRecords.add(record);
        return str(record, "fileName");
    }

    /** The last PTZ move the channel was sent (null: none). */
    public synchronized JsonObject lastPtzMove(String deviceId, String channelId) {
        JsonObject move = devices.get(deviceId).ptzMoves.get(channelId);
        return move == null ? null : move.deepCopy();
    }

    /** A recording the device uploads to the cloud (times "yyyy-MM-dd HH:mm:ss"); returns its record id. */
    public synchronized long addCloudRecord(String deviceId, String channelId, String type, String beginTime, String endTime) {
        JsonObject record = new JsonObject();
        record.addProperty("recordId", nextCloudRecordId);
        record.addProperty("channelId", channelId);
        record.addProperty("type", type);
        record.addProperty("localBeginTime", beginTime);
        record.addProperty("localEndTime", endTime);
        devices.get(deviceId).cloudRecords.add(record);
        return nextCloudRecordId++;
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

    /** The feedback users sent, oldest first (what the support desk of the real service reads). */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The geofence an account's preset holds (longitude, latitude, range as sent, encrypted; isOpen), or null. */
    public synchronized JsonObject geoFence(String account, String presetId) {
        Account a = accounts.get(account);
        JsonObject fence = a == null ? null : a.settings.get("ai.geofence.SetGeoFencePreset|" + presetId);
        return fence == null ? null : fence.deepCopy();
    }

    /** The account's own snooze of a device channel's pushes (enable, snoozeDuration as sent), or null. */
    public synchronized JsonObject snooze(String account, String deviceId, String channelId) {
        Account a = accounts.get(account);
        JsonObject snooze = a == null ? null : a.settings.get("snooze|" + deviceId + "|" + channelId + "|");
        return snooze == null ? null : snooze.deepCopy();
    }

    /** The accounts a device is shared with, in the order shared (empty for an unknown device). */
    public synchronized List<String> shares(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? new ArrayList<>() : new ArrayList<>(d.shares.keySet());
    }

    /** Whether the account has read the system message (asked for its detail). */
    public synchronized boolean systemMessageRead(long msgId, String account) {
        SystemMessage m = systemMessages.get(msgId);
        return m != null && m.readBy.contains(account);
    }

    /** The ids of the alarms the stand-in still holds for a device, oldest first. */
    public synchronized List<Long> alarmIds(String deviceId) {
        List<Long> ids = new ArrayList<>();
        for (Alarm a : alarms.values()) {
            if (a.deviceId.equals(deviceId)) {
                ids.add(a.alarmId);
            }
        }
        return ids;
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
        // Outside a session the app signs with its client key pair (the client keeps the key's MD5 hex).
        if (username.equals(CLIENT) ? !signature.equals(hmac(md5Hex(CLIENT_KEY), signed)) : !username.contains("\\")) {
            return fail(BAD_SIGNATURE, "not signed by a known client");
        }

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
            case "user.account.GetToken":
                return login(username, data, header(exchange, "x-pcs-client-ua"));
            case "user.info.GetUserInfoByAccount":
                return userByAccount(data);
            case "user.account.GetTwoStepVerifyStateAndValidCode":
                return twoStepState(data);
            case "common.service.GetServerConfig":
                // The stand-in runs no other service (push, relay); its P2P entry is itself, with
                // placeholder keys that only the P2P stand-in is handed.
                JsonObject config = new JsonObject();
                JsonArray services = new JsonArray();
                JsonObject p2p = new JsonObject();
                p2p.addProperty("type", "p2p");
                p2p.addProperty("host", "127.0.0.1");
                p2p.addProperty("port", getPort());
                services.add(p2p);
                config.add("services", services);
                config.addProperty("p2pAk", "stand-in-p2p");
                config.addProperty("p2pSk", appKeyEncrypt("stand-in-p2p-secret"));
                config.addProperty("pushType", 0);
                return ok(config);
            case "common.service.GetH5Url":
                // The app's web pages (device sharing...) are on the stand-in's own host, given
                // without a scheme as the app puts its own in front; it keeps no page versions
                // (GetH5Pages answers none either).
                JsonObject h5 = new JsonObject();
                h5.addProperty("url", getHostPort());
                h5.add("pages", new JsonArray());
                return ok(h5);
            case "common.service.QueryUpgradeInfo":
                return upgradeInfo(exchange);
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
            return fail(NOT_LOGGED_IN, "signature does not match the session");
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
            case "user.account.Login":
                JsonObject info = userInfo(me);
                info.addProperty("hasPwd", true);
                return ok(info);
            case "user.info.ModifyUserNickname":
                me.nickname = str(data, "nickname");
                return ok(null);
            case "user.info.ModifyUserCountry":
                me.country = str(data, "country");
                return ok(null);
            case "user.account.ModifyPassword":
                return modifyPassword(username, me, data);
            case "user.push.GetClientPushConfig":
                return pushConfigGet(me, data);
            case "user.push.SetClientPushConfig":
            case "user.push.UpdateClientPushConfig":
                return pushConfigSet(me, data);
            case "api.smart.GetAuthCode":
                me.alexaCode = newSecret();
                JsonObject code = new JsonObject();
                code.addProperty("authCode", me.alexaCode);
                return ok(code);
            case "api.smart.BindAlexa":
                if (me.alexaCode.isEmpty() || !me.alexaCode.equals(str(data, "authCode"))) {
                    return fail(WRONG_CODE, "wrong auth code");
                }
                me.alexaCode = "";
                me.alexaLinked = true;
                return ok(null);
            case "api.smart.UnBindAlexa":
                me.alexaLinked = false;
                return ok(null);
            case "api.smart.CheckAlexaBind":
                return alexaState(me);
            case "transfer.device.ModeConfig":
                return modeSet(me, data);
            case "transfer.device.ModeQuery":
                return modeQuery(me, data);
            case "device.manager.ChannelPicModify":
                return coverSet(me, data);
            case "device.list.DeviceDetailsInfoGet":
                return devicesByIds(me, data);
            case "user.info.UpdateUserIcon":
                me.avatar = str(data, "pic");
                JsonObject icon = new JsonObject();
                icon.addProperty("avatarUrl", me.avatar.isEmpty() ? "" : avatarUrl(me));
                return ok(icon);
            case "user.account.CheckCancellation":
                return cancellationState(me);
            case "user.account.Cancellation":
            case "user.account.CancellationNew":
                return cancel(me, method.endsWith("New"), data);
            case "device.manager.UserDeviceCancel":
                return deviceCancel(me, data);
            case "device.manager.DeviceVersionGet":
                return deviceVersion(me, data);
            case "things.collection.SetCollection":
            case "things.collection.GetCollection":
            case "things.collection.DeleteCollection":
            case "things.collection.RenameCollection":
            case "things.collection.TurnCollection":
                return collection(me, method.substring("things.collection.".length()), data);
            case "device.linkage.DeviceLinkageSet":
            case "device.linkage.DeviceLinkagesGet":
            case "device.linkage.DeviceLinkagesDel":
                return linkage(me, method.substring("device.linkage.".length()), data);
            case "device.live.CreatePublicLive":
            case "device.live.GetPublicLive":
            case "device.live.UpdatePublicLive":
            case "device.live.DelPublicLive":
                return publicLive(me, method.substring("device.live.".length()), data);
            case "device.time.TimeZoneConfigByDay":
            case "device.time.TimeZoneConfigByWeek":
            case "device.time.TimeZoneV1ConfigByDay":
            case "device.time.TimeZoneV1ConfigByWeek":
                return timeZoneSet(me, method, data);
            case "ag.operate.AddAPDevice":
            case "ag.operate.DeleteAPDevice":
            case "ag.operate.ModifyAPDevice":
                return apDevice(me, method.substring("ag.operate.".length()), data);
            case "ag.operate.SetApLinkage":
                return linkage(me, "DeviceLinkageSet", apLinkData(data));
            case "ag.operate.GetApLinkages":
                return linkage(me, "DeviceLinkagesGet", apLinkData(data));
            case "ag.operate.DelApLinkages":
                return linkage(me, "DeviceLinkagesDel", apLinkData(data));
            case "ag.operate.GetDeviceChnLinkNum":
                return channelLinkNum(me);
            case "cloud.message.SetUserScore":
                JsonObject score = new JsonObject();
                score.addProperty("score", str(data, "score"));
                me.settings.put("cloud.message.score", score);
                return ok(null);
            case "cloud.message.GetUserScore":
                return ok(me.settings.containsKey("cloud.message.score") ? me.settings.get("cloud.message.score").deepCopy() : null);
            case "device.manager.DeviceOwnerInfoGet":
            case "device.manager.DeviceOwnerInfoGetPlus":
                return ownerInfo(me, data);
            case "transfer.device.AddSound":
            case "transfer.device.DeleteSound":
            case "transfer.doorbell.BellMusicConfig":
            case "transfer.device.BellSoundQuery":
            case "transfer.doorbell.BellMusicQuery":
                return rings(me, method.substring(method.lastIndexOf('.') + 1), data);
            case "transfer.doorbell.ThirldRingTypeNotify":
            case "transfer.doorbell.ThirdRingTypeQuery":
                return thirdRingType(me, method.endsWith("Notify"), data);
            case "device.doorbell.LinkageSet":
            case "device.doorbell.LinkageSetV2":
            case "device.doorbell.LinkageDelete":
            case "device.doorbell.LinkageByBellIdGet":
            case "device.doorbell.LinkageByDoorIdGet":
            case "device.doorbell.LinkedListGet":
            case "device.doorbell.LinkedBellTestRing":
                return chime(me, method.substring("device.doorbell.".length()), data);
            case "share.ag.ApShareListSet":
            case "share.ag.ApSharedListGet":
            case "share.ag.ApBeSharedDel":
                return apShare(me, method.substring("share.ag.".length()), data);
            case "things.control.SetMotionDetectStall":
            case "transfer.alarm.MotionDetectStallSet":
            case "transfer.alarm.MotionDetectSensitiveSet":
            case "transfer.alarm.MotionDetectRegionSet":
                return settingSet(me, MOTION, data);
            case "things.control.GetMotionDetectConfig":
            case "transfer.alarm.MotionDetectParamGet":
                return settingGet(me, MOTION, data);
            case "transfer.device.DeterrencelightLinkageConfig":
            case "transfer.device.LightstripLinkageConfig":
            case "transfer.device.DeterrencelightLinkageQuery":
            case "transfer.device.LightstripLinkageQuery":
                return light(me, LIGHTS.get(method), method.endsWith("Config"), data);
            case "things.control.SetZoomFocus":
            case "things.control.GetZoomFocus":
                return zoomFocus(me, method.endsWith("SetZoomFocus"), data);
            case "things.control.SetDevKeys":
            case "things.control.GetDevKeys":
            case "things.control.DeleteDevKeys":
                return doorKeys(me, method.substring("things.control.".length()), data);
            case "things.media.SecretKeyAdd":
            case "things.media.SecretKeyVerify":
            case "things.media.SecretKeyDelete":
                return secretKey(me, method.substring("things.media.".length()), data);
            case "things.media.GetRealTransferStreamUrl":
            case "things.media.GetTalkTransferStreamUrl":
            case "things.media.GetPlaybackTransferStreamUrlByTime":
            case "things.media.GetPlaybackTransferStreamUrlByFile":
                return streamUrl(me, method.substring("things.media.Get".length(), method.indexOf("TransferStreamUrl")), data);
            case "ai.geofence.SetPresetDeviceActionConfig":
            case "ai.geofence.GetPresetDeviceActionConfig":
            case "ai.geofence.ImplementPresetAction":
                return presetActions(me, method.substring("ai.geofence.".length()), data);
            case "transfer.device.DefenceSceneModeSet": {
                Device d = devices.get(str(data, "deviceId"));
                if (!canSee(me, d)) {
                    return fail(NOT_FOUND, "no such device");
                }
                d.sceneMode = str(content(data), "type");
                JsonObject time = new JsonObject();
                time.addProperty("time", now());
                return ok(time);
            }
            case "user.account.BindEmailOrPhone":
            case "user.account.UnbindEmailOrPhone": {
                // The code went to the address being bound (or, to unbind, to the one bound).
                String address = str(data, "account");
                if (!codeMatches(address, str(data, "validCode"))) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                if (method.endsWith("BindEmailOrPhone") && !method.endsWith("UnbindEmailOrPhone") && accounts.containsKey(address)) {
                    return fail(ACCOUNT_EXISTS, "address belongs to another account");
                }
                boolean phone = "phone".equals(str(data, "type"));
                if (method.endsWith("UnbindEmailOrPhone") && !address.equals(phone ? me.boundPhone : me.boundEmail)) {
                    return fail(NOT_FOUND, "address not bound");
                }
                codes.remove(address);
                String value = method.endsWith("UnbindEmailOrPhone") ? "" : address;
                if (phone) {
                    me.boundPhone = value;
                } else {
                    me.boundEmail = value;
                }
                return ok(null);
            }
            case "user.account.ExchangeEmailOrPhone": {
                // The bound address proves itself with the token its code check gave, the new one
                // with the code sent to it. The address the account signs in with stays.
                String oldAddress = str(data, "oldAccount");
                String newAddress = str(data, "newAccount");
                boolean phone = "phone".equals(str(data, "newType"));
                if (oldAddress.isEmpty() || !oldAddress.equals(phone ? me.boundPhone : me.boundEmail)) {
                    return fail(NOT_FOUND, "address not bound");
                }
                if (!str(data, "accessToken").equals(accessTokens.get(oldAddress)) || !codeMatches(newAddress, str(data, "newValidCode"))) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                if (accounts.containsKey(newAddress)) {
                    return fail(ACCOUNT_EXISTS, "address belongs to another account");
                }
                accessTokens.remove(oldAddress);
                codes.remove(newAddress);
                if (phone) {
                    me.boundPhone = newAddress;
                } else {
                    me.boundEmail = newAddress;
                }
                return ok(null);
            }
            case "user.account.ExportAccountInfo": {
                // The account's data goes to the address the code was mailed to; kept as sent.
                String address = str(data, "account");
                if (!codeMatches(address, str(data, "validCode"))) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                codes.remove(address);
                me.exportedTo.add(address);
                return ok(null);
            }
            case "device.group.GetGroupDeviceDetailList": {
                Group g = groups.get(data.has("groupId") ? data.get("groupId").getAsLong() : -1);
                if (g == null || !g.owner.equals(me.account)) {
                    return fail(NOT_FOUND, "no such group");
                }
                // No request the app sends puts a device into a group: a group lists none.
                JsonObject groupDevices = new JsonObject();
                groupDevices.add("deviceList", new JsonArray());
                return ok(groupDevices);
            }
            case "user.account.GetBackupCodes":
            case "user.account.GetNewBackupCodes": {
                // Issued once and kept; GetNewBackupCodes replaces them.
                if (me.backupCodes.isEmpty() || method.endsWith("GetNewBackupCodes")) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        sb.append(i == 0 ? "" : ",").append(String.format(Locale.US, "%08d", random.nextInt(100000000)));
                    }
                    me.backupCodes = sb.toString();
                }
                JsonObject backup = new JsonObject();
                backup.addProperty("backupCodes", me.backupCodes);
                return ok(backup);
            }
            case "user.account.GetGoogleUri": {
                // The key for the authenticator app, issued once and kept, as an otpauth link.
                if (me.googleKey.isEmpty()) {
                    byte[] key = new byte[20];
                    random.nextBytes(key);
                    me.googleKey = base32(key);
                }
                JsonObject uri = new JsonObject();
                uri.addProperty("uri", "otpauth://totp/" + me.account + "?secret=" + me.googleKey);
                return ok(uri);
            }
            case "user.account.SwitchTwoStepVerifyState":
            case "user.account.SwitchTwoStepVerifyStateV2":
                if (!"on".equals(str(data, "state")) && !"off".equals(str(data, "state"))) {
                    return fail(BAD_REQUEST, "state is on or off");
                }
                me.twoStep = str(data, "state");
                return ok(null);
            case "user.account.SetTwoStepVerify":
            case "user.account.SetTwoStepVerifyV2":
                // Turned on or off with the code sent to the account's address, or with the
                // authenticator app's code.
                boolean google = "googleAuthenticatorType".equals(str(data, "type"));
                if (google ? !totpMatches(me.googleKey, str(data, "validCode")) : !codeMatches(str(data, "account"), str(data, "validCode"))) {
                    return fail(WRONG_CODE, "wrong verification code");
                }
                if (!"on".equals(str(data, "twoStepVerifyState")) && !"off".equals(str(data, "twoStepVerifyState"))) {
                    return fail(BAD_REQUEST, "state is on or off");
                }
                codes.remove(str(data, "account"));
                me.twoStep = str(data, "twoStepVerifyState");
                me.twoStepAccount = !"on".equals(me.twoStep) ? "" : google ? "googleAuthenticatorAccount" : str(data, "account");
                return ok(null);
            case "transfer.wifi.WifiCurrentConnectionInfo":
            case "transfer.wifi.WifiInfos":
            case "transfer.wifi.WifiOperate":
                return wifi(me, method.substring("transfer.wifi.".length()), data);
            case "transfer.upgrade.UpgradeExcute":
                return upgradeExecute(me, data);
            case "transfer.upgrade.UpgradePercentGet":
                return upgradePercent(me, data);
            case "transfer.upgrade.RemoteUpgradeExcute":
            case "things.ap.ExecuteApUpgrade":
                // The version queries offer channels and APs no package, so there is nothing to upgrade to.
                return canSee(me, devices.get(str(data, "deviceId"))) ? fail(NO_UPGRADE, "no newer firmware")
                        : fail(NOT_FOUND, "no such device");
            case "ag.operate.ApVersionInfoGet": {
                JsonArray list = new JsonArray();
                for (JsonElement e : array(data, "devices")) {
                    Device d = devices.get(str(e.getAsJsonObject(), "deviceId"));
                    if (!canSee(me, d)) {
                        continue;
                    }
                    JsonArray aplist = new JsonArray();
                    for (JsonElement apId : array(e.getAsJsonObject(), "apList")) {
                        if (d.aps.containsKey(apId.getAsString())) {
                            JsonObject ap = new JsonObject();
                            ap.addProperty("apId", apId.getAsString());
                            ap.addProperty("canBeUpgrade", false);
                            ap.addProperty("version", "");
                            ap.add("upgradeInfo", new JsonObject());
                            aplist.add(ap);
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceId", d.deviceId);
                    o.add("aplist", aplist);
                    list.add(o);
                }
                JsonObject versions = new JsonObject();
                versions.add("devices", list);
                return ok(versions);
            }
            case "transfer.device.StorageCapacityGet":
            case "transfer.device.StorageFormat": {
                Device d = devices.get(str(data, "deviceId"));
                if (!canSee(me, d)) {
                    return fail(NOT_FOUND, "no such device");
                }
                if (d.sdCard == null) {
                    return fail(NOT_FOUND, "no memory card");
                }
                JsonObject storage = new JsonObject();
                if (method.endsWith("StorageFormat")) {
                    // The stand-in's device formats at once: the card is empty afterwards.
                    d.sdCard[1] = 0;
                    storage.addProperty("status", "formated");
                } else {
                    storage.addProperty("type", "SD");
                    storage.addProperty("totalBytes", d.sdCard[0]);
                    storage.addProperty("usedBytes", d.sdCard[1]);
                }
                return ok(storage);
            }
            case "things.ptz.PtzMove": {
                Device d = devices.get(str(data, "deviceId"));
                if (!canSee(me, d)) {
                    return fail(NOT_FOUND, "no such device");
                }
                // passed on to the device; the last move of each channel is kept
                d.ptzMoves.put(str(data, "channelId"), data.deepCopy());
                return ok(null);
            }
            case "transfer.device.RestartDevice":
            case "things.control.Wakeup":
            case "transfer.doorbell.RingBell":
            case "things.control.CallDevAction":
                // Commands passed on to the (online) device; they leave nothing to keep.
                return canSee(me, devices.get(str(data, "deviceId"))) ? ok(null) : fail(NOT_FOUND, "no such device");
            case "things.control.SetGear":
            case "transfer.device.GearConfig":
                return gearSet(me, data);
            case "things.control.GetGear":
            case "transfer.device.GearQuery":
                return gearQuery(me, data);
            case "transfer.alarm.AlarmPlanSet":
                return alarmPlanSet(me, data);
            case "transfer.alarm.ChnAlarmPlanGet":
                return alarmPlanGet(me, data);
            case "device.info.SetUserDevChnSnooze":
                return snoozeSet(me, data);
            case "device.info.GetUserDevChnSnooze":
                return snoozeGet(me, data);
            case "device.manager.UserDeviceInfoToBindGet":
                return deviceToBind(data);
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
            case "device.list.DeviceOrderAdd":
                return deviceOrder(me, data);
            case "device.list.DeviceDetailsInfoGetByDeviceId":
                return deviceById(me, data);
            case "share.device.UserInvite":
                return share(me, data);
            case "share.device.UserInviteCancel":
                return unshareByHash(me, data);
            case "share.device.ShareDeviceDelete":
                return unshareByAccount(me, data);
            case "share.device.DeviceShareGetPlus":
            case "share.device.DeviceShareGet":
                return shareList(me, data);
            case "cloud.message.GetDeviceAlarmMessage":
                return alarmList(me, data, false);
            case "cloud.message.GetApAlarmMessage":
                return alarmList(me, data, true);
            case "cloud.message.GetApLinkageMessage":
                return apLinkage(me, data);
            case "cloud.message.GetDeviceAlarmMessageByAlarmId":
                return alarmDetail(me, data);
            case "cloud.message.DeleteDeviceAlarmMessage":
            case "cloud.message.DeleteApAlarmMessage":
                return alarmDelete(me, data);
            case "cloud.message.DeleteDeviceAlarmMessageByTime":
            case "cloud.message.DeleteApAlarmMessageByTime":
                return alarmDeleteByTime(me, data);
            case "share.device.SharedPageListGet":
                return sharedList(me, true, data);
            case "share.device.BeSharedPageListGet":
                return sharedList(me, false, data);
            case "cloud.message.GetSystemMessageList":
                return systemList(me, data);
            case "cloud.message.GetSystemMessageDetail":
                return systemDetail(me, data);
            case "cloud.message.GetSystemMessagePop":
                return systemUnread(me);
            case "cloud.message.GetDeviceLatestAlarmMessage":
                return latestAlarms(me, data);
            case "cloud.message.GetUserLatestMessage":
                return latestMessages(data);
            case "cloud.message.QueryAlarmMessageBitmap":
                return alarmBitmap(me, data);
            case "cloud.record.DeleteCloudRecordByRecordIds":
            case "cloud.record.DeleteCloudRecordByTime":
            case "cloud.message.DeleteVideoMessage":
                // Recordings and video messages never reach the stand-in: none to delete.
                return !data.has("deviceId") || canSee(me, devices.get(str(data, "deviceId"))) ? ok(null)
                        : fail(NOT_FOUND, "no such device");
            case "cloud.message.GetUserPushMessageDetail":
                return fail(NOT_FOUND, "no such message");
            case "cloud.record.QueryCloudRecordBitmap":
            case "things.record.GetLocalRecordBitmap": {
                Device d = devices.get(str(data, "deviceId"));
                if (!canSee(me, d)) {
                    return fail(NOT_FOUND, "no such device");
                }
                // A day with a recording of the channel (cloud or memory card, as asked) is 1.
                int days = java.time.YearMonth.of(data.get("year").getAsInt(), data.get("month").getAsInt()).lengthOfMonth();
                StringBuilder bits = new StringBuilder("0".repeat(days));
                String month = String.format(Locale.US, "%04d-%02d-", data.get("year").getAsInt(), data.get("month").getAsInt());
                String begin = method.startsWith("cloud.") ? "localBeginTime" : "beginTime";
                for (JsonObject r : method.startsWith("cloud.") ? d.cloudRecords : d.localRecords) {
                    if (str(r, "channelId").equals(str(data, "channelId")) && str(r, begin).startsWith(month)) {
                        bits.setCharAt(Integer.parseInt(str(r, begin).substring(8, 10)) - 1, '1');
                    }
                }
                JsonObject bitmap = new JsonObject();
                bitmap.addProperty("bitmap", bits.toString());
                return ok(bitmap);
            }
            case "things.record.GetLocalRecords":
                return localRecords(me, data);
            case "cloud.record.QueryCloudRecords":
                return cloudRecords(me, data);
            case "cloud.record.GenerateRecordUrlById":
                return cloudRecordUrl(me, data);
            case "cloud.message.GetHomepageAlarmMessage":
                return homepageAlarms(me, data);
            case "user.account.GetLoginHistory":
                JsonArray records = new JsonArray();
                me.logins.forEach(r -> records.add(r.deepCopy()));
                JsonObject history = new JsonObject();
                history.add("records", records);
                return ok(history);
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
            case "ai.geofence.SetGeoFencePreset":
                return geoFenceSet(me, data);
            case "cloud.message.SetUserFeedback":
            case "cloud.message.PostUserFeedback":
            case "user.push.GetSuggestFeature":
                JsonObject feedback = data.deepCopy();
                feedback.addProperty("account", me.account);
                feedbacks.add(feedback);
                return ok(null);
            default:
                if (SET_TO_GET.containsKey(method)) {
                    return settingSet(me, SET_TO_GET.get(method), data);
                }
                if (GETS.containsKey(method)) {
                    return settingGet(me, GETS.get(method), data);
                }
                if (NOTHING_KEPT.containsKey(method)) {
                    if (data.has("deviceId") && !canSee(me, devices.get(str(data, "deviceId")))) {
                        return fail(NOT_FOUND, "no such device");
                    }
                    JsonObject none = new JsonObject();
                    none.add(NOTHING_KEPT.get(method), new JsonArray());
                    return ok(none);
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
        if (valid) {
            accessTokens.put(str(data, "account"), out.get("accessToken").getAsString());
        }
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

    private Answer login(String username, JsonObject data, String clientUa) {
        String account = username.startsWith("account\\") ? username.substring("account\\".length()) : username;
        Account a = accounts.get(account);
        if (a == null) {
            return fail(NO_ACCOUNT, "no such account");
        }
        if (!a.password.equals(str(data, "password"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        // The session is the account's id: the app signs in again after a restart as "uuid\<user id>"
        // with the token it kept (RalbeRaLoginManager.configureClient).
        String user = String.valueOf(a.userId);
        String token = newSecret();
        sessionAccount.put("uuid\\" + user, a.account);
        sessionToken.put("uuid\\" + user, token);
        JsonObject out = new JsonObject();
        out.addProperty("username", user);
        out.addProperty("token", token);
        out.addProperty("sessionId", newSecret());
        out.addProperty("failNum", "");
        JsonObject record = new JsonObject();
        record.addProperty("loginTime", now());
        record.addProperty("terminalModel", str(clientUa(clientUa), "terminalModel"));
        a.logins.add(0, record);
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
        out.addProperty("email", "email".equals(a.type) || a.account.contains("@") ? a.account : a.boundEmail);
        out.addProperty("phone", "phone".equals(a.type) ? a.account : a.boundPhone);
        out.addProperty("country", a.country);
        out.addProperty("emailVerified", a.emailVerified);
        out.addProperty("avatarUrl", a.avatar.isEmpty() ? "" : avatarUrl(a));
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
        d.model = madeDevices.containsKey(deviceId) ? str(madeDevices.get(deviceId), "deviceModel") : "";
        d.catalog = madeDevices.containsKey(deviceId) ? str(madeDevices.get(deviceId), "family") : "";
        d.username = str(data, "deviceUsername");
        d.password = str(data, "devicePassword");
        d.bindId = nextBindId++;
        // A hub has no video of its own: its channels are the cameras it pairs (hubPairsCamera).
        if (!"Hub".equals(d.catalog)) {
            d.channels.put("0", deviceId);
        }
        devices.put(deviceId, d);
        JsonObject out = new JsonObject();
        out.addProperty("deviceName", d.name);
        out.addProperty("userAccount", me.account);
        out.addProperty("bindStatus", "bind");
        return ok(out);
    }

    /** What the maker knows of a device before it is bound: made or not, its kind, whose it is. */
    private Answer deviceToBind(JsonObject data) {
        String deviceId = str(data, "deviceId");
        JsonObject made = madeDevices.get(deviceId);
        Device d = devices.get(deviceId);
        JsonObject out = made == null ? new JsonObject() : made.deepCopy();
        out.addProperty("deviceExist", String.valueOf(made != null));
        out.addProperty("bindStatus", d == null ? "unbind" : "bind");
        out.addProperty("canBeBind", String.valueOf(made != null && d == null));
        // A made device is online once it has reported so; any other bound device counts online.
        out.addProperty("status", (made != null ? made.has("online") : d != null) ? "online" : "offline");
        out.remove("online");
        if (d != null) {
            out.addProperty("userAccount", d.owner);
        }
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
        chimeLinks.removeIf(l -> str(l, "doorbellId").equals(d.deviceId) || str(l, "chimeId").equals(d.deviceId));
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
        o.addProperty("catalog", d.catalog);
        o.addProperty("ability", d.ability);
        o.addProperty("version", d.firmware);
        o.addProperty("canBeUpgrade", String.valueOf(!d.firmwareOffer.isEmpty()));
        o.addProperty("sdcardStatus", d.sdCard == null ? "empty" : "normal");
        o.addProperty("bindId", d.bindId);
        o.addProperty("ownerId", accounts.get(d.owner).userId);
        o.addProperty("status", d.online ? "online" : "offline");
        o.addProperty("channelNum", String.valueOf(d.channels.size()));
        // As the app names it (DHDevice.ShareStatus): the account's own device, or one shared with
        // it; shareToOthers tells whether the owner's device is shared
        o.addProperty("shareStatus", mine ? "owner" : "share");
        o.addProperty("shareToOthers", mine && !d.shares.isEmpty() ? "shareToOthers" : "none");
        o.addProperty("sceneMode", d.sceneMode);
        // the device login the owner bound it with (as the app sent it)
        o.addProperty("deviceUsername", mine ? d.username : "");
        o.addProperty("devicePassword", mine ? d.password : "");
        JsonArray channels = new JsonArray();
        for (Map.Entry<String, String> c : d.channels.entrySet()) {
            JsonObject ch = new JsonObject();
            ch.addProperty("channelId", c.getKey());
            ch.addProperty("channelName", c.getValue());
            ch.addProperty("deviceModel", d.channelModels.getOrDefault(c.getKey(), d.model));
            ch.addProperty("ability", d.channelAbility);
            // The account's own snooze of the channel's pushes (SetUserDevChnSnooze), on until set.
            JsonObject snooze = me.settings.get("snooze|" + d.deviceId + "|" + c.getKey() + "|");
            ch.addProperty("snoozeStatus", snooze == null ? "on" : str(snooze, "enable"));
            ch.addProperty("snoozeDuration", snooze == null || !snooze.has("snoozeDuration") ? 0 : snooze.get("snoozeDuration").getAsInt());
            ch.addProperty("deviceId", d.deviceId);
            ch.addProperty("status", d.online ? "online" : "offline");
            // A channel or AP has a status only when shared with the account (DHChannel, DHAp).
            ch.addProperty("shareStatus", mine ? "" : "share");
            ch.addProperty("shareToOthers", o.get("shareToOthers").getAsString());
            JsonObject cover = d.covers.get(c.getKey());
            ch.addProperty("picUrl", cover == null ? "" : coverUrl(d, c.getKey()));
            ch.addProperty("picType", cover == null ? "" : str(cover, "picType"));
            if (!mine) {
                ch.addProperty("shareFunctions", d.shares.get(me.account).functions);
            }
            channels.add(ch);
        }
        o.add("channels", channels);
        JsonArray aplist = new JsonArray();
        for (JsonObject ap : d.aps.values()) {
            JsonObject a = ap.deepCopy();
            a.addProperty("apStatus", 1);
            a.addProperty("apEnable", "on");
            a.addProperty("shareStatus", mine ? "" : "share");
            aplist.add(a);
        }
        o.add("aplist", aplist);
        return o;
    }

    private Answer deviceList(Account me, JsonObject data) {
        long after = data.has("bindId") ? data.get("bindId").getAsLong() : 0;
        int limit = data.has("limit") && data.get("limit").getAsInt() > 0 ? data.get("limit").getAsInt() : Integer.MAX_VALUE;
        List<Device> seen = new ArrayList<>();
        for (Device d : devices.values()) {
            if (canSee(me, d) && d.bindId > after) {
                seen.add(d);
            }
        }
        // Devices the saved order names come first, in that order; the others follow as bound.
        seen.sort((a, b) -> Integer.compare(orderOf(me, a), orderOf(me, b)));
        JsonArray list = new JsonArray();
        for (Device d : seen) {
            if (list.size() < limit) {
                list.add(deviceJson(me, d));
            }
        }
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return ok(out);
    }

    private static int orderOf(Account me, Device d) {
        int i = me.deviceOrder.indexOf(d.deviceId);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /** deviceList: each device (deviceCode) with its place (devOrderId). */
    private Answer deviceOrder(Account me, JsonObject data) {
        TreeMap<Integer, String> byPlace = new TreeMap<>();
        for (JsonElement e : array(data, "deviceList")) {
            JsonObject d = e.getAsJsonObject();
            if (!canSee(me, devices.get(str(d, "deviceCode")))) {
                return fail(NOT_FOUND, "no such device");
            }
            byPlace.put(Integer.parseInt(str(d, "devOrderId")), str(d, "deviceCode"));
        }
        me.deviceOrder.clear();
        me.deviceOrder.addAll(byPlace.values());
        return ok(null);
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

    /** Whether the code is the key's time-based one (RFC 6238), a 30-second step either way allowed. */
    private static boolean totpMatches(String base32Key, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (!base32Key.isEmpty() && totp(base32Key, s).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** The code an authenticator app shows for the key in the given 30-second step. */
    public static String totp(String base32Key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] key = new byte[base32Key.length() * 5 / 8];
            long bits = 0;
            for (int i = 0, n = 0, j = 0; i < base32Key.length(); i++) {
                bits = bits << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(base32Key.charAt(i));
                if ((n += 5) >= 8) {
                    key[j++] = (byte) (bits >> (n -= 8));
                }
            }
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff);
            return String.format(Locale.US, "%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base32(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        long bits = 0;
        int n = 0;
        for (byte b : bytes) {
            bits = bits << 8 | (b & 0xff);
            for (n += 8; n >= 5; n -= 5) {
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt((int) (bits >> (n - 5)) & 31));
            }
        }
        return sb.toString();
    }

    private Answer twoStepState(JsonObject data) {
        Account a = accounts.get(str(data, "account"));
        if (a == null) {
            return fail(NO_ACCOUNT, "no such account");
        }
        String address = a.twoStepAccount.isEmpty() ? a.account : a.twoStepAccount;
        JsonObject out = new JsonObject();
        out.addProperty("account", address);
        out.addProperty("areaCode", "");
        if (!a.password.equals(str(data, "password"))) {
            // The sign-in pages show a wrong password by the count of failures in a row.
            out.addProperty("failNum", String.valueOf(++a.failedPasswords));
            out.addProperty("state", "");
            return ok(out);
        }
        a.failedPasswords = 0;
        if ("on".equals(a.twoStep) && !"googleAuthenticatorAccount".equals(address)) {
            // With two-step verification on, a code goes to its address (as GetValidCode sends
            // one); an authenticator app makes its own.
            String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            codes.put(address, code);
            System.out.println("cloud stand-in: two-step code for " + address + ": " + code);
        }
        // failNum stays empty: the password was right.
        out.addProperty("failNum", "");
        out.addProperty("state", a.twoStep);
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
        out.addProperty("status", d.online ? "online" : "offline");
        return ok(out);
    }

    private Answer abilitySet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        for (JsonElement e : array(data, "device")) {
            d.abilities.put(abilityKey(d, "", str(e.getAsJsonObject(), "type")), str(e.getAsJsonObject(), "enable"));
        }
        for (JsonElement c : array(data, "channels")) {
            String channel = str(c.getAsJsonObject(), "channelId");
            for (JsonElement e : array(c.getAsJsonObject(), "detail")) {
                d.abilities.put(abilityKey(d, channel, str(e.getAsJsonObject(), "type")), str(e.getAsJsonObject(), "enable"));
            }
        }
        return ok(null);
    }

    /** A device of one channel keeps one set of switches, asked for at device or channel level alike. */
    private static String abilityKey(Device d, String channel, String type) {
        return (d.channels.size() == 1 ? "" : channel) + "|" + type;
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
            o.addProperty("enable", d.abilities.getOrDefault(abilityKey(d, "", type), "off"));
            device.add(o);
        }
        JsonArray channels = new JsonArray();
        for (JsonElement c : array(data, "channels")) {
            String channel = str(c.getAsJsonObject(), "channelId");
            JsonArray detail = new JsonArray();
            // The query names a channel's types as a list of strings (the config sends "detail").
            for (JsonElement e : array(c.getAsJsonObject(), "type")) {
                String type = e.getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                o.addProperty("enable", d.abilities.getOrDefault(abilityKey(d, channel, type), "off"));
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

    /**
     * Device actions of the account's geofence presets, by preset and action type (for example
     * leaving or arriving): which device channels take part. ImplementPresetAction records the
     * action last carried out for each preset.
     */
    private Answer presetActions(Account me, String op, JsonObject data) {
        String prefix = "ai.geofence.SetGeoFencePreset|";
        if (op.equals("SetPresetDeviceActionConfig")) {
            if (!me.settings.containsKey(prefix + str(data, "presetId"))) {
                if (!str(data, "presetId").equals(me.account)) {
                    return fail(NOT_FOUND, "no such preset");
                }
                // The account's own preset keeps its device actions before its area is set (none, off).
                JsonObject fence = new JsonObject();
                for (String name : new String[] {"longitude", "latitude", "range"}) {
                    fence.addProperty(name, "");
                }
                fence.addProperty("isOpen", false);
                me.settings.put(prefix + str(data, "presetId"), fence);
            }
            // devAction: the channels of the request, each with whether it takes part.
            for (JsonElement e : array(data, "devAction")) {
                if (!canSee(me, devices.get(str(e.getAsJsonObject(), "deviceId")))) {
                    return fail(NOT_FOUND, "no such device");
                }
            }
            JsonObject preset = me.settings.get(prefix + str(data, "presetId"));
            JsonObject actions = preset.has("actions") ? preset.getAsJsonObject("actions") : new JsonObject();
            preset.add("actions", actions);
            JsonObject byDevice = actions.has(str(data, "actionType")) ? actions.getAsJsonObject(str(data, "actionType")) : new JsonObject();
            actions.add(str(data, "actionType"), byDevice);
            for (JsonElement e : array(data, "devAction")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject action = new JsonObject();
                action.addProperty("deviceId", str(in, "deviceId"));
                action.addProperty("channelId", str(in, "channelId"));
                action.addProperty("enable", in.has("enable") && in.get("enable").getAsBoolean());
                byDevice.add(str(in, "deviceId") + "|" + str(in, "channelId"), action);
            }
            return ok(null);
        }
        if (op.equals("ImplementPresetAction")) {
            for (JsonElement e : array(data, "presetAction")) {
                JsonObject preset = me.settings.get(prefix + str(e.getAsJsonObject(), "presetId"));
                if (preset == null) {
                    return fail(NOT_FOUND, "no such preset");
                }
                preset.addProperty("lastAction", str(e.getAsJsonObject(), "actionType"));
            }
            return ok(null);
        }
        JsonArray presets = new JsonArray();
        for (Map.Entry<String, JsonObject> e : me.settings.entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            JsonObject preset = e.getValue();
            JsonObject actions = preset.has("actions") ? preset.getAsJsonObject("actions") : new JsonObject();
            List<String> types = new ArrayList<>(actions.keySet());
            if (types.isEmpty()) {
                types.add(null);
            }
            for (String type : types) {
                JsonObject o = new JsonObject();
                o.addProperty("presetId", e.getKey().substring(prefix.length()));
                for (String name : new String[] {"longitude", "latitude", "range"}) {
                    o.addProperty(name, str(preset, name));
                }
                o.addProperty("isOpen", preset.get("isOpen").getAsBoolean());
                JsonArray devAction = new JsonArray();
                if (type != null) {
                    o.addProperty("actionType", type);
                    actions.getAsJsonObject(type).entrySet().forEach(a -> devAction.add(a.getValue().deepCopy()));
                }
                o.add("devAction", devAction);
                presets.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("presetInfo", presets);
        return ok(out);
    }

    /**
     * The account's geofence: presetId is the account's e-mail; longitude, latitude and range come
     * AES-encrypted by the app and are kept as sent, with isOpen.
     */
    private Answer geoFenceSet(Account me, JsonObject data) {
        String presetId = str(data, "presetId");
        if (presetId.isEmpty()) {
            return fail(BAD_REQUEST, "no presetId");
        }
        if (!presetId.equals(me.account)) {
            return fail(NOT_ALLOWED, "preset of another account");
        }
        JsonObject fence = new JsonObject();
        for (String name : new String[] {"longitude", "latitude", "range"}) {
            fence.addProperty(name, str(data, name));
        }
        fence.addProperty("isOpen", data.has("isOpen") && data.get("isOpen").getAsBoolean());
        JsonObject old = me.settings.get("ai.geofence.SetGeoFencePreset|" + presetId);
        if (old != null && old.has("actions")) {
            // The preset's device actions stay when the fence moves.
            fence.add("actions", old.get("actions"));
        }
        me.settings.put("ai.geofence.SetGeoFencePreset|" + presetId, fence);
        return ok(null);
    }

    // ---------------------------------------------------------------- account extras

    /** Old password in the app's own encrypted form, as sent at registration; other sessions end. */
    private Answer modifyPassword(String username, Account me, JsonObject data) {
        if (!me.password.equals(str(data, "oldPassword"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        if (str(data, "newPassword").isEmpty()) {
            return fail(BAD_REQUEST, "no new password");
        }
        me.password = str(data, "newPassword");
        Iterator<Map.Entry<String, String>> it = sessionAccount.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(me.account) && !e.getKey().equals(username)) {
                sessionToken.remove(e.getKey());
                it.remove();
            }
        }
        return ok(null);
    }

    private static String pushKey(JsonObject data) {
        return "user.push|" + str(data, "appKey") + "|" + str(data, "clientPushId");
    }

    /** Set and Update write the fields they carry into the config of the account's push client. */
    private Answer pushConfigSet(Account me, JsonObject data) {
        JsonObject config = me.settings.computeIfAbsent(pushKey(data), k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getKey().equals("appKey") && !e.getKey().equals("clientPushId") && !e.getValue().isJsonNull()) {
                config.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return ok(null);
    }

    /** A push client never configured answers with everything off and empty. */
    private Answer pushConfigGet(Account me, JsonObject data) {
        JsonObject stored = me.settings.get(pushKey(data));
        JsonObject out = stored == null ? new JsonObject() : stored.deepCopy();
        out.remove("snooze");
        for (String name : new String[] {"status", "snoozeStatus", "snoozeDuration", "timezoneOffset"}) {
            if (!out.has(name)) {
                out.addProperty(name, 0);
            }
        }
        for (String name : new String[] {"sound", "timeFormat", "language"}) {
            if (!out.has(name)) {
                out.addProperty(name, "");
            }
        }
        if (!out.has("receiveTime")) {
            out.add("receiveTime", new JsonArray());
        }
        return ok(out);
    }

    private String avatarUrl(Account a) {
        return "http://" + getHostPort() + "/pic/avatar/" + a.userId;
    }

    private JsonObject cancellationJson(Account me) {
        boolean bound = false;
        boolean shared = false;
        for (Device d : devices.values()) {
            bound |= d.owner.equals(me.account);
            shared |= d.owner.equals(me.account) && !d.shares.isEmpty() || d.shares.containsKey(me.account);
        }
        JsonObject out = new JsonObject();
        out.addProperty("bOpenUser", false);
        out.addProperty("bHaveBindDev", bound);
        out.addProperty("bHaveShareDev", shared);
        out.addProperty("bMallOrder", false);
        return out;
    }

    private Answer cancellationState(Account me) {
        return ok(cancellationJson(me));
    }

    /**
     * Deletes the account with the code mailed to it. Cancellation refuses while the account still
     * owns devices (answering what holds it); CancellationNew unbinds them too. Shares to the
     * account and its sessions end.
     */
    private Answer cancel(Account me, boolean withDevices, JsonObject data) {
        if (!str(data, "account").isEmpty() && !str(data, "account").equals(me.account)) {
            return fail(NOT_ALLOWED, "not your account");
        }
        if (!codeMatches(me.account, str(data, "validCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        JsonObject state = cancellationJson(me);
        if (!withDevices && state.get("bHaveBindDev").getAsBoolean()) {
            return ok(state);
        }
        codes.remove(me.account);
        List<String> owned = new ArrayList<>();
        for (Device d : devices.values()) {
            d.shares.remove(me.account);
            if (d.owner.equals(me.account)) {
                owned.add(d.deviceId);
            }
        }
        for (String deviceId : owned) {
            devices.remove(deviceId);
            alarms.values().removeIf(alarm -> alarm.deviceId.equals(deviceId));
        }
        accounts.remove(me.account);
        Iterator<Map.Entry<String, String>> it = sessionAccount.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(me.account)) {
                sessionToken.remove(e.getKey());
                it.remove();
            }
        }
        return ok(state);
    }

    /** Unbind with the code mailed to the owner; the device's alarms go when deleteCloudAlarms asks. */
    private Answer deviceCancel(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        if (!codeMatches(me.account, str(data, "validCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        codes.remove(me.account);
        devices.remove(d.deviceId);
        chimeLinks.removeIf(l -> str(l, "doorbellId").equals(d.deviceId) || str(l, "chimeId").equals(d.deviceId));
        if ("delete".equals(str(data, "deleteCloudAlarms"))) {
            alarms.values().removeIf(alarm -> alarm.deviceId.equals(d.deviceId));
        }
        return ok(null);
    }

    /** The device's firmware and the newer one offered to it, with its package (reportFirmware). */
    private Answer deviceVersion(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        upgradeDone(d);
        JsonObject out = new JsonObject();
        out.addProperty("version", d.firmware);
        out.addProperty("canBeUpgrade", !d.firmwareOffer.isEmpty());
        JsonObject offer = new JsonObject();
        if (!d.firmwareOffer.isEmpty()) {
            offer.addProperty("version", d.firmwareOffer);
            offer.addProperty("description", d.firmwareNotes);
            offer.addProperty("packageUrl", firmwarePackage(d));
            offer.addProperty("isAppForced", "false");
        }
        out.add("upgradeInfo", offer);
        return ok(out);
    }

    /** A device that has installed the whole package it was told to fetch runs that version. */
    private void upgradeDone(Device d) {
        if (!d.upgradingTo.isEmpty() && d.upgradePercent >= 100) {
            reportFirmware(d.deviceId, d.upgradingTo, "", "");
        }
    }

    private static String firmwarePackage(Device d) {
        return "/firmware/" + d.deviceId + "/" + d.firmwareOffer + ".bin";
    }

    /** Its owner may have the device fetch the package offered to it; the device then upgrades. */
    private Answer upgradeExecute(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        if (!d.owner.equals(me.account)) {
            return fail(NOT_ALLOWED, "not your device");
        }
        JsonObject content = data.has("content") && data.get("content").isJsonObject() ? data.getAsJsonObject("content") : new JsonObject();
        if (d.firmwareOffer.isEmpty() || !firmwarePackage(d).equals(str(content, "packageUrl"))) {
            return fail(NO_UPGRADE, "no such firmware offered");
        }
        d.upgradingTo = d.firmwareOffer;
        d.upgradePercent = 0;
        return ok(new JsonObject());
    }

    /**
     * Idle (no upgrade under way; 100% is a finished one, which the stand-in never reports), or
     * upgrading to the version asked for, with the version the device runs. The device stands in
     * for itself: told to upgrade, it gets half of the package installed between two of these
     * reports, then runs the new version (or reportFirmware says it does).
     */
    private Answer upgradePercent(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        upgradeDone(d);
        JsonObject out = new JsonObject();
        out.addProperty("status", d.upgradingTo.isEmpty() ? "idle" : "upgrading");
        out.addProperty("percent", d.upgradingTo.isEmpty() ? "0" : String.valueOf(d.upgradePercent));
        out.addProperty("version", d.firmware);
        if (!d.upgradingTo.isEmpty()) {
            d.upgradePercent += 50;
        }
        return ok(out);
    }

    /**
     * Time zone with summer time by day or by week: both land in the day query's record, a week
     * rule in its week fields, with mode "day", "week" or "none" (no summer time given).
     */
    private Answer timeZoneSet(Account me, String method, JsonObject data) {
        boolean week = method.endsWith("ByWeek");
        JsonObject values = data.deepCopy();
        String begin = str(data, "beginSunTime");
        String end = str(data, "endSunTime");
        if (week) {
            values.remove("beginSunTime");
            values.remove("endSunTime");
            values.addProperty("beginWeekSunTime", begin);
            values.addProperty("endWeekSunTime", end);
        }
        values.addProperty("mode", begin.isEmpty() && end.isEmpty() ? "none" : week ? "week" : "day");
        String[] row = SET_TO_GET.get(method.replace("ByWeek", "ByDay"));
        return settingSet(me, row, values);
    }

    private Answer ownerInfo(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        Account owner = accounts.get(d.owner);
        JsonObject out = new JsonObject();
        out.addProperty("ownerAccount", owner.account);
        out.addProperty("ownerId", String.valueOf(owner.userId));
        out.addProperty("ownerNickname", owner.nickname);
        out.addProperty("ownerUserIcon", owner.avatar.isEmpty() ? "" : avatarUrl(owner));
        out.addProperty("ownerComment", "");
        return ok(out);
    }

    /** Link state; the link pages are the stand-in's own addresses. */
    private Answer alexaState(Account me) {
        String base = "http://" + getHostPort() + "/alexa/";
        JsonObject out = new JsonObject();
        out.addProperty("linked", me.alexaLinked ? "1" : "0");
        out.addProperty("linkedByNewVersion", "0");
        out.addProperty("alexaAppUrl", base + "link");
        out.addProperty("alexaHtmlUrl", base + "link.html");
        out.addProperty("unBindAndroidUrl", base + "unlink");
        out.addProperty("unBindIOSUrl", base + "unlink");
        out.addProperty("unBindHtmlUrl", base + "unlink.html");
        return ok(out);
    }

    // ---------------------------------------------------------------- modes, covers, device details

    private static String modeKey(JsonObject content, String type) {
        return "transfer.device.ModeQuery|" + str(content, "chan") + "|" + type;
    }

    private Answer modeSet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        JsonObject mode = new JsonObject();
        mode.addProperty("mode", str(content, "mode"));
        d.settings.put(modeKey(content, str(content, "type")), mode);
        return ok(null);
    }

    /** Each type asked for with the mode last set for it ("" if never); the supported modes are not known here. */
    private Answer modeQuery(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        JsonArray types = new JsonArray();
        for (JsonElement t : array(content, "types")) {
            JsonObject stored = d.settings.get(modeKey(content, t.getAsString()));
            JsonObject o = new JsonObject();
            o.addProperty("type", t.getAsString());
            o.addProperty("mode", stored == null ? "" : str(stored, "mode"));
            o.add("modes", new JsonArray());
            types.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("types", types);
        return ok(out);
    }

    /** Gear levels by type (content or top-level fields: both request forms). */
    private Answer gearSet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = data.has("content") ? content(data) : data;
        JsonObject gear = new JsonObject();
        gear.add("value", content.get("value") == null ? new com.google.gson.JsonPrimitive(0) : content.get("value"));
        d.settings.put("gear|" + str(content, "chan") + "|" + str(content, "type"), gear);
        return ok(null);
    }

    /** Each type asked for with the level last set (0 if never). */
    private Answer gearQuery(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = data.has("content") ? content(data) : data;
        JsonArray list = new JsonArray();
        for (JsonElement t : array(content, "type")) {
            JsonObject stored = d.settings.get("gear|" + str(content, "chan") + "|" + t.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("type", t.getAsString());
            o.addProperty("value", stored == null ? 0 : stored.get("value").getAsInt());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("gear", list);
        return ok(out);
    }

    /**
     * Shared: my devices that I share with someone. Be-shared: devices others share with me
     * (after bindId, at most limit, of ownerId when given).
     */
    private Answer sharedList(Account me, boolean mine, JsonObject data) {
        long after = data.has("bindId") ? data.get("bindId").getAsLong() : 0;
        int limit = data.has("limit") && data.get("limit").getAsInt() > 0 ? data.get("limit").getAsInt() : Integer.MAX_VALUE;
        String ownerId = str(data, "ownerId");
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            boolean match = mine ? d.owner.equals(me.account) && !d.shares.isEmpty()
                    : d.shares.containsKey(me.account) && d.bindId > after
                    && (ownerId.isEmpty() || ownerId.equals(String.valueOf(accounts.get(d.owner).userId)));
            if (match && list.size() < limit) {
                JsonObject o = deviceJson(me, d);
                o.addProperty("ownerAccount", d.owner);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return ok(out);
    }

    /** The rules of each channel the request carries; ChnAlarmPlanGet reads one channel's. */
    private Answer alarmPlanSet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        for (JsonElement c : array(content(data), "channels")) {
            JsonObject plan = new JsonObject();
            plan.add("rules", array(c.getAsJsonObject(), "rules").deepCopy());
            d.settings.put("alarmPlan|" + str(c.getAsJsonObject(), "channelId"), plan);
        }
        return ok(null);
    }

    private Answer alarmPlanGet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject stored = d.settings.get("alarmPlan|" + str(data, "channelId"));
        JsonObject out = new JsonObject();
        out.add("rules", stored == null ? new JsonArray() : stored.get("rules").deepCopy());
        return ok(out);
    }

    /** The account's own push snooze of a device channel and type (each user has theirs). */
    private Answer snoozeSet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String key = "snooze|" + d.deviceId + "|" + str(data, "channelId") + "|" + str(data, "type");
        JsonObject snooze = me.settings.computeIfAbsent(key, k -> new JsonObject());
        snooze.addProperty("enable", str(data, "enable"));
        if (data.has("bellSwitchStatus")) {
            snooze.addProperty("bellSwitchStatus", str(data, "bellSwitchStatus"));
        }
        if (str(data, "snooze").matches("\\d+")) {
            snooze.addProperty("snoozeDuration", Integer.parseInt(str(data, "snooze")));
        }
        return ok(null);
    }

    private Answer snoozeGet(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject stored = me.settings.get("snooze|" + d.deviceId + "|" + str(data, "channelId") + "|" + str(data, "type"));
        JsonObject out = stored == null ? new JsonObject() : stored.deepCopy();
        if (!out.has("enable")) {
            // Never snoozed: the channel's pushes are on.
            out.addProperty("enable", "on");
        }
        if (!out.has("snoozeDuration")) {
            out.addProperty("snoozeDuration", 0);
        }
        return ok(out);
    }

    /** A channel's PTZ collections: Set adds or replaces one by name, Get lists them, Turn needs one to exist. */
    private Answer collection(Account me, String op, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String channelId = str(data, "channelId");
        Map<String, JsonObject> list = d.collections.computeIfAbsent(channelId, k -> new LinkedHashMap<>());
        String urlBase = "http://" + getHostPort() + "/pic/collection/" + d.deviceId + "/" + channelId + "/";
        JsonObject out = new JsonObject();
        switch (op) {
            case "SetCollection": {
                JsonObject c = new JsonObject();
                c.addProperty("name", str(data, "name"));
                c.addProperty("pic", str(data, "pic"));
                c.addProperty("stayTime", data.has("stayTime") ? data.get("stayTime").getAsInt() : 0);
                list.put(str(data, "name"), c);
                out.addProperty("picUrl", str(data, "pic").isEmpty() ? "" : urlBase + md5Hex(str(data, "name")));
                return ok(out);
            }
            case "GetCollection": {
                JsonArray items = new JsonArray();
                for (JsonObject c : list.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(c, "name"));
                    o.addProperty("stayTime", c.get("stayTime").getAsInt());
                    o.addProperty("picUrl", str(c, "pic").isEmpty() ? "" : urlBase + md5Hex(str(c, "name")));
                    items.add(o);
                }
                out.add("collections", items);
                return ok(out);
            }
            case "DeleteCollection":
                for (JsonElement n : array(data, "names")) {
                    list.remove(n.getAsString());
                }
                return ok(null);
            case "RenameCollection": {
                JsonObject c = list.get(str(data, "oldName"));
                if (c == null) {
                    return fail(NOT_FOUND, "no such collection");
                }
                if (list.containsKey(str(data, "newName"))) {
                    return fail(NOT_ALLOWED, "name in use");
                }
                Map<String, JsonObject> renamed = new LinkedHashMap<>();
                for (Map.Entry<String, JsonObject> e : list.entrySet()) {
                    if (e.getValue() == c) {
                        c.addProperty("name", str(data, "newName"));
                        renamed.put(str(data, "newName"), c);
                    } else {
                        renamed.put(e.getKey(), e.getValue());
                    }
                }
                d.collections.put(channelId, renamed);
                return ok(null);
            }
            default:
                return list.containsKey(str(data, "name")) ? ok(null) : fail(NOT_FOUND, "no such collection");
        }
    }

    /** An accessory's linkages are kept as those of the channel "ap:<apId>" of its device. */
    private static JsonObject apLinkData(JsonObject data) {
        JsonObject copy = data.deepCopy();
        copy.addProperty("channelId", "ap:" + str(data, "apId"));
        return copy;
    }

    /** Accessories of a device the account owns: add, delete, rename (or move to toDevice). */
    private Answer apDevice(Account me, String op, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        String apId = str(data, "apId");
        if (apId.isEmpty()) {
            return fail(BAD_REQUEST, "no apId");
        }
        JsonObject ap = d.aps.get(apId);
        if (op.equals("AddAPDevice")) {
            if (ap != null) {
                return fail(ALREADY_BOUND, "accessory added already");
            }
            ap = new JsonObject();
            ap.addProperty("apId", apId);
            ap.addProperty("apName", apId);
            ap.addProperty("apModel", str(data, "apModel"));
            ap.addProperty("apType", str(data, "apType"));
            d.aps.put(apId, ap);
            return ok(null);
        }
        if (ap == null) {
            return fail(NOT_FOUND, "no such accessory");
        }
        if (op.equals("DeleteAPDevice")) {
            d.aps.remove(apId);
            d.linkages.remove("ap:" + apId);
            return ok(null);
        }
        if (!str(data, "apName").isEmpty()) {
            ap.addProperty("apName", str(data, "apName"));
        }
        String to = str(data, "toDevice");
        if (!to.isEmpty() && !to.equals(d.deviceId)) {
            Device target = devices.get(to);
            if (target == null || !target.owner.equals(me.account)) {
                return fail(NOT_ALLOWED, "not your device: " + to);
            }
            d.aps.remove(apId);
            target.aps.put(apId, ap);
        }
        return ok(null);
    }

    /**
     * Ringtones of a device channel by relate type: AddSound adds one (next index), DeleteSound
     * removes one, BellMusicConfig chooses one; the queries list them with the chosen index (0 at first).
     */
    private Answer rings(Account me, String op, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        String relateType = str(content, "relateType");
        JsonObject rings = d.rings.computeIfAbsent(str(content, "chan") + "|" + relateType, k -> {
            JsonObject r = new JsonObject();
            r.addProperty("ringIndex", 0);
            r.add("list", new JsonArray());
            return r;
        });
        JsonArray list = rings.getAsJsonArray("list");
        int index = content.has("index") ? content.get("index").getAsInt() : -1;
        switch (op) {
            case "AddSound": {
                int next = 1;
                for (JsonElement e : list) {
                    next = Math.max(next, e.getAsJsonObject().get("index").getAsInt() + 1);
                }
                JsonObject ring = new JsonObject();
                ring.addProperty("index", next);
                ring.addProperty("name", str(content, "name"));
                ring.addProperty("type", str(content, "type"));
                ring.addProperty("relateType", relateType);
                ring.addProperty("url", str(content, "url"));
                list.add(ring);
                return ok(null);
            }
            case "DeleteSound":
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAsJsonObject().get("index").getAsInt() == index) {
                        list.remove(i);
                        if (rings.get("ringIndex").getAsInt() == index) {
                            rings.addProperty("ringIndex", 0);
                        }
                        return ok(null);
                    }
                }
                return fail(NOT_FOUND, "no such ringtone");
            case "BellMusicConfig":
                rings.addProperty("ringIndex", index);
                return ok(null);
            default:
                return ok(rings.deepCopy());
        }
    }

    private String deviceName(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? "" : d.name;
    }

    /** Doorbells (doors) linked to chimes (bells); both must be devices the account sees. */
    private Answer chime(Account me, String op, JsonObject data) {
        List<String> ids = new ArrayList<>();
        array(data, "bellIds").forEach(e -> ids.add(e.getAsString()));
        for (String id : new String[] {str(data, "doorId"), str(data, "chimeId"), str(data, "bellId")}) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        for (String id : ids) {
            if (!canSee(me, devices.get(id))) {
                return fail(NOT_FOUND, "no such device " + id);
            }
        }
        String doorId = str(data, "doorId");
        JsonArray infos = new JsonArray();
        switch (op) {
            case "LinkageSet":
            case "LinkageDelete":
                for (JsonElement e : array(data, "bellIds")) {
                    String bell = e.getAsString();
                    chimeLinks.removeIf(l -> str(l, "doorbellId").equals(doorId) && str(l, "chimeId").equals(bell));
                    if (op.equals("LinkageSet")) {
                        JsonObject link = new JsonObject();
                        link.addProperty("doorbellId", doorId);
                        link.addProperty("chimeId", bell);
                        chimeLinks.add(link);
                    }
                }
                return ok(null);
            case "LinkageSetV2": {
                // The chime's whole list of doorbells, each with its ringtone.
                String chimeId = str(data, "chimeId");
                chimeLinks.removeIf(l -> str(l, "chimeId").equals(chimeId));
                for (JsonElement e : array(data, "chimeLinkedDoorbellList")) {
                    JsonObject link = new JsonObject();
                    link.addProperty("doorbellId", str(e.getAsJsonObject(), "doorbellId"));
                    link.addProperty("chimeId", chimeId);
                    for (String name : new String[] {"chimeName", "ringtoneIndex", "ringtoneName", "chimeDeviceModel"}) {
                        link.addProperty(name, str(e.getAsJsonObject(), name));
                    }
                    chimeLinks.add(link);
                }
                return ok(null);
            }
            case "LinkageByDoorIdGet":
            case "LinkageByBellIdGet":
                for (JsonObject l : chimeLinks) {
                    JsonObject o = new JsonObject();
                    if (op.equals("LinkageByDoorIdGet") && str(l, "doorbellId").equals(doorId)) {
                        o.addProperty("bellId", str(l, "chimeId"));
                        o.addProperty("bellName", deviceName(str(l, "chimeId")));
                        infos.add(o);
                    } else if (op.equals("LinkageByBellIdGet") && str(l, "chimeId").equals(str(data, "bellId"))) {
                        o.addProperty("doorId", str(l, "doorbellId"));
                        o.addProperty("doorName", deviceName(str(l, "doorbellId")));
                        infos.add(o);
                    }
                }
                break;
            case "LinkedListGet":
                for (JsonObject l : chimeLinks) {
                    boolean byChime = "chimeLinked".equals(str(data, "operate"));
                    if (byChime ? str(l, "chimeId").equals(str(data, "chimeId")) : str(l, "doorbellId").equals(doorId)) {
                        JsonObject o = l.deepCopy();
                        o.addProperty("doorbellName", deviceName(str(l, "doorbellId")));
                        if (str(l, "chimeName").isEmpty()) {
                            o.addProperty("chimeName", deviceName(str(l, "chimeId")));
                        }
                        infos.add(o);
                    }
                }
                break;
            default:
                // LinkedBellTestRing: the chimes would ring; nothing is kept.
                return ok(null);
        }
        JsonObject out = new JsonObject();
        out.add("infos", infos);
        return ok(out);
    }

    /**
     * Shares of an accessory: the owner sets the whole list (friends by userId, with functions) and
     * reads it; a friend drops the share given to them.
     */
    private Answer apShare(Account me, String op, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        String apId = str(data, "apId");
        if (d == null || !d.aps.containsKey(apId)) {
            return fail(NOT_FOUND, "no such accessory");
        }
        Map<String, Share> shares = d.apShares.computeIfAbsent(apId, k -> new LinkedHashMap<>());
        if (op.equals("ApBeSharedDel")) {
            return shares.remove(me.account) == null ? fail(NOT_FOUND, "not shared with you") : ok(null);
        }
        if (!d.owner.equals(me.account)) {
            return fail(NOT_ALLOWED, "not your device");
        }
        if (op.equals("ApShareListSet")) {
            Map<String, Share> set = new LinkedHashMap<>();
            for (JsonElement e : array(data, "shareList")) {
                Account friend = null;
                for (Account a : accounts.values()) {
                    if (String.valueOf(a.userId).equals(str(e.getAsJsonObject(), "userId"))) {
                        friend = a;
                    }
                }
                if (friend == null || friend == me) {
                    return fail(NO_ACCOUNT, "cannot share with " + str(e.getAsJsonObject(), "userId"));
                }
                Share old = shares.get(friend.account);
                Share share = new Share();
                share.account = friend.account;
                share.functions = str(e.getAsJsonObject(), "functions");
                share.shareTime = old == null ? now() : old.shareTime;
                set.put(friend.account, share);
            }
            if (set.size() > ALLOW_SHARE_COUNT) {
                return fail(NOT_ALLOWED, "share limit reached");
            }
            d.apShares.put(apId, set);
            return ok(null);
        }
        JsonArray list = new JsonArray();
        for (Share share : shares.values()) {
            Account friend = accounts.get(share.account);
            JsonObject o = new JsonObject();
            o.addProperty("account", share.account);
            o.addProperty("userId", friend == null ? "" : String.valueOf(friend.userId));
            o.addProperty("nickname", friend == null ? "" : friend.nickname);
            o.addProperty("userIcon", friend == null || friend.avatar.isEmpty() ? "" : avatarUrl(friend));
            o.addProperty("functions", share.functions);
            o.addProperty("shareTime", share.shareTime);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ownerId", String.valueOf(me.userId));
        out.addProperty("allowShareCount", String.valueOf(ALLOW_SHARE_COUNT));
        out.addProperty("shareCount", String.valueOf(shares.size()));
        out.addProperty("leftShareCount", String.valueOf(ALLOW_SHARE_COUNT - shares.size()));
        out.add("shareList", list);
        return ok(out);
    }

    private Answer zoomFocus(Account me, boolean set, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        if (set) {
            JsonObject zoom = new JsonObject();
            zoom.addProperty("zoomFocus", data.has("zoomFocus") ? data.get("zoomFocus").getAsDouble() : 0);
            d.settings.put("zoomFocus|" + str(data, "channelId"), zoom);
            return ok(null);
        }
        JsonArray channels = new JsonArray();
        for (JsonElement c : array(data, "channels")) {
            JsonObject stored = d.settings.get("zoomFocus|" + c.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("channelId", c.getAsInt());
            o.addProperty("zoomFocus", stored == null ? 0 : stored.get("zoomFocus").getAsDouble());
            channels.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("channels", channels);
        return ok(out);
    }

    /** How a channel rings a third-party chime (type 1, 2 or 3; 0 until set) and for how long. */
    private Answer thirdRingType(Account me, boolean set, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        String key = "thirdRingType|" + str(content, "chan");
        if (set) {
            JsonObject ring = new JsonObject();
            ring.addProperty("type", content.has("type") ? content.get("type").getAsInt() : 0);
            ring.addProperty("ringtime", str(content, "ringtime"));
            d.settings.put(key, ring);
            return ok(null);
        }
        JsonObject stored = d.settings.get(key);
        return ok(stored == null ? null : stored.deepCopy());
    }

    /** Door keys of a device: SetDevKeys adds one (a new keyId when none given) or updates it. */
    private Answer doorKeys(Account me, String op, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String keyId = str(data, "keyId");
        if (op.equals("SetDevKeys")) {
            JsonObject key = data.deepCopy();
            key.remove("deviceId");
            if (keyId.isEmpty()) {
                keyId = String.valueOf(d.keys.size() + 1);
                while (d.keys.containsKey(keyId)) {
                    keyId = keyId + "1";
                }
                key.addProperty("keyId", keyId);
            }
            key.addProperty("bManager", false);
            if (!key.has("bHijackAlarm")) {
                key.addProperty("bHijackAlarm", false);
            }
            d.keys.put(keyId, key);
            return ok(null);
        }
        if (op.equals("DeleteDevKeys")) {
            JsonObject key = d.keys.get(keyId);
            if (key == null || (!str(data, "type").isEmpty() && !str(data, "type").equals(str(key, "type")))) {
                return fail(NOT_FOUND, "no such key");
            }
            d.keys.remove(keyId);
            return ok(null);
        }
        JsonArray list = new JsonArray();
        d.keys.values().forEach(k -> list.add(k.deepCopy()));
        JsonObject out = new JsonObject();
        out.add("keys", list);
        return ok(out);
    }

    /**
     * The device's stream encryption key: Verify checks a key and gives an access token; Add sets
     * the key (replacing one needs that token); Delete removes it with the token.
     */
    private Answer secretKey(Account me, String op, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        if (op.equals("SecretKeyVerify")) {
            boolean valid = !d.secretKey.isEmpty() && d.secretKey.equals(str(data, "secretKey"));
            JsonObject out = new JsonObject();
            out.addProperty("valid", valid);
            if (valid) {
                d.secretToken = newSecret();
                out.addProperty("accessToken", d.secretToken);
                out.addProperty("expires", 600);
            }
            return ok(out);
        }
        if (!d.secretKey.isEmpty() && (d.secretToken.isEmpty() || !d.secretToken.equals(str(data, "accessToken")))) {
            return fail(NOT_ALLOWED, "key check needed first");
        }
        d.secretKey = op.equals("SecretKeyAdd") ? str(data, "secretKey") : "";
        d.secretToken = "";
        return ok(null);
    }

    /** The channel's memory card recordings overlapping beginTime..endTime, of the type asked ("all": any), from the start-th (1: first), at most limit. */
    private Answer localRecords(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String type = str(data, "type");
        JsonArray records = new JsonArray();
        // start counts from 1, as the app pages
        int skip = data.has("start") ? Math.max(data.get("start").getAsInt() - 1, 0) : 0;
        int limit = data.has("limit") && data.get("limit").getAsInt() > 0 ? data.get("limit").getAsInt() : Integer.MAX_VALUE;
        for (JsonObject r : d.localRecords) {
            // times of one format compare as text
            if (str(r, "channelId").equals(str(data, "channelId")) && str(r, "endTime").compareTo(str(data, "beginTime")) >= 0
                    && str(r, "beginTime").compareTo(str(data, "endTime")) <= 0 && ("all".equals(type) || type.equals(str(r, "type")))
                    && skip-- <= 0 && records.size() < limit) {
                JsonObject out = r.deepCopy();
                out.remove("channelId");
                out.addProperty("fileLength", 1024);
                out.addProperty("streamType", "0");
                records.add(out);
            }
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        return ok(out);
    }

    /** The channel's cloud recordings in localBeginTime..localEndTime, newest first, at most count; type "1001" human ones only. */
    private Answer cloudRecords(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        int count = data.has("count") && data.get("count").getAsInt() > 0 ? data.get("count").getAsInt() : Integer.MAX_VALUE;
        JsonArray records = new JsonArray();
        for (int i = d.cloudRecords.size() - 1; i >= 0 && records.size() < count; i--) {
            JsonObject r = d.cloudRecords.get(i);
            if (str(r, "channelId").equals(str(data, "channelId")) && str(r, "localEndTime").compareTo(str(data, "localBeginTime")) >= 0
                    && str(r, "localBeginTime").compareTo(str(data, "localEndTime")) <= 0
                    && (!"1001".equals(str(data, "type")) || "human".equals(str(r, "type")))) {
                JsonObject out = r.deepCopy();
                out.remove("channelId");
                out.addProperty("region", "");
                out.addProperty("size", 1024);
                out.addProperty("recordPath", "/" + d.deviceId + "/" + str(r, "recordId"));
                out.addProperty("thumbUrl", "");
                out.addProperty("encryptMode", 0);
                records.add(out);
            }
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        return ok(out);
    }

    /** The download address of one of the device's cloud recordings. */
    private Answer cloudRecordUrl(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        for (JsonObject r : d.cloudRecords) {
            if (str(r, "recordId").equals(str(data, "recordId"))) {
                JsonObject out = new JsonObject();
                out.addProperty("url", "http://" + getHostPort() + "/cloud/" + d.deviceId + "/" + str(r, "recordId") + ".m3u8");
                out.addProperty("token", newSecret());
                return ok(out);
            }
        }
        return fail(NOT_FOUND, "no such record");
    }

    /**
     * The media relay's address for a channel's live, talk or record stream: rtsp://<this host>/<kind>/<device>/<channel>
     * with the stream, record or time span asked for. Only a channel of a device the account sees gets one.
     */
    private Answer streamUrl(Account me, String kind, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        if (!d.channels.containsKey(str(data, "channelId"))) {
            return fail(NOT_FOUND, "no such channel");
        }
        String path = kind.toLowerCase(Locale.US) + "/" + d.deviceId + "/" + str(data, "channelId") + "/"
                + (data.has("recordId") ? "record" + str(data, "recordId")
                : data.has("startTime") ? str(data, "startTime") + "-" + str(data, "endTime") : "stream" + str(data, "streamId"));
        // a talk asked for over HTTP (type DHHTTP) gets an HTTP address, every other stream RTSP
        String scheme = "DHHTTP".equals(str(data, "type")) ? "http" : "rtsp";
        JsonObject out = new JsonObject();
        out.addProperty("resource", scheme + "://" + getHostPort() + "/" + path);
        out.addProperty("tls_resource", scheme + "s://" + getHostPort() + "/" + path);
        return ok(out);
    }

    /** Channel linkages: another device channel the account sees, linked to this one. */
    private Answer linkage(Account me, String op, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        // A channel id naming one of the device's accessories reads that accessory's linkages.
        String owner = d.aps.containsKey(str(data, "channelId")) ? "ap:" + str(data, "channelId") : str(data, "channelId");
        Map<String, JsonObject> links = d.linkages.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        if (op.equals("DeviceLinkagesGet")) {
            JsonArray list = new JsonArray();
            links.values().forEach(l -> list.add(l.deepCopy()));
            JsonObject out = new JsonObject();
            out.add("linkages", list);
            return ok(out);
        }
        if (op.equals("DeviceLinkagesDel")) {
            for (JsonElement e : array(data, "linkages")) {
                links.remove(str(e.getAsJsonObject(), "linkDeviceId") + "|" + str(e.getAsJsonObject(), "linkChannelId"));
            }
            return ok(null);
        }
        if (!canSee(me, devices.get(str(data, "linkDeviceId")))) {
            return fail(NOT_FOUND, "no such device to link");
        }
        JsonObject link = new JsonObject();
        link.addProperty("linkDeviceId", str(data, "linkDeviceId"));
        link.addProperty("linkChannelId", str(data, "linkChannelId"));
        link.addProperty("hasPreset", data.has("hasPreset") ? data.get("hasPreset").getAsInt() : 0);
        links.put(str(data, "linkDeviceId") + "|" + str(data, "linkChannelId"), link);
        return ok(null);
    }

    /**
     * Each channel of the account's own devices with how many linkages (of any device channel or
     * accessory) name it, of at most LINKS_PER_CHANNEL.
     */
    private Answer channelLinkNum(Account me) {
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            if (!d.owner.equals(me.account)) {
                continue;
            }
            for (String channelId : d.channels.keySet()) {
                int num = 0;
                for (Device from : devices.values()) {
                    for (Map<String, JsonObject> links : from.linkages.values()) {
                        num += links.containsKey(d.deviceId + "|" + channelId) ? 1 : 0;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("deviceId", d.deviceId);
                o.addProperty("channelId", channelId);
                o.addProperty("num", num);
                o.addProperty("maxNum", LINKS_PER_CHANNEL);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("linkages", list);
        return ok(out);
    }

    /**
     * A channel's public live page: Create opens it for publicTime, Update changes time and enable,
     * Get reads it (the stand-in has no stream server: no streams), Del closes it.
     */
    private Answer publicLive(Account me, String op, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        String channelId = str(data, "channelId");
        JsonObject live = d.publicLives.get(channelId);
        if (op.equals("CreatePublicLive")) {
            String token = newSecret();
            live = new JsonObject();
            live.addProperty("token", token);
            live.addProperty("page", "http://" + getHostPort() + "/live/" + token);
            live.addProperty("enable", "on");
            d.publicLives.put(channelId, live);
        }
        if (live == null) {
            return fail(NOT_FOUND, "no public live");
        }
        if (!op.equals("CreatePublicLive") && !str(data, "token").isEmpty() && !str(data, "token").equals(str(live, "token"))) {
            return fail(NOT_ALLOWED, "wrong token");
        }
        if (op.equals("DelPublicLive")) {
            d.publicLives.remove(channelId);
            return ok(null);
        }
        if (data.has("publicTime")) {
            live.addProperty("publicTime", data.get("publicTime").getAsLong());
        }
        if (!str(data, "enable").isEmpty()) {
            live.addProperty("enable", str(data, "enable"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", str(live, "page"));
        if (op.equals("GetPublicLive")) {
            out.addProperty("publicTime", live.has("publicTime") ? live.get("publicTime").getAsLong() : 0);
            out.add("streams", new JsonArray());
        }
        return ok(out);
    }

    private String coverUrl(Device d, String channelId) {
        return "http://" + getHostPort() + "/pic/" + d.deviceId + "/" + channelId;
    }

    private Answer coverSet(Account me, JsonObject data) {
        Device d = ownDevice(me, data);
        if (d == null) {
            return fail(NOT_ALLOWED, "not your device");
        }
        String channelId = str(data, "channelId");
        if (!d.channels.containsKey(channelId)) {
            return fail(NOT_FOUND, "no such channel");
        }
        JsonObject cover = new JsonObject();
        cover.addProperty("picType", str(data, "picType"));
        cover.addProperty("pictureData", str(data, "pictureData"));
        d.covers.put(channelId, cover);
        JsonObject out = new JsonObject();
        out.addProperty("picUrl", coverUrl(d, channelId));
        return ok(out);
    }

    /**
     * GET /pic/<deviceId>/<channelId>, /pic/avatar/<userId> or /pic/collection/<deviceId>/<channelId>/<md5 of name>:
     * the cover, avatar or collection picture as sent (Base64 decoded when it is Base64). */
    private void handlePicture(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/pic/".length()).split("/");
        byte[] bytes = null;
        synchronized (this) {
            Device d = parts.length == 2 ? devices.get(parts[0]) : null;
            JsonObject cover = d == null ? null : d.covers.get(parts[1]);
            String picture = cover == null ? null : str(cover, "pictureData");
            if (parts.length == 2 && parts[0].equals("avatar")) {
                for (Account a : accounts.values()) {
                    if (String.valueOf(a.userId).equals(parts[1]) && !a.avatar.isEmpty()) {
                        picture = a.avatar;
                    }
                }
            }
            if (parts.length == 4 && parts[0].equals("collection") && devices.containsKey(parts[1])) {
                for (JsonObject c : devices.get(parts[1]).collections.getOrDefault(parts[2], new HashMap<>()).values()) {
                    if (md5Hex(str(c, "name")).equals(parts[3]) && !str(c, "pic").isEmpty()) {
                        picture = str(c, "pic");
                    }
                }
            }
            if (picture != null) {
                try {
                    bytes = Base64.getMimeDecoder().decode(picture);
                } catch (IllegalArgumentException e) {
                    bytes = picture.getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Answer devicesByIds(Account me, JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(data, "deviceIds")) {
            Device d = devices.get(e.getAsString());
            if (canSee(me, d)) {
                list.add(deviceJson(me, d));
            }
        }
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return ok(out);
    }

    // ---------------------------------------------------------------- Wi-Fi

    /** Signal strength as the cloud words each intensity 0-5. */
    private static final String[] SIGNAL = {"0%", "10%", "30%", "60%", "80%", "100%"};

    /**
     * The device's Wi-Fi: the network it is on, the networks it sees, and a switch to one of those
     * ("on"), which it keeps.
     */
    private Answer wifi(Account me, String what, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject out = new JsonObject();
        switch (what) {
            case "WifiCurrentConnectionInfo": {
                JsonObject on = d.wifis.get(d.wifi);
                out.addProperty("SSID", d.wifi);
                out.addProperty("linkEnable", true);
                out.addProperty("intensity", on.get("intensity").getAsInt());
                out.addProperty("sigStrength", SIGNAL[on.get("intensity").getAsInt()]);
                // 2.4 GHz ("0" is 5 GHz)
                out.addProperty("channel", "1");
                return ok(out);
            }
            case "WifiInfos": {
                JsonArray infos = new JsonArray();
                for (JsonObject network : d.wifis.values()) {
                    JsonObject info = network.deepCopy();
                    info.addProperty("status", network.get("SSID").getAsString().equals(d.wifi) ? "connected" : "disconnected");
                    infos.add(info);
                }
                out.addProperty("enable", "true");
                out.add("infos", infos);
                return ok(out);
            }
            default: {
                String ssid = str(content(data), "SSID");
                if (!d.wifis.containsKey(ssid)) {
                    return fail(NOT_FOUND, "the device sees no such network");
                }
                if ("on".equals(str(content(data), "link"))) {
                    d.wifi = ssid;
                }
                return ok(null);
            }
        }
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
        JsonObject content = content(data);
        JsonObject stored = settings.get(settingKey(row, data, content));
        if (stored == null && first(data, content, "channelId", "chan").isEmpty()) {
            // A read that names no channel gets the value a channel's write left (the device keeps one).
            String rest = "|" + first(data, content, "apId", "accessoryId") + "|" + first(data, content, "type");
            for (Map.Entry<String, JsonObject> e : settings.entrySet()) {
                if (e.getKey().startsWith(row[1] + "|") && e.getKey().endsWith(rest)
                        && e.getKey().length() > row[1].length() + rest.length()) {
                    stored = e.getValue();
                    break;
                }
            }
        }
        JsonObject out = stored == null ? new JsonObject() : stored.deepCopy();
        for (int i = 2; i < row.length; i++) {
            if (!out.has(row[i])) {
                out.add(row[i], new JsonArray());
            }
        }
        if (row == MOTION && !out.has("row")) {
            // The device's detection grid, 18 rows of 22 cells; none set until the app saves some.
            out.addProperty("row", 18);
            out.addProperty("column", 22);
            if (!out.has("region")) {
                out.addProperty("region", String.join(",", Collections.nCopies(18, "0")));
            }
        }
        if (row[1].equals("transfer.time.TimeGet") && !out.has("time")) {
            out.addProperty("time", now());
        }
        return ok(out);
    }

    /**
     * A channel's light linkage, one entry per event type: a config changes the fields each of its
     * entries names, a query answers the entries of the types it names (none the device has not reported).
     */
    private Answer light(Account me, String list, boolean config, JsonObject data) {
        Map<String, JsonObject> settings = settingsOf(me, data);
        if (settings == null) {
            return fail(NOT_FOUND, "no such device");
        }
        JsonObject content = content(data);
        String channelId = first(data, content, "channelId");
        if (config) {
            for (JsonElement e : array(content, list)) {
                lightKeep(settings, list, channelId, e.getAsJsonObject());
            }
            return ok(null);
        }
        JsonArray out = new JsonArray();
        JsonElement asked = content.get(list);
        for (JsonElement type : asked != null && asked.isJsonObject() ? array(asked.getAsJsonObject(), "type") : new JsonArray()) {
            JsonObject kept = settings.get(list + "|" + channelId + "|" + type.getAsString());
            if (kept != null) {
                out.add(kept.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(list, out);
        return ok(answer);
    }

    private static void lightKeep(Map<String, JsonObject> settings, String list, String channelId, JsonObject entry) {
        JsonObject kept = settings.computeIfAbsent(list + "|" + channelId + "|" + str(entry, "type"), k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
            kept.add(e.getKey(), e.getValue().deepCopy());
        }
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
        if (a.apId != null) {
            o.addProperty("hasLinkage", !a.linked.isEmpty());
        }
        return o;
    }

    /** A channel's alarms, or with ap an accessory's (apId), newest first. */
    private Answer alarmList(Account me, JsonObject data, boolean ap) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        String channelId = str(data, ap ? "apId" : "channelId");
        String begin = str(data, "beginTime");
        String end = str(data, "endTime");
        long beginId = data.has("beginAlarmId") ? data.get("beginAlarmId").getAsLong() : 0;
        long endId = data.has("endAlarmId") ? data.get("endAlarmId").getAsLong() : 0;
        int count = data.has("count") && data.get("count").getAsInt() > 0 ? data.get("count").getAsInt() : Integer.MAX_VALUE;
        List<Alarm> found = new ArrayList<>(alarms.values());
        java.util.Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (Alarm a : found) {
            if (!a.deviceId.equals(d.deviceId) || (a.apId != null) != ap || (!channelId.isEmpty() && !channelId.equals(a.channelId))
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
        if (ap && d.aps.containsKey(channelId)) {
            out.addProperty("apType", str(d.aps.get(channelId), "apType"));
        }
        out.add("alarms", list);
        return ok(out);
    }

    /** The camera alarms linked to an accessory alarm (its linkage), with their devices' channel names. */
    private Answer apLinkage(Account me, JsonObject data) {
        Alarm ap = alarms.get(data.has("alarmId") ? data.get("alarmId").getAsLong() : -1);
        if (ap == null || ap.apId == null || !canSee(me, devices.get(ap.deviceId))) {
            return fail(NOT_FOUND, "no such alarm");
        }
        JsonArray list = new JsonArray();
        for (long id : ap.linked) {
            Alarm a = alarms.get(id);
            if (a != null) {
                Device d = devices.get(a.deviceId);
                JsonObject o = alarmJson(a);
                o.addProperty("deviceId", a.deviceId);
                o.addProperty("name", d.channels.getOrDefault(a.channelId, d.name));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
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
        // (the accessory's alarms, DeleteApAlarmMessage, by their ids as well)
        for (JsonElement e : array(data, "alarmIds")) {
            ids.add(e.getAsLong());
        }
        for (JsonElement e : array(data, "alarmIdsStr")) {
            ids.add(Long.parseLong(e.getAsString()));
        }
        alarms.values().removeIf(a -> a.deviceId.equals(d.deviceId) && ids.contains(a.alarmId));
        return ok(null);
    }

    private Answer alarmDeleteByTime(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        // A channel's alarms, or an accessory's (apId).
        boolean ap = data.has("apId");
        String channelId = str(data, ap ? "apId" : "channelId");
        String begin = str(data, "beginTime");
        String end = str(data, "endTime");
        alarms.values().removeIf(a -> a.deviceId.equals(d.deviceId) && (a.apId != null) == ap && (channelId.isEmpty() || channelId.equals(a.channelId))
                && (begin.isEmpty() || a.time.compareTo(begin) >= 0) && (end.isEmpty() || a.time.compareTo(end) <= 0));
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

    /** Latest alarm of each channel asked for (all channels when the list names none but "-1"). */
    private Answer latestAlarms(Account me, JsonObject data) {
        JsonArray alarmList = new JsonArray();
        for (JsonElement e : array(data, "deviceList")) {
            JsonObject target = e.getAsJsonObject();
            Device d = devices.get(str(target, "deviceId"));
            if (!canSee(me, d)) {
                continue;
            }
            Set<String> wanted = new HashSet<>();
            for (JsonElement c : array(target, "channelIds")) {
                if (!"-1".equals(c.getAsString())) {
                    wanted.add(c.getAsString());
                }
            }
            Map<String, Alarm> latest = new TreeMap<>();
            Map<String, Alarm> latestAp = new TreeMap<>();
            for (Alarm a : alarms.values()) {
                if (a.deviceId.equals(d.deviceId) && a.apId != null) {
                    latestAp.put(a.apId, a);
                } else if (a.deviceId.equals(d.deviceId) && (wanted.isEmpty() || wanted.contains(a.channelId))) {
                    latest.put(a.channelId, a);
                }
            }
            JsonArray chnAlarms = new JsonArray();
            for (Alarm a : latest.values()) {
                JsonObject o = alarmJson(a);
                o.addProperty("name", d.channels.getOrDefault(a.channelId, d.name));
                o.addProperty("unread", a.readBy.contains(me.account) ? 0 : 1);
                chnAlarms.add(o);
            }
            JsonArray apAlarms = new JsonArray();
            for (Alarm a : latestAp.values()) {
                JsonObject o = alarmJson(a);
                JsonObject apInfo = d.aps.get(a.apId);
                o.addProperty("apId", a.apId);
                o.addProperty("name", apInfo == null ? a.apId : str(apInfo, "apName"));
                o.addProperty("apType", apInfo == null ? "" : str(apInfo, "apType"));
                o.addProperty("unread", a.readBy.contains(me.account) ? 0 : 1);
                apAlarms.add(o);
            }
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", d.deviceId);
            item.add("chnAlarms", chnAlarms);
            item.add("apAlarms", apAlarms);
            alarmList.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("alarmList", alarmList);
        return ok(out);
    }

    /**
     * Home page alarms: of each device and channel asked for, the alarms with the ids given, or
     * all of the channel's (newest first) when it names none.
     */
    private Answer homepageAlarms(Account me, JsonObject data) {
        JsonArray alarmList = new JsonArray();
        for (JsonElement e : array(data, "deviceList")) {
            Device d = devices.get(str(e.getAsJsonObject(), "deviceId"));
            if (!canSee(me, d)) {
                continue;
            }
            JsonArray chnAlarms = new JsonArray();
            for (JsonElement c : array(e.getAsJsonObject(), "channelIds")) {
                String channelId = str(c.getAsJsonObject(), "channalId");
                Set<String> ids = new HashSet<>();
                array(c.getAsJsonObject(), "alarmId").forEach(id -> ids.add(id.getAsString()));
                JsonArray list = new JsonArray();
                for (Alarm a : alarms.descendingMap().values()) {
                    if (a.deviceId.equals(d.deviceId) && a.apId == null && a.channelId.equals(channelId)
                            && (ids.isEmpty() || ids.contains(String.valueOf(a.alarmId)))) {
                        list.add(alarmJson(a));
                    }
                }
                JsonObject chn = new JsonObject();
                chn.addProperty("channelId", channelId);
                chn.addProperty("channelName", d.channels.getOrDefault(channelId, ""));
                chn.add("alarms", list);
                chnAlarms.add(chn);
            }
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", d.deviceId);
            item.add("chnAlarms", chnAlarms);
            item.add("apAlarms", new JsonArray());
            alarmList.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("alarmList", alarmList);
        return ok(out);
    }

    /**
     * Days with alarms in the month of endTime ("yyyy-MM-dd ..."): one character a day, '1' when
     * the device channel (or, asked for "apAlarm", the accessory) has an alarm that day.
     */
    private Answer alarmBitmap(Account me, JsonObject data) {
        Device d = devices.get(str(data, "deviceId"));
        if (!canSee(me, d)) {
            return fail(NOT_FOUND, "no such device");
        }
        // endTime as "yyyy-MM-dd HH:mm:ss" or as the app sends it, "yyyyMMdd'T'HHmmss".
        String end = str(data, "endTime");
        if (end.matches("\\d{8}T.*")) {
            end = end.substring(0, 4) + "-" + end.substring(4, 6);
        }
        java.time.YearMonth month = end.length() >= 7 ? java.time.YearMonth.parse(end.substring(0, 7))
                : java.time.YearMonth.now();
        char[] days = "0".repeat(month.lengthOfMonth()).toCharArray();
        String channelId = str(data, "channelId");
        for (Alarm a : alarms.values()) {
            if ("apAlarm".equals(str(data, "requestType")) == (a.apId != null) && a.deviceId.equals(d.deviceId)
                    && (channelId.isEmpty() || channelId.equals(a.channelId)) && a.time.startsWith(month.toString())
                    && a.time.length() >= 10) {
                days[Integer.parseInt(a.time.substring(8, 10)) - 1] = '1';
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("bitmap", new String(days));
        return ok(out);
    }

    /** Newest message of each type asked for; the stand-in holds system messages only. */
    private Answer latestMessages(JsonObject data) {
        JsonArray messages = new JsonArray();
        for (JsonElement t : array(data, "msgType")) {
            if ("SystemMessage".equalsIgnoreCase(t.getAsString()) && !systemMessages.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("msgId", systemMessages.lastKey());
                o.addProperty("msgType", t.getAsString());
                messages.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("messages", messages);
        return ok(out);
    }

    /** The client's x-pcs-client-ua header (Base64 JSON), empty when unreadable. */
    private static JsonObject clientUa(String header) {
        try {
            return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** No newer app is published on the stand-in: the latest version is the one the client runs. */
    private Answer upgradeInfo(HttpExchange exchange) {
        String version = str(clientUa(header(exchange, "x-pcs-client-ua")), "clientVersion");
        JsonObject out = new JsonObject();
        out.addProperty("lastVersion", version);
        out.addProperty("baseVersion", version);
        out.addProperty("forceUpgrade", false);
        out.addProperty("apkUrl", "");
        out.addProperty("updateInfo", "");
        out.addProperty("publishTime", "");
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
