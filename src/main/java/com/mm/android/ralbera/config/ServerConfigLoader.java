/*
 * Loads the app's XML configuration from a raw resource into the shared OEMMoudle singleton.
 * loadConfig reads the resource text through readRawText and decrypts it when it begins with a
 * marker. It then builds a SAX handler whose element-end listeners each pass one element's text to
 * a module setter, and parses the text with it. When the "isStartEasy4ipFromTool" preference is
 * true, three helpers swap in preference values: the resource choice, the httpsEnable value and
 * the launch-server address and port. Any parse or listener failure surfaces as a
 * RuntimeException.
 */
package com.mm.android.ralbera.config;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.ralbera.dhcommonlib.crypto.CipherUtil;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.mm.ralbera.dhcommonlib.oem.P2pServerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.xml.sax.ContentHandler;

public class ServerConfigLoader {

    /**
     * Set at the start of createConfigHandler; every listener reads this static field when it
     * fires during parsing, so it must be assigned before Xml.parse runs.
     */
    private static OEMMoudle oemModule;

    /**
     * Returns resourceId unchanged unless the tool preference is true. In that case the argument
     * is ignored: a stored launch pad equal to the OFFICIAL ordinal (also the default when nothing
     * is stored) gives R.raw.config, and any other value, e.g. the TESTING_SZ ordinal, gives
     * R.raw.config_testing.
     */
    private static int chooseConfigResource(int resourceId, Context context) {
        boolean isStart = PrefsStore.getInstance(context).getBooleanOrDefault("isStartEasy4ipFromTool", false);
        if (isStart) {
            int ralberaLaunchPad = PrefsStore.getInstance(context).getIntOrDefault("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal());
            return ralberaLaunchPad == AppConstant.AppLaunchPad.OFFICIAL.ordinal() ? R.raw.config : R.raw.config_testing;
        } else {
            return resourceId;
        }
    }

    /**
     * Under the tool preference the XML value is discarded and replaced by the string "true" or
     * "false". A stored serverRequestMode of 1, also the default, gives "true"; any other number,
     * such as 0, gives "false".
     */
    private static String resolveHttpsEnable(String valueFormXml, Context context) {
        boolean isStart = PrefsStore.getInstance(context).getBooleanOrDefault("isStartEasy4ipFromTool", false);
        if (isStart) {
            int request_mode = PrefsStore.getInstance(context).getIntOrDefault("serverRequestMode", 1);
            return String.valueOf(request_mode == 1);
        } else {
            return valueFormXml;
        }
    }

    /**
     * Returns a two-element array holding the address at index 0 and the port at index 1. It
     * starts from the inputs and is overridden only when the tool preference is true, the launch
     * pad is TESTING_SZ, TESTING_SG or CUSTOM, and a non-empty address is stored.
     */
    private static String[] resolveLaunchServerAddress(String addressFormXml, String portFormXml, Context context) {
        String[] result = new String[]{addressFormXml, portFormXml};
        boolean isStart = PrefsStore.getInstance(context).getBooleanOrDefault("isStartEasy4ipFromTool", false);
        if (isStart) {
            int ralberaLaunchPad = PrefsStore.getInstance(context).getIntOrDefault("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal());
            if (ralberaLaunchPad == AppConstant.AppLaunchPad.TESTING_SZ.ordinal() ||
                    ralberaLaunchPad == AppConstant.AppLaunchPad.TESTING_SG.ordinal() ||
                    ralberaLaunchPad == AppConstant.AppLaunchPad.CUSTOM.ordinal()) {

                String launchServerAddress = PrefsStore.getInstance(context).getString("easy4ipLaunchServerAddress");
                if (!TextUtils.isEmpty(launchServerAddress)) {
                    if (launchServerAddress.contains(":")) {
                        result[0] = launchServerAddress.split(":")[0];
                        result[1] = launchServerAddress.split(":")[1];
                    } else {
                        result[0] = launchServerAddress;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the resource chosen by chooseConfigResource, which may differ from resId, as UTF-8
     * text one line at a time. A '\n' is appended after every line, so the result always ends with
     * a newline when the file has any content. On IOException the stack trace is printed and "" is
     * returned.
     */
    private static String readRawText(Context context, int resId) {
        try {
            InputStream rawInput = context.getResources().openRawResource(chooseConfigResource(resId, context));
            InputStreamReader inputreader = new InputStreamReader(rawInput, StandardCharsets.UTF_8);
            BufferedReader buffreader = new BufferedReader(inputreader);
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = buffreader.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds an android.sax element tree rooted at <config> and returns its content handler. Each
     * child element matches only under the parent it is obtained from. Each listener receives the
     * element's text when that element closes, so the module is written in document order while
     * Xml.parse runs, not when this method returns.
     */
    private static ContentHandler createConfigHandler(final Context context) {
        // Fetched before any listener is registered so that all of them write into the same
        // instance.
        oemModule = OEMMoudle.getInstance();

        RootElement root = new RootElement("config");

        Element facebookID = root.getChild("facebookID");
        // The element's text is ignored. Its closing tag only triggers oemModule.reset(), so
        // whatever reset() does happens at that point in document order, relative to the elements
        // before and after it.
        facebookID.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.reset();
            }
        });
        Element fakeUsername = root.getChild("fakeUsername");
        fakeUsername.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setAppName(body);
            }
        });
        Element fakePasswd = root.getChild("fakePasswd");
        fakePasswd.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setAppSecret(body);
            }
        });
        Element clientid = root.getChild("clientid");
        clientid.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setCloudUser(body);
            }
        });
        Element AK = root.getChild("AK");
        AK.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setRegion(body);
            }
        });
        Element SK = root.getChild("SK");
        SK.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setLanguage(body);
            }
        });
        Element app_id = root.getChild("app_id");
        app_id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setSessionId(body);
            }
        });
        Element project_id = root.getChild("project_id");
        project_id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setAuthToken(body);
            }
        });
        // 推送配置解析
        Element pushconfig = root.getChild("pushconfig");
        // These children match only when nested inside <pushconfig>. That is why the project_id
        // registered here, which feeds setRefreshToken, is separate from the root-level
        // project_id, which feeds setAuthToken.
        Element sender_id = pushconfig.getChild("sender_id");
        sender_id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setSenderId(body);
            }
        });
        Element apikey = pushconfig.getChild("apikey");
        apikey.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setClientId(body);
            }
        });
        Element push_project_id = pushconfig.getChild("project_id");
        push_project_id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setRefreshToken(body);
            }
        });
        Element application_id = pushconfig.getChild("application_id");
        application_id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setAccessKey(body);
            }
        });
        Element topic = pushconfig.getChild("topic");
        topic.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setPushTopic(body);
            }
        });

        Element OEMRestrict = root.getChild("OEMRestrict");

        // The identifier and isIdentifier children are matched only inside <OEMRestrict>.
        Element identifier = OEMRestrict.getChild("identifier");
        identifier.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setReserved1(body);
            }
        });

        Element isIdentifier = OEMRestrict.getChild("isIdentifier");
        isIdentifier.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setReserved2(body);
            }
        });

        Element appVariant = root.getChild("AppVariant");
        // Registers one listener per flag name. Each anonymous listener captures its own final
        // loop variable, so <appMode>3</appMode> calls setVariantFlag("appMode", 3).
        for (final String flag : new String[]{"appType", "appMode", "loginMode", "loginType", "deviceNameType",
                "upgradeBatteryMode", "countrySelectMode", "deployVersion", "protocolType", "alarmMessage", "thirdPartyLogin"}) {
            appVariant.getChild(flag).setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // The text is trimmed before parsing, so surrounding whitespace is accepted.
                    // Empty or non-numeric text throws NumberFormatException, which ends the parse
                    // and is rethrown by loadConfig.
                    oemModule.setVariantFlag(flag, Integer.parseInt(body.trim()));
                }
            });
        }

        Element serverconfig = root.getChild("ServerConfig");
        Element httpsEnable = serverconfig.getChild("httpsEnable");
        httpsEnable.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Goes through resolveHttpsEnable, so under the tool preference the file's value
                // has no effect on what the module receives.
                oemModule.setSessionKey(resolveHttpsEnable(body, context));
            }
        });
        Element usaddr = serverconfig.getChild("usaddr");
        usaddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setRegionCode(body);
            }
        });
        Element usaddrPortHttp = serverconfig.getChild("usaddrPortHttp");
        usaddrPortHttp.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setTokenSecret(body);
            }
        });
        Element usaddrPortHttps = serverconfig.getChild("usaddrPortHttps");
        usaddrPortHttps.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setDeviceType(body);
            }
        });
        Element tokenSvrAddr = serverconfig.getChild("tokenSvrAddr");
        tokenSvrAddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // An empty port is passed and only index 0 is kept. The address comes from the
                // file unless resolveLaunchServerAddress applies a stored override.
                String result[] = resolveLaunchServerAddress(body, "", context);
                oemModule.setMediaServer(result[0]);
            }
        });
        Element tokenSvrAddrHttp = serverconfig.getChild("tokenSvrAddrHttp");
        tokenSvrAddrHttp.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // An empty address is passed and only index 1 is kept. With a stored "h:9000" the
                // media port becomes "9000". With a stored address that has no colon, the file's
                // value is kept.
                String[] result = resolveLaunchServerAddress("", body, context);
                oemModule.setMediaPort(result[1]);
            }
        });

        Element tokenSvrAddrHttps = serverconfig.getChild("tokenSvrAddrHttps");
        tokenSvrAddrHttps.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Uses the same override as tokenSvrAddrHttp, so when a stored address carries a
                // port, the media port and the relay server both receive that same port.
                String[] result = resolveLaunchServerAddress("", body, context);
                oemModule.setRelayServer(result[1]);
            }
        });

        Element thirdAccessSvrAddr = serverconfig.getChild("thirdAccessSvrAddr");
        thirdAccessSvrAddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setSdkVersion(body);
            }
        });
        Element thirdAccessSvrAddrHttp = serverconfig.getChild("thirdAccessSvrAddrHttp");
        thirdAccessSvrAddrHttp.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setPackageName(body);
            }
        });
        Element thirdAccessSvrAddrHttps = serverconfig.getChild("thirdAccessSvrAddrHttps");
        thirdAccessSvrAddrHttps.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setChannelName(body);
            }
        });
        Element deviceaddr = serverconfig.getChild("deviceaddr");
        deviceaddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setLocale(body);
            }
        });
        Element deviceaddrPort = serverconfig.getChild("deviceaddrPort");
        deviceaddrPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setTimezone(body);
            }
        });
        Element dusaddr = serverconfig.getChild("dusaddr");
        dusaddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setOsVersion(body);
            }
        });
        Element dusaddrPort = serverconfig.getChild("dusaddrPort");
        dusaddrPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setAppVersion(body);
            }
        });
        Element mssDataCenterAddr = serverconfig.getChild("mssDataCenterAddr");
        mssDataCenterAddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setUuid(body);
            }
        });
        Element mssDataCenterAddrPort = serverconfig.getChild("mssDataCenterAddrPort");
        mssDataCenterAddrPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setMac(body);
            }
        });
        Element mtsLBaddr = serverconfig.getChild("mtsLBaddr");
        mtsLBaddr.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setIp(body);
            }
        });
        Element mtsLBaddrPort = serverconfig.getChild("mtsLBaddrPort");
        mtsLBaddrPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setBrand(body);
            }
        });
        Element shareWebServer = serverconfig.getChild("shareWebServer");
        shareWebServer.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setModel(body);
            }
        });
        Element shareWebPort = serverconfig.getChild("shareWebPort");
        shareWebPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setCookie(body);
            }
        });
        // A single P2pServerInfo is shared by three listeners: p2pServer and p2pServerPort fill
        // it, and p2pWebServices hands it to the module. Without a p2pWebServices element,
        // setServerConfig is never called.
        final P2pServerInfo serverInfo = new P2pServerInfo();
        Element p2pServer = serverconfig.getChild("p2pServer");
        p2pServer.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                serverInfo.setHost(body);
            }
        });
        Element p2pServerPort = serverconfig.getChild("p2pServerPort");
        p2pServerPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Integer.parseInt gets the raw text without trimming, so the value must be a bare
                // integer. Whitespace or empty text throws and ends the parse.
                serverInfo.setPort(Integer.parseInt(body));
            }
        });
        Element p2pWebServices = serverconfig.getChild("p2pWebServices");
        p2pWebServices.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                serverInfo.setWebHost(body);
                oemModule.setServerConfig(serverInfo);
            }
        });
        Element IOSPushServer = serverconfig.getChild("IOSPushServer");
        IOSPushServer.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setCloudPassword(body);
            }
        });
        Element IOSPushPort = serverconfig.getChild("IOSPushPort");
        IOSPushPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setLoginServer(body);
            }
        });
        Element AndroidPushServer = serverconfig.getChild("AndroidPushServer");
        AndroidPushServer.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setP2pHost(body);
            }
        });
        Element AndroidPushPort = serverconfig.getChild("AndroidPushPort");
        AndroidPushPort.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setApiHost(body);
            }
        });
        Element report_server = serverconfig.getChild("report_server");
        // The host and port names are reused under trace_report_server. Because matching goes
        // through the parent element, the two pairs feed different setters.
        Element user_host = report_server.getChild("host");
        user_host.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setUserId(body);
            }
        });
        Element user_port = report_server.getChild("port");
        user_port.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Parsed without trimming, so the same bare-integer rule applies here and to the
                // trace_report_server port below.
                oemModule.setTimeout(Integer.parseInt(body));
            }
        });
        Element trace_report_server = serverconfig.getChild("trace_report_server");
        Element trace_host = trace_report_server.getChild("host");
        trace_host.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setDeviceId(body);
            }
        });
        Element trace_port = trace_report_server.getChild("port");
        trace_port.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                oemModule.setProtocolVersion(Integer.parseInt(body));
            }
        });
        return root.getContentHandler();
    }

    /**
     * The entry point, which runs the steps in order: read the text, decrypt if needed, build the
     * handler, parse. R.raw.config is only the default, since chooseConfigResource may swap it.
     */
    public static void loadConfig(Context context) {
        String text = readRawText(context, R.raw.config);
        // Encrypted config files start with this marker
        String xmlString = text.startsWith("DHMOBILE") ? CipherUtil.decryptString(context, text.replaceFirst("DHMOBILE", "")) : text;
        try {
            ContentHandler handler = createConfigHandler(context);
            Xml.parse(xmlString, handler);
        } catch (Exception e) {
            // Any failure, including a NumberFormatException thrown from a listener, is rethrown
            // unchecked. Setters that fired before the failure have already written to the module.
            throw new RuntimeException(e);
        }
    }
}
