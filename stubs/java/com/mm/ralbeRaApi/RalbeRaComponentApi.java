package com.mm.ralbeRaApi;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saasmodule.SaasTelberenClient;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.UserDeviceBind;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Stand-in for the maker's native component SDK (com.mm.ralbeRaApi.RalbeRaComponentApi, a native
 * library, not served).
 *
 * Pure helpers are computed here with the JDK. The SDK's cipher format is its own; this stand-in
 * uses a plain one: AES/CBC/PKCS5Padding with a zero IV, the key being the MD5 (AesEncrypt, AES-128)
 * or the SHA-256 (AesEncrypt256, AES-256) of the key text in UTF-8, the cipher text in standard
 * Base64. Equal inputs give equal cipher texts, as stored values are compared. A decryption that
 * fails (wrong key, not Base64) gives "", as does a null text. GenerateAuthorization signs with
 * HMAC-SHA256 (also a plain choice, see there).
 *
 * Settings (SDK config, client info, user agent, token, CA, server addresses, SSL flag, listener)
 * are kept as given. The add-device calls (CheckDeviceInfo, BindDevice, and the device names
 * ModifyDeviceInfo or SetDeviceNameInfo set) and the device share calls (DeviceShare, DeviceUnShare,
 * GetDeviceShare) are kept by the same cloud the app signs in to, so they go through the app's own
 * cloud client (its session, its server setting) and answer in the SDK's JSON form: Result 20000
 * ("Success", with the fields the app reads, "Users" for the share list), or the cloud's refusal.
 * Every other device and cloud call goes through the maker's servers and P2P relays by serial
 * number, which no stand-in here serves (the device network SDK stand-in reaches its stand-in by
 * other ways): each such call answers {"Result":code,"Msg":text} with NOT_REACHABLE, which
 * GetErrorCode then returns too.
 */
public class RalbeRaComponentApi {
    /** Network error, device or service not reachable (0x80000002, as the device network SDK). */
    static final int NOT_REACHABLE = 0x80000000 | 2;
    static final int SUCCESS = 20000;
    /** The account to share with is unknown to the cloud. */
    static final int USER_NOT_EXIST = 40207;
    /** The app's cloud client's code for the cloud's "no such account" answer. */
    private static final int CLOUD_NO_ACCOUNT = 23003;
    private static final int CLOUD_TIMEOUT = 15000;

    private static final RalbeRaComponentApi INSTANCE = new RalbeRaComponentApi();

    private final Map<String, Object> settings = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile ISdkListener listener;
    private volatile int lastError;

    public static RalbeRaComponentApi instance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- settings

    public void InitRalbeRaSDK(String config) {
        put("config", config);
    }

    public void SetUseSSL(boolean useSsl) {
        settings.put("useSsl", useSsl);
    }

    public void SetClientInfo(String clientInfo) {
        put("clientInfo", clientInfo);
    }

    public void SetUserAgent(String userAgent) {
        put("userAgent", userAgent);
    }

    public void SetToken(String token, String userName, String secret) {
        put("token", token);
        put("userName", userName);
        put("secret", secret);
    }

    public void SetCaInfo(boolean enable, String caInfo) {
        settings.put("caEnable", enable);
        put("caInfo", caInfo);
    }

    public void SetListener(ISdkListener listener) {
        this.listener = listener;
    }

    public void SetCfsSvrInfo(String host, int port) {
        putServer("cfs", host, port);
    }

    public void SetApsSvrInfo(String host, int port) {
        putServer("aps", host, port);
    }

    public void SetCSSvrInfo(String host, int port) {
        putServer("cs", host, port);
    }

    public void SetFaqSvrInfo(String host, int port) {
        putServer("faq", host, port);
    }

    public void SetVqsSvrInfo(String host, int port) {
        putServer("vqs", host, port);
    }

    public void SetUadSvrInfo(String host, int port) {
        putServer("uad", host, port);
    }

    public void SetWebSvrInfo(String host, int port) {
        putServer("web", host, port);
    }

    public void SetDusSvrInfo(String host, int port) {
        putServer("dus", host, port);
    }

    public void SetMssSvrInfo(String host, int port) {
        putServer("mss", host, port);
    }

    public void SetMtsSvrInfo(String host, int port) {
        putServer("mts", host, port);
    }

    public void SetUsvSvrInfo(String host, int port) {
        putServer("usv", host, port);
    }

    /** The error code of the last call that failed on this SDK. */
    public int GetErrorCode() {
        return lastError;
    }

    // ---------------------------------------------------------------- pure helpers

    public String AesEncrypt(String key, String text) {
        return encrypt(digest("MD5", key), text);
    }

    public String AesDecrypt(String key, String cipherText) {
        return decrypt(digest("MD5", key), cipherText);
    }

    public String AesEncrypt256(String key, String text) {
        return encrypt(digest("SHA-256", key), text);
    }

    public String AesDecrypt256(String key, String cipherText) {
        return decrypt(digest("SHA-256", key), cipherText);
    }

    /**
     * {"timestamp":seconds,"nonce":32 hex digits,"sign":Base64 HMAC-SHA256 keyed with accountKey
     * over credential + timestamp + nonce}. The SDK's signing rule is its own; this is a plain one.
     * Without a credential or key the answer is "" (no fields).
     */
    public String GenerateAuthorization(String credential, String accountKey) {
        if (credential == null || credential.isEmpty() || accountKey == null || accountKey.isEmpty()) {
            return "";
        }
        long timestamp = System.currentTimeMillis() / 1000;
        byte[] nonceBytes = new byte[16];
        random.nextBytes(nonceBytes);
        StringBuilder nonce = new StringBuilder();
        for (byte b : nonceBytes) {
            nonce.append(String.format("%02x", b & 0xFF));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(accountKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((credential + timestamp + nonce).getBytes(StandardCharsets.UTF_8));
            return "{\"timestamp\":\"" + timestamp + "\",\"nonce\":\"" + nonce + "\",\"sign\":\""
                    + Base64.getEncoder().encodeToString(sign) + "\"}";
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- device and cloud calls

    /**
     * What the cloud knows of the device: Family, Class, PairMode (bit mask), deviceModel, DevExist,
     * On-Off-Line (1 online) and Users (the account it is bound to). PlatForm 1: the online state
     * is the cloud's, not the P2P component's.
     */
    public String CheckDeviceInfo(String sn, String json) {
        try {
            UserDeviceInfoToBindGet.ResponseData info = deviceToBind(sn);
            JSONObject out = success().put("PlatForm", 1)
                    .put("DevExist", info.deviceExist)
                    .put("On-Off-Line", "online".equals(info.status) ? 1 : 0);
            if ("true".equals(info.deviceExist)) {
                out.put("Family", info.family).put("Class", info.deviceType)
                        .put("PairMode", Integer.parseInt(info.wifiConfigMode)).put("deviceModel", info.deviceModel);
            }
            if ("bind".equals(info.bindStatus)) {
                out.put("Users", new JSONArray().put(info.userAccount));
            }
            return out.toString();
        } catch (BusinessException e) {
            return failed(e);
        } catch (JSONException e) {
            return notReachable();
        }
    }

    /** Binds the device to the signed-in account with the login json carries (DevUser, DevPwd). */
    public String BindDevice(String sn, String json) {
        try {
            JSONObject login = new JSONObject(json);
            UserDeviceBind bind = new UserDeviceBind();
            bind.data.deviceId = sn;
            bind.data.deviceUsername = login.optString("DevUser");
            bind.data.devicePassword = login.optString("DevPwd");
            UserDeviceBind.Response bound = SaasTelberenClient.getInstance().requestWithTimeout(bind, CLOUD_TIMEOUT);
            UserDeviceInfoToBindGet.ResponseData info = deviceToBind(sn);
            return success().put("PlatForm", 1).put("DevType", info.deviceType).put("Serial", info.deviceModel)
                    .put("Name", bound.data.deviceName).put("deviceModel", info.deviceModel).toString();
        } catch (BusinessException e) {
            return failed(e);
        } catch (JSONException e) {
            return notReachable();
        }
    }

    public String UnBindDevice(String sn, String json) {
        return notReachable();
    }

    public String DeviceWakeUp(String sn, String json) {
        return notReachable();
    }

    /** A new device name ({"DevName":...}) goes to the cloud; other device settings are not held here. */
    public String ModifyDeviceInfo(String sn, String json) {
        try {
            String name = new JSONObject(json).optString("DevName");
            return name.isEmpty() ? notReachable() : rename(sn, null, name);
        } catch (JSONException e) {
            return notReachable();
        }
    }

    public String ModifyDevicePasswd(String sn, String json) {
        return notReachable();
    }

    public String UpdateDeviceImage(String sn, byte[] image, int length) {
        return notReachable();
    }

    /** {"devName":...} renames the device, {"channels":[{"channelId","channelName"}]} its channels. */
    public String SetDeviceNameInfo(String sn, String json) {
        try {
            JSONObject names = new JSONObject(json);
            JSONArray channels = names.optJSONArray("channels");
            String result = names.has("devName") ? rename(sn, null, names.getString("devName")) : notReachable();
            for (int i = 0; channels != null && i < channels.length(); i++) {
                result = rename(sn, channels.getJSONObject(i).optString("channelId"), channels.getJSONObject(i).optString("channelName"));
            }
            return result;
        } catch (JSONException e) {
            return notReachable();
        }
    }

    public String GetDeviceAbilityStatus(String sn, String json) {
        return notReachable();
    }

    public String SetDeviceAbilityStatus(String sn, String json) {
        return notReachable();
    }

    public String GetDeviceCapabilitySet(String sn, String channelId, String json) {
        return notReachable();
    }

    public String GetDeviceAlarmChannelStatus(String sn, String json) {
        return notReachable();
    }

    public String SetDeviceAlarmChannelStatus(String sn, String json) {
        return notReachable();
    }

    public String GetAlarmChannelNum(String sn, String json) {
        return notReachable();
    }

    public String GetDeviceAlarmRange(String sn, String channel, String json) {
        return notReachable();
    }

    public String SetDeviceAlarmRange(String sn, String channel, String json) {
        return notReachable();
    }

    public String GetDevicePir(String sn, String json) {
        return notReachable();
    }

    public String SetDevicePir(String sn, String json) {
        return notReachable();
    }

    public String GetRecvHumanDectect(String json) {
        return notReachable();
    }

    public String ConfigHumanDetect(String json) {
        return notReachable();
    }

    public String GetDeviceTimeInfo(String sn) {
        return notReachable();
    }

    public String SetDeviceTimeInfo(String sn, String json) {
        return notReachable();
    }

    public String GetDeviceTimeZone(String sn, String json) {
        return notReachable();
    }

    public String SetDeviceTimeZone(String sn, String json) {
        return notReachable();
    }

    public String GetVideoDirection(String sn, String channelId, String json) {
        return notReachable();
    }

    public String SetVideoDirection(String sn, String channelId, String json) {
        return notReachable();
    }

    public String MoveDevicePTZLocation(String sn, int channel, String json) {
        return notReachable();
    }

    public String GetDeviceStorageCapacity(String sn, String json) {
        return notReachable();
    }

    public String FormatDeviceStorage(String sn, String json) {
        return notReachable();
    }

    public String QueryStorageConf(String sn, String json) {
        return notReachable();
    }

    public String AlterStorageConf(String sn, String json) {
        return notReachable();
    }

    public String GetLocalRecordPlan(String sn, String json) {
        return notReachable();
    }

    public String SetLocalRecordPlan(String sn, String json) {
        return notReachable();
    }

    public String GetLocalRecordMedia(String sn, String json) {
        return notReachable();
    }

    public String SetLocalRecordMedia(String sn, String json) {
        return notReachable();
    }

    public String GetDeviceLocalRecord(String sn, int channel, String json) {
        return notReachable();
    }

    public String GetCloudPackage(String sn, int channel, String json) {
        return notReachable();
    }

    public String CheckRecordCryptKey(String sn, String json) {
        return notReachable();
    }

    public String SetRecordCryptKey(String sn, String key) {
        return notReachable();
    }

    public String SetDeviceShareStream(String sn, String json) {
        return notReachable();
    }

    /** Shares the device with each account of json's "Users" through the app's cloud (UserInvite). */
    public String DeviceShare(String sn, String json) {
        try {
            List<UserInviteInfo> invites = new ArrayList<>();
            for (String account : users(json)) {
                UserInviteInfo invite = new UserInviteInfo();
                invite.setAccount(account);
                invites.add(invite);
            }
            ServiceProviders.getSaasProvider().inviteUsers(sn, invites, CLOUD_TIMEOUT);
            return success(null);
        } catch (BusinessException e) {
            return cloudError(e);
        }
    }

    /** Ends the device's share with each account of json's "Users" (ShareDeviceDelete). */
    public String DeviceUnShare(String sn, String json) {
        try {
            List<ShareInfo> shares = new ArrayList<>();
            for (String account : users(json)) {
                ShareInfo share = new ShareInfo();
                share.setAccount(account);
                shares.add(share);
            }
            ServiceProviders.getSaasProvider().deleteShares(sn, "", shares, CLOUD_TIMEOUT);
            return success(null);
        } catch (BusinessException e) {
            return cloudError(e);
        }
    }

    /** The accounts the device is shared with, as "Users" (DeviceShareGetPlus). */
    public String GetDeviceShare(String sn) {
        try {
            DeviceShareInfo info = ServiceProviders.getSaasProvider().queryDeviceShareInfo(sn, "", CLOUD_TIMEOUT);
            JSONArray users = new JSONArray();
            if (info.getShareFriendInfolist() != null) {
                for (ShareFriendInfo friend : info.getShareFriendInfolist()) {
                    users.put(friend.getAccount());
                }
            }
            return success(users);
        } catch (BusinessException e) {
            return cloudError(e);
        }
    }

    public String GeneralShareShow(String json) {
        return notReachable();
    }

    public String AnswerRingBell(String sn, String json) {
        return notReachable();
    }

    public String HangupRingBell(String sn, String json) {
        return notReachable();
    }

    public String GetRingMusicSize(String sn, String json) {
        return notReachable();
    }

    public String SetRingMusicSize(String sn, String json) {
        return notReachable();
    }

    public String GetBellMusicList(String bellDevices, String json) {
        return notReachable();
    }

    public String SetBellMusic(String bellDevices, String json) {
        return notReachable();
    }

    public String ThirdRingTypeNty(String sn, String json) {
        return notReachable();
    }

    public String UserTestBellRing(String json) {
        return notReachable();
    }

    public String LinkThings(String json) {
        return notReachable();
    }

    public String unLinkThings(String json) {
        return notReachable();
    }

    public String QueryLinkThings(String json) {
        return notReachable();
    }

    public String GetHubAccessDevElectricInfo(String hubSn, String json) {
        return notReachable();
    }

    public String GetHubAccessDevWifiInfo(String hubSn, String json) {
        return notReachable();
    }

    public String HubAccessDevUnbind(String hubSn, String json) {
        return notReachable();
    }

    public String HubAccessDevUpgradeProcess(String account, String json) {
        return notReachable();
    }

    public String getDeviceVersion(String json) {
        return notReachable();
    }

    public String UpgradeDevice(String sn, String json) {
        return notReachable();
    }

    public String QueryUpgradeProcess(String sn, String json) {
        return notReachable();
    }

    public String QueryDeviceUpgradeProgress(String user, String password, String sn) {
        return notReachable();
    }

    /** The outcome goes to the listener (on the calling thread), here always NOT_REACHABLE. */
    public void startUpgrade(String user, String password, String sn, String buildNo, IAppListener listener) {
        notReachable();
        if (listener != null) {
            listener.onResult(NOT_REACHABLE);
        }
    }

    public String GetPictureUrlList(String json) {
        return notReachable();
    }

    public String HeatMapAnalyse(String json) {
        return notReachable();
    }

    public String GetSystemNty(String json) {
        return notReachable();
    }

    public String SetAlarmPushConfig(String request, String json) {
        return notReachable();
    }

    public String UploadConfig(String json) {
        return notReachable();
    }

    // ---------------------------------------------------------------- internals

    private void put(String name, String value) {
        if (value == null) {
            settings.remove(name);
        } else {
            settings.put(name, value);
        }
    }

    private void putServer(String name, String host, int port) {
        put(name + "Server", host == null ? null : host + ":" + port);
    }

    private static List<String> users(String json) {
        List<String> users = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("Users");
            for (int i = 0; i < array.length(); i++) {
                users.add(array.getString(i));
            }
        } catch (JSONException e) {
            // No accounts: the request then changes nothing.
        }
        return users;
    }

    private String success(JSONArray users) {
        JSONObject out = new JSONObject();
        try {
            out.put("Result", SUCCESS).put("Msg", "Success");
            if (users != null) {
                out.put("Users", users);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** The cloud's refusal in the SDK's codes: an account the cloud doesn't know is USER_NOT_EXIST. */
    private String cloudError(BusinessException e) {
        lastError = e.errorCode == CLOUD_NO_ACCOUNT ? USER_NOT_EXIST : e.errorCode;
        return "{\"Result\":" + lastError + ",\"Msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
    }

    private static UserDeviceInfoToBindGet.ResponseData deviceToBind(String sn) throws BusinessException {
        UserDeviceInfoToBindGet query = new UserDeviceInfoToBindGet();
        query.data.deviceId = sn;
        UserDeviceInfoToBindGet.Response answer = SaasTelberenClient.getInstance().requestWithTimeout(query, CLOUD_TIMEOUT);
        return answer.data;
    }

    private String rename(String sn, String channelId, String name) throws JSONException {
        DeviceNameModify rename = new DeviceNameModify();
        rename.data.deviceId = sn;
        rename.data.channelId = channelId;
        rename.data.name = name;
        try {
            SaasTelberenClient.getInstance().requestWithTimeout(rename, CLOUD_TIMEOUT);
            return success().toString();
        } catch (BusinessException e) {
            return failed(e);
        }
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("Result", SUCCESS).put("Msg", "Success");
    }

    private String failed(BusinessException e) {
        lastError = e.errorCode;
        return "{\"Result\":" + e.errorCode + ",\"Msg\":" + JSONObject.quote(String.valueOf(e.errorDescription)) + "}";
    }

    private String notReachable() {
        lastError = NOT_REACHABLE;
        return "{\"Result\":" + NOT_REACHABLE + ",\"Msg\":\"Network error: not reachable\"}";
    }

    private static byte[] digest(String algorithm, String key) {
        try {
            return MessageDigest.getInstance(algorithm).digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    private static String encrypt(byte[] key, String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(data);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private static String decrypt(byte[] key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        try {
            byte[] data = Base64.getDecoder().decode(cipherText.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return "";
        }
    }
}
