/*
 * Wraps TelberenClient as a process-wide singleton that sends typed requests and turns every
 * failure into a BusinessException with an app-level integer code. Each public request method
 * funnels into doRequest, which checks connectivity, calls request_cost with a timeout and
 * optional request id, and passes the result to checkResponse. checkResponse returns only when the
 * HTTP status is 200 and the API return code is 0 or 10000; every other outcome is translated
 * through the nested constant tables into an app code and thrown. Credentials and host settings
 * are kept in step between the base client, TelberenClientEnvironment and EventReporter, so
 * initClient or setHost should run before requests are sent.
 */
package com.mm.android.saasmodule;

import android.content.Context;
import android.os.Build;

import app.api.config.ServiceProviders;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ReportServerHelper;
import com.mm.android.mobilecommon.utils.GsonUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The constructor is private, so getInstance is the only way to get an object, and credentials set
 * through it apply to every caller that shares this client.
 */
public class SaasTelberenClient extends TelberenClient {
    /**
     * Last username given to setAuth or setAuthWithMd5; setPassword and setPasswordMd5 send it to
     * the base class again with the new password, and doRequest writes it into its debug log.
     */
    private String username = null;
    /**
     * Kept next to username so that the two stay paired; it is never written to a log, and the log
     * lines print *** in its place.
     */
    private String passwordMd5 = null;
    /**
     * Default timeout of 15000 ms, i.e. 15 s, used by requestWithDefaultTimeout and requestWithId. The timeout
     * parameter of doRequest shadows this field.
     */
    private final int timeoutMillis = 15000;
    /**
     * Declared volatile so that a thread reading it without holding the lock in getInstance sees a
     * fully built object.
     */
    private static volatile SaasTelberenClient instance;

    /**
     * Empty on purpose; all setup happens later through initClient, setHost and the auth setters.
     */
    private SaasTelberenClient(){

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so calls
     * after the first one pay for just one volatile read.
     */
    public static SaasTelberenClient getInstance(){
        if (instance == null) {
            synchronized (SaasTelberenClient.class) {
                // Checked a second time inside the lock because another thread may have created
                // the instance between the outer check and taking the lock; without it, two
                // clients could be built.
                if (instance == null) {
                    instance = new SaasTelberenClient();
                }
            }
        }
        return instance;
    }

    /**
     * Shared path for the four public request methods. The unchecked cast to T means a wrong
     * expected type shows up as a ClassCastException at the caller's assignment, not in here. A
     * null request, or a null response from request_cost, ends in checkResponse(null) and so in
     * BusinessException code 1 with the text "error response".
     */
    private <T extends TelberenResponse> T doRequest(TelberenRequest request, String requestId, int timeoutMillis)
            throws BusinessException {
        // Runs before any logging or I/O, so an offline device fails at once with code 12 and
        // nothing is sent.
        checkNetworkAvailable();
        // Single-element arrays handed to request_cost; this method never reads their contents
        // after the call.
        long[] requestCost = new long[1];
        long[] responseCost = new long[1];
        // Stays null when request is null, which drives the checkResponse(null) path further down.
        TelberenResponse response = null;
        try {
            // A null request skips sending and logging entirely; no exception is thrown here for
            // that case.
            if (request != null) {
                LogUtils.debug("TelberenResponse Saas","TelberenResponse REQUEST =" + request.getClass().getSimpleName() + " username = " +username+"; passwordMd5 = ***; requestId = "+requestId);
                // Only IOException is caught around this call; any unchecked exception it throws
                // leaves doRequest unchanged and is not wrapped in a BusinessException.
                response = super.request_cost(request, timeoutMillis, requestCost, responseCost,
                        requestId);
                // Logged after the call returns, so this line is skipped when request_cost throws,
                // and the request body appears in the debug log.
                LogUtils.debug("TelberenResponse Saas","TelberenResponse REQUEST ContentType="+request.getContentType()+" body= "+request.getBody()+"-----Method="+request.getMethod()+"-----Uri="+request.getUri());
            }
        } catch (IOException e) {
            // Every IOException becomes a BusinessException that wraps the original as its cause,
            // so callers can still inspect it.
            LogUtils.debug("TelberenResponse IOException",e.getMessage());
            BusinessException businessException = new BusinessException(e);

            // These timeout, DNS, TLS and socket failures are grouped under code 11, which
            // checkResponse also uses for ErrorCodes.CODE_10002. Any other IOException keeps
            // whatever errorCode the BusinessException(Throwable) constructor assigns.
            if ((e instanceof ConnectTimeoutException) ||
                    (e instanceof SocketTimeoutException) ||
                    (e instanceof UnknownHostException)||
                    ((e instanceof UnknownServiceException))||
                    ((e instanceof SSLException)) ||
                    (e instanceof SocketException)) {
                businessException.errorCode = 11;
            }
            // Thrown in place of the IOException, so callers only ever catch BusinessException
            // from this method.
            throw businessException;
        }
        // checkResponse returns normally only on success, so reaching the return below means the
        // call succeeded.
        if (response != null) {
            LogUtils.debug("TelberenResponse Saas","TelberenResponse RESPONSE NAME="+ response.getClass().getName()+"-----body="+ response.getBody()+"-----code="+ response.getCode()+"-----desc="+ response.getDesc());
            // Throws for any HTTP status other than 200 and for any API code other than 0 or
            // 10000.
            checkResponse(response);
            return (T) response;
        }
        // Reached when request was null or request_cost returned null; checkResponse(null) always
        // throws, so the return after it can never run.
        checkResponse(null);
        return (T) response;
    }

    /**
     * Used only for ErrorCodes.CODE_13920 to 13924. It reads the body as XvrIvsResponse JSON and
     * copies data.msg into the response's private apiRetDesc field by reflection.
     */
    private void fillRawErrorDesc(TelberenResponse response) {
        String body = response.getBody();
        // GsonUtils parses the raw response body text into the XvrIvsResponse shape so that its
        // data message can be read.
        XvrIvsResponse xvrIvsResponse = GsonUtils.fromJsonString(body, XvrIvsResponse.class);

        try {
            // getDeclaredField only looks at fields declared on one class, so this assumes
            // apiRetDesc sits exactly two superclass levels above the response's runtime class.
            // With any other depth, NoSuchFieldException is printed and the description is left as
            // it was.
            Field field = response.getClass().getSuperclass().getSuperclass().getDeclaredField("apiRetDesc");
            field.setAccessible(true);
            // setAccessible on the line above is needed because the field is not reachable from
            // this class; without it the set call throws IllegalAccessException.
            field.set(response, new String(xvrIvsResponse.getData().getMsg()));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives failure code 12 for having no network, next to code 11 for I/O errors during the call,
     * so callers can tell the two apart.
     */
    private void checkNetworkAvailable() throws BusinessException {
        Context applicationContext = ServiceProviders.getAppProvider().getAppContext();
        // When the app context is null the check is skipped and the request goes ahead; only a
        // non-null context that reports no network stops it.
        if ((applicationContext != null) && (!NetworkUtils.isNetworkAvailable(applicationContext))) {
            Exception exception = new Exception();
            BusinessException businessException = new BusinessException(exception);
            // The BusinessException wraps a new empty Exception, so its cause carries no message;
            // only the code 12 identifies this case.
            businessException.errorCode = 12;
            throw businessException;
        }
    }

    /**
     * Saves the pair locally first so that setPassword and setPasswordMd5 can reuse the username
     * later. It then passes the pair to EventReporter and to the base client, so both authenticate
     * as the same user.
     */
    @Override
    public void setAuth(String username, String passwordMd5) {
        this.username = username;
        this.passwordMd5 = passwordMd5;
        // Keeps event reporting on the same credentials as API requests; the password-only setters
        // below do not make this call.
        EventReporter.setAuth(username, passwordMd5);
        super.setAuth(username, passwordMd5);
    }

    /**
     * Same as setAuth, but it forwards through the MD5 variants of both EventReporter and the base
     * client.
     */
    @Override
    public void setAuthWithMd5(String username, String passwordMd5) {
        LogUtils.debug("TelberenResponse Saas","setAuthWithMd5: username = "+username+"; passwordMd5 = ***");
        this.username = username;
        this.passwordMd5 = passwordMd5;
        EventReporter.setAuthWithMd5(username, passwordMd5);
        super.setAuthWithMd5(username, passwordMd5);
    }

    /**
     * Replaces only the password and sends it to the base client with the stored username. If no
     * auth setter ran before, that username is null, and EventReporter keeps its old credentials.
     */
    public void setPassword(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
        super.setAuth(username, passwordMd5);
    }

    /**
     * MD5 counterpart of setPassword: it reuses the stored username with super.setAuthWithMd5 and
     * likewise leaves EventReporter unchanged.
     */
    public void setPasswordMd5(String passwordMd5) {
        LogUtils.debug("TelberenResponse Saas","setAuthWithMd5:  passwordMd5 = ***");
        this.passwordMd5 = passwordMd5;
        super.setAuthWithMd5(username, passwordMd5);
    }

    /**
     * Turns a response into either a normal return or a thrown BusinessException. With HTTP 200 it
     * maps the API return code; otherwise it maps the HTTP status and then a few service codes
     * carried in the status field. Each path that does not return throws. For example, status 200
     * with apiRetCode 1101 throws code 2002, and status 502 falls through to code 1.
     */
    private void checkResponse(TelberenResponse response) throws BusinessException {
        // A null response has no description, so the fixed text "error response" is used with code
        // 1.
        if (response == null) {
            throw new BusinessException(1, "error response");
        }

        // Fallback app code: it stays 1 when the 200-branch switch hits default or when a non-200
        // status matches no case.
        int code = 1;

        // Only a 200 status looks at the API return code; any other status goes to the HTTP
        // mapping in the else branch.
        if (response.getCode() == HttpStatusCodes.HTTP_200) {
            // Case labels mix ApiRetCodes and ErrorCodes values in one switch, so Java requires
            // all of them to be distinct compile-time constants; adding a constant that equals an
            // existing label will not compile.
            int inner = response.getApiRetCode();
            switch (inner) {
                // Both 0 and ErrorCodes.CODE_10000 count as success; these are the only cases that
                // return without throwing.
                case 0:
                case ErrorCodes.CODE_10000:
                    return;

                // Each case below only assigns code and breaks, and the single throw after the
                // switch reports it with the server's description. For example, RET_1100 gives
                // 2001 and RET_1110 gives 2011.
                case ApiRetCodes.RET_1100:
                    code = 2001;
                    break;

                case ApiRetCodes.RET_1101:
                    code = 2002;
                    break;

                case ApiRetCodes.RET_1102:
                    code = 2003;
                    break;

                case ApiRetCodes.RET_1103:
                    code = 2004;
                    break;

                case ApiRetCodes.RET_1104:
                    code = 2005;
                    break;

                case ApiRetCodes.RET_1105:
                    code = 2006;
                    break;

                case ApiRetCodes.RET_1106:
                    code = 2007;
                    break;

                case ApiRetCodes.RET_1107:
                    code = 2008;
                    break;

                case ApiRetCodes.RET_1108:
                    code = 2009;
                    break;

                case ApiRetCodes.RET_1109:
                    code = 2010;
                    break;

                case ApiRetCodes.RET_1110:
                    code = 2011;
                    break;

                case ApiRetCodes.RET_1111:
                    code = 2018;
                    break;

                // A legacy ApiRetCodes value and an ErrorCodes value can fall through to the same
                // app code; here RET_1112 and CODE_12002 both give 2027.
                case ApiRetCodes.RET_1112:
                case ErrorCodes.CODE_12002:
                    code = 2027;
                    break;

                case ApiRetCodes.RET_1115:
                    code = 2019;
                    break;

                case ApiRetCodes.RET_1125:
                    code = 2021;
                    break;

                case ApiRetCodes.RET_1128:
                    code = 2023;
                    break;

                // RET_1200 and CODE_11000 share app code 4001.
                case ApiRetCodes.RET_1200:
                case ErrorCodes.CODE_11000:
                    code = 4001;
                    break;

                case ApiRetCodes.RET_1301:
                    code = 3001;
                    break;

                case ApiRetCodes.RET_1302:
                    code = 3002;
                    break;

                case ApiRetCodes.RET_1303:
                    code = 3003;
                    break;

                // RET_1304 gives 2004, the same app code as RET_1103, so a caller that sees 2004
                // cannot tell which server code produced it.
                case ApiRetCodes.RET_1304:
                    code = 2004;
                    break;

                case ApiRetCodes.RET_1305:
                    code = 3005;
                    break;

                case ApiRetCodes.RET_1306:
                    code = 3006;
                    break;

                case ApiRetCodes.RET_1307:
                    code = 3007;
                    break;

                case ApiRetCodes.RET_1308:
                    code = 3008;
                    break;

                case ApiRetCodes.RET_1309:
                    code = 3009;
                    break;

                case ApiRetCodes.RET_1310:
                    code = 3012;
                    break;

                case ApiRetCodes.RET_1312:
                    code = 3015;
                    break;

                case ApiRetCodes.RET_1313:
                    code = 3017;
                    break;

                case ApiRetCodes.RET_1314:
                    code = 3019;
                    break;

                case ApiRetCodes.RET_1315:
                    code = 3018;
                    break;

                case ApiRetCodes.RET_1316:
                    code = 3025;
                    break;

                case ApiRetCodes.RET_1317:
                    code = 3026;
                    break;

                case ApiRetCodes.RET_1318:
                    code = 3027;
                    break;

                case ApiRetCodes.RET_1320:
                    code = 3028;
                    break;

                case ApiRetCodes.RET_1321:
                    code = 8003;
                    break;

                case ApiRetCodes.RET_1324:
                    code = 3031;
                    break;

                case ApiRetCodes.RET_1325:
                    code = 3032;
                    break;

                case ApiRetCodes.RET_1326:
                    code = 3030;
                    break;

                case ApiRetCodes.RET_1502:
                case ErrorCodes.CODE_13201:
                    code = 10006;
                    break;

                case ApiRetCodes.RET_1504:
                    code = 10002;
                    break;

                case ApiRetCodes.RET_1601:
                    code = 3020;
                    break;

                case ApiRetCodes.RET_1602:
                    code = 3021;
                    break;

                case ApiRetCodes.RET_1603:
                    code = 3022;
                    break;

                case ApiRetCodes.RET_1605:
                    code = 3029;
                    break;

                case ApiRetCodes.RET_1701:
                    code = 9001;
                    break;

                case ApiRetCodes.RET_1702:
                    code = 9002;
                    break;

                case ApiRetCodes.RET_1703:
                    code = 9003;
                    break;

                case ApiRetCodes.RET_1704:
                    code = 9004;
                    break;

                case ApiRetCodes.RET_1705:
                    code = 9005;
                    break;

                case ApiRetCodes.RET_1706:
                    code = 9006;
                    break;

                case ApiRetCodes.RET_1709:
                    code = 9007;
                    break;

                case ApiRetCodes.RET_1710:
                    code = 9008;
                    break;

                case ApiRetCodes.RET_1711:
                    code = 9009;
                    break;

                case ApiRetCodes.RET_1712:
                    code = 9010;
                    break;

                case ApiRetCodes.RET_1150:
                    code = 2024;
                    break;

                case ApiRetCodes.RET_1151:
                    code = 2025;
                    break;

                case ApiRetCodes.RET_1621:
                    code = 5001;
                    break;

                case ApiRetCodes.RET_1622:
                    code = 5003;
                    break;

                // App code 13 is shared by RET_2004 and CODE_12001.
                case ApiRetCodes.RET_2004:
                case ErrorCodes.CODE_12001:
                    code = 13;
                    break;

                case ApiRetCodes.RET_3001:
                case ErrorCodes.CODE_N15000:
                    code = 3013;
                    break;

                case ApiRetCodes.RET_5001:
                    code = 3035;
                    break;

                case ApiRetCodes.RET_9000:
                case ErrorCodes.CODE_10007:
                    code = 2026;
                    break;

                case ApiRetCodes.RET_9025:
                case ErrorCodes.CODE_10005:
                    code = 2029;
                    break;

                case ApiRetCodes.RET_9026:
                case ErrorCodes.CODE_10006:
                    code = 2030;
                    break;

                case ApiRetCodes.RET_9050:
                case ErrorCodes.CODE_13005:
                    code = 3036;
                    break;

                // From here on, most cases map only ErrorCodes values, mostly into the 3000s,
                // 12000s, 14000s and 23000s.
                case ErrorCodes.CODE_10001:
                    code = 23029;
                    break;

                // CODE_10002 is mapped to 11, the same code doRequest gives to connection-level
                // IOExceptions.
                case ErrorCodes.CODE_10002:
                    code = 11;
                    break;

                // Code 7 here matches what the else branch gives for HTTP 500 and for a CODE_10003
                // status.
                case ErrorCodes.CODE_10003:
                case ErrorCodes.CODE_10008:
                    code = 7;
                    break;

                case ErrorCodes.CODE_10009:
                    code = 22004;
                    break;

                case ErrorCodes.CODE_11001:
                    code = 12001;
                    break;

                case ErrorCodes.CODE_11002:
                    code = 12002;
                    break;

                case ErrorCodes.CODE_11003:
                    code = 12003;
                    break;

                case ErrorCodes.CODE_11005:
                    code = 12005;
                    break;

                // Code 3 matches the HTTP 401 mapping in the else branch, which is also used there
                // for CODE_12000 and CODE_11006.
                case ErrorCodes.CODE_11006:
                case ErrorCodes.CODE_11007:
                case ErrorCodes.CODE_11010:
                case ErrorCodes.CODE_11012:
                case ErrorCodes.CODE_12000:
                    code = 3;
                    break;

                case ErrorCodes.CODE_12003:
                    code = 23002;
                    break;

                case ErrorCodes.CODE_12005:
                    code = 23003;
                    break;

                case ErrorCodes.CODE_12006:
                    code = 23004;
                    break;

                case ErrorCodes.CODE_12007:
                    code = 23005;
                    break;

                case ErrorCodes.CODE_12008:
                    code = 23006;
                    break;

                case ErrorCodes.CODE_12009:
                    code = 23028;
                    break;

                // Code 4 matches the HTTP 403 mapping and the else-branch handling of CODE_12100.
                case ErrorCodes.CODE_12100:
                case ErrorCodes.CODE_12101:
                    code = 4;
                    break;

                case ErrorCodes.CODE_12102:
                    code = 23007;
                    break;

                case ErrorCodes.CODE_12103:
                    code = 23008;
                    break;

                case ErrorCodes.CODE_12105:
                    code = 23009;
                    break;

                case ErrorCodes.CODE_12106:
                    code = 23026;
                    break;

                case ErrorCodes.CODE_12107:
                    code = 23027;
                    break;

                case ErrorCodes.CODE_12300:
                    code = 23010;
                    break;

                case ErrorCodes.CODE_12301:
                    code = 23011;
                    break;

                case ErrorCodes.CODE_12302:
                    code = 23012;
                    break;

                case ErrorCodes.CODE_12303:
                    code = 23013;
                    break;

                case ErrorCodes.CODE_12305:
                    code = 23014;
                    break;

                case ErrorCodes.CODE_12306:
                    code = 23015;
                    break;

                case ErrorCodes.CODE_12307:
                    code = 23016;
                    break;

                case ErrorCodes.CODE_12308:
                    code = 23017;
                    break;

                case ErrorCodes.CODE_12309:
                    code = 23018;
                    break;

                case ErrorCodes.CODE_12310:
                    code = 23019;
                    break;

                case ErrorCodes.CODE_12311:
                    code = 23031;
                    break;

                case ErrorCodes.CODE_13000:
                    code = 3001;
                    break;

                case ErrorCodes.CODE_13001:
                    code = 3018;
                    break;

                case ErrorCodes.CODE_13002:
                    code = 3009;
                    break;

                case ErrorCodes.CODE_13003:
                    code = 3014;
                    break;

                case ErrorCodes.CODE_13006:
                    code = 12006;
                    break;

                case ErrorCodes.CODE_13007:
                    code = 3003;
                    break;

                case ErrorCodes.CODE_13008:
                    code = 3046;
                    break;

                // Some ErrorCodes pass through unchanged as their own app code, as here with 13010
                // and below with 13803.
                case ErrorCodes.CODE_13010:
                    code = 13010;
                    break;

                case ErrorCodes.CODE_13031:
                    code = 3032;
                    break;

                case ErrorCodes.CODE_13200:
                    code = 14200;
                    break;

                case ErrorCodes.CODE_13300:
                    code = 14300;
                    break;

                case ErrorCodes.CODE_13301:
                    code = 3020;
                    break;

                case ErrorCodes.CODE_13500:
                    code = 3037;
                    break;

                case ErrorCodes.CODE_13501:
                    code = 3038;
                    break;

                case ErrorCodes.CODE_13502:
                    code = 3039;
                    break;

                case ErrorCodes.CODE_13503:
                    code = 3040;
                    break;

                case ErrorCodes.CODE_13504:
                    code = 3041;
                    break;

                case ErrorCodes.CODE_13505:
                    code = 3042;
                    break;

                case ErrorCodes.CODE_13506:
                    code = 3043;
                    break;

                case ErrorCodes.CODE_13507:
                    code = 3044;
                    break;

                case ErrorCodes.CODE_13508:
                    code = 3045;
                    break;

                case ErrorCodes.CODE_13700:
                    code = 14700;
                    break;

                case ErrorCodes.CODE_13800:
                    code = 14800;
                    break;

                case ErrorCodes.CODE_13801:
                    code = 14801;
                    break;

                case ErrorCodes.CODE_13802:
                    code = 23030;
                    break;

                case ErrorCodes.CODE_13803:
                    code = 13803;
                    break;

                case ErrorCodes.CODE_13902:
                    code = 3062;
                    break;

                case ErrorCodes.CODE_13903:
                    code = 3064;
                    break;

                case ErrorCodes.CODE_13904:
                    code = 3060;
                    break;

                case ErrorCodes.CODE_13906:
                    code = 3061;
                    break;

                case ErrorCodes.CODE_13907:
                    code = 23033;
                    break;

                case ErrorCodes.CODE_13911:
                    code = 3063;
                    break;

                case ErrorCodes.CODE_13912:
                    code = 3065;
                    break;

                // for these codes the description is taken from the body's data message
                case ErrorCodes.CODE_13920:
                    code = 3066;
                    fillRawErrorDesc(response);
                    break;

                case ErrorCodes.CODE_13921:
                    code = 3067;
                    fillRawErrorDesc(response);
                    break;

                case ErrorCodes.CODE_13922:
                    code = 3068;
                    fillRawErrorDesc(response);
                    break;

                case ErrorCodes.CODE_13923:
                    code = 3069;
                    fillRawErrorDesc(response);
                    break;

                case ErrorCodes.CODE_13924:
                    code = 3070;
                    fillRawErrorDesc(response);
                    break;

                // Ends the run of codes 3066 to 3071, but unlike 13920 to 13924 it keeps the
                // description the response already carried.
                case ErrorCodes.CODE_13925:
                    code = 3071;
                    break;

                case ErrorCodes.CODE_14012:
                    code = 3072;
                    break;

                case ErrorCodes.CODE_15000:
                    code = 23020;
                    break;

                case ErrorCodes.CODE_15001:
                    code = 23021;
                    break;

                case ErrorCodes.CODE_15002:
                    code = 23022;
                    break;

                case ErrorCodes.CODE_15003:
                    code = 23023;
                    break;

                case ErrorCodes.CODE_15005:
                    code = 23024;
                    break;

                case ErrorCodes.CODE_15006:
                case ErrorCodes.CODE_15007:
                    code = 23025;
                    break;

                case ErrorCodes.CODE_N15004:
                    code = 16004;
                    break;

                // Any unlisted API code, including ones declared in the constant tables but not
                // named here, is thrown with the fallback code 1.
                default:
                    break;
            }
            // Reached by every non-returning case of the switch, so a 200 response that is not a
            // success always throws here.
            throw new BusinessException(code, response.getApiRetDesc());
        } else {
            // Non-200 path: the status value is first compared with HTTP statuses, then with
            // service codes that may arrive in the same field.
            int code1 = response.getCode();
            // Statuses 400, 401, 403, 404, 412, 500 and 503 map in order to app codes 2 through 8.
            if (code1 == HttpStatusCodes.HTTP_400) {
                throw new BusinessException(2, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_401) {
                throw new BusinessException(3, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_403) {
                throw new BusinessException(4, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_404) {
                throw new BusinessException(5, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_412) {
                throw new BusinessException(6, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_500) {
                throw new BusinessException(7, response.getApiRetDesc());
            }

            if (code1 == HttpStatusCodes.HTTP_503) {
                throw new BusinessException(8, response.getApiRetDesc());
            }

            // Only reached when the status is none of the HTTP values above; there is no default,
            // so an unmatched value continues to the final throw with code 1.
            switch (code1) {
                // A status value of 10003 gives 7, the same as both HTTP 500 and API code
                // CODE_10003 in the 200 branch.
                case ErrorCodes.CODE_10003:
                    throw new BusinessException(7, response.getApiRetDesc());

                // Consistent with the 200 branch, where CODE_12000 and CODE_11006 also give code
                // 3.
                case ErrorCodes.CODE_12000:
                case ErrorCodes.CODE_11006:
                    throw new BusinessException(3, response.getApiRetDesc());

                case ErrorCodes.CODE_12100:
                    throw new BusinessException(4, response.getApiRetDesc());

                case ErrorCodes.CODE_11005:
                    throw new BusinessException(12005, response.getApiRetDesc());

                case ErrorCodes.CODE_11001:
                    throw new BusinessException(12001, response.getApiRetDesc());

                case ErrorCodes.CODE_11002:
                    throw new BusinessException(12002, response.getApiRetDesc());

                case ErrorCodes.CODE_11003:
                    throw new BusinessException(12003, response.getApiRetDesc());
            }
        }
        // Only the non-200 path gets here, for example with status 502, and code is still 1
        // because nothing in that branch assigns it.
        throw new BusinessException(code, response.getApiRetDesc());
    }

    /**
     * Sends with no request id and the 15000 ms default timeout.
     */
    public <T extends TelberenResponse> T requestWithDefaultTimeout(TelberenRequest request) throws BusinessException {
        return doRequest(request, null, timeoutMillis);
    }

    /**
     * Passes requestId through to request_cost and uses the 15000 ms default timeout.
     */
    public <T extends TelberenResponse> T requestWithId(TelberenRequest request, String requestId)
            throws BusinessException {
        return doRequest(request, requestId, timeoutMillis);
    }

    /**
     * The timeoutMillis parameter hides the field of the same name, so the caller's value is used
     * and no request id is sent.
     */
    public <T extends TelberenResponse> T requestWithTimeout(TelberenRequest request, int timeoutMillis)
            throws BusinessException {
        return doRequest(request, null, timeoutMillis);
    }

    /**
     * Most general entry point; the other three methods are this call with null in place of
     * requestId or the default in place of timeoutMillis, or both.
     */
    public <T extends TelberenResponse> T requestWithIdAndTimeout(TelberenRequest request, String requestId,
                                                                int timeoutMillis) throws BusinessException {
        return doRequest(request, requestId, timeoutMillis);
    }

    /**
     * Sets the host, then fills TelberenClientEnvironment with the client, push id, project, API
     * version, user agent data and client version.
     */
    public void initClient(String menuId, String clientType, String osType, String imsi, String appName,
                           String clientVersion, int timeout) {
        // 设置server请求地址
        setHost(menuId, timeout);

        // 设置clientID、clientKey

        TelberenClientEnvironment.setClient(clientType, osType);
        // The imsi argument is stored as the client push id in TelberenClientEnvironment.
        TelberenClientEnvironment.setClientPushId(imsi);
        // 设置project名称
        TelberenClientEnvironment.setProject(appName);
        // 设置api的版本号
        TelberenClientEnvironment.setApiVersion("1.5");
        // 设置用户具体信息

        String formatStr = "Android " + Build.VERSION.RELEASE;
        // Language and user id come from the app-wide ServiceProviders, so they are read once here
        // and go stale if they change after initClient.
        String currentLanguage = ServiceProviders.getAppProvider().getLanguage();
        String sign = String.valueOf(DateUtils.getSign());
        // String.valueOf turns whatever getUserId returns into text; a null object reference
        // becomes the string "null".
        String currentUserId = String.valueOf(ServiceProviders.getAccountProvider().getUserId());


        // The OS string is "Android " plus the release, the device string is brand plus model, and
        // the sign comes from DateUtils.getSign(). The two empty strings and the literal "v5.1.0"
        // are sent as fixed values.
        TelberenClientEnvironment.setClientUaInfo(clientType, clientVersion, formatStr,
                "", Build.BRAND + " " + Build.MODEL, "",
                currentUserId, appName, currentLanguage, "v5.1.0", sign);
        // 设置客户端版本
        TelberenClientEnvironment.setClientVersion(clientVersion);
    }

    /**
     * Besides setting the base client's host, it points TelberenClientEnvironment's proxy host at
     * the same ip. It then refreshes EventReporter's report hosts from the report server list, so
     * calling it again also refreshes the report targets.
     */
    @Override
    public void setHost(String ip, int port) {
        super.setHost(ip, port);
        // The proxy host takes only the ip; the port is not passed to TelberenClientEnvironment.
        TelberenClientEnvironment.setproxyHost(ip);
        String qrReportIp2port = "";
        String traceLogReportIp2port = "";

        // Both targets start empty, so a type that is missing from this list is passed to
        // EventReporter as an empty string.
        List<ServerInfo> list = ReportServerHelper.Companion.getReportServerIP();
        // When several entries share a type, the last one in the list wins, because each match
        // overwrites the value.
        for (ServerInfo info : list){
            // Type matching uses equals, so it is exact and case-sensitive; entries of any other
            // type are ignored.
            if (info.getType().equals("logreport")) {
                qrReportIp2port = info.getIp() + ":" + info.getPort();
            } else if (info.getType().equals("tracelogreport")) {
                traceLogReportIp2port = info.getIp() + ":" + info.getPort();
            }
        }
        EventReporter.setHosts(qrReportIp2port, traceLogReportIp2port);
    }

    /**
     * Service error codes compared with the API return code when the status is 200, and with the
     * status value itself in the else branch of checkResponse. The order of declarations has no
     * effect; only the values matter.
     */
    public class ErrorCodes {
        public static final int CODE_10000 = 10000;
        public static final int CODE_10001 = 10001;
        public static final int CODE_10002 = 10002;
        public static final int CODE_10003 = 10003;
        public static final int CODE_10005 = 10005;
        public static final int CODE_10006 = 10006;
        public static final int CODE_10007 = 10007;
        public static final int CODE_10008 = 10008;
        public static final int CODE_10009 = 10009;
        public static final int CODE_11000 = 11000;
        public static final int CODE_11001 = 11001;
        public static final int CODE_11002 = 11002;
        public static final int CODE_11003 = 11003;
        public static final int CODE_11005 = 11005;
        public static final int CODE_11006 = 11006;
        public static final int CODE_11007 = 11007;
        public static final int CODE_11008 = 11008;
        public static final int CODE_11010 = 11010;
        public static final int CODE_11011 = 11011;
        public static final int CODE_11012 = 11012;
        public static final int CODE_11013 = 11013;
        public static final int CODE_11014 = 11014;
        public static final int CODE_12000 = 12000;
        public static final int CODE_12001 = 12001;
        public static final int CODE_12002 = 12002;
        public static final int CODE_12003 = 12003;
        public static final int CODE_12005 = 12005;
        public static final int CODE_12006 = 12006;
        public static final int CODE_12007 = 12007;
        public static final int CODE_12008 = 12008;
        public static final int CODE_12009 = 12009;
        public static final int CODE_12100 = 12100;
        public static final int CODE_12101 = 12101;
        public static final int CODE_12102 = 12102;
        public static final int CODE_12103 = 12103;
        public static final int CODE_12105 = 12105;
        public static final int CODE_12106 = 12106;
        public static final int CODE_12107 = 12107;
        public static final int CODE_12300 = 12300;
        public static final int CODE_12301 = 12301;
        public static final int CODE_12302 = 12302;
        public static final int CODE_12303 = 12303;
        public static final int CODE_12305 = 12305;
        public static final int CODE_12306 = 12306;
        public static final int CODE_12311 = 12311;
        public static final int CODE_12307 = 12307;
        public static final int CODE_13031 = 13031;
        public static final int CODE_12308 = 12308;
        public static final int CODE_13907 = 13907;
        public static final int CODE_12309 = 12309;
        public static final int CODE_13925 = 13925;
        public static final int CODE_12310 = 12310;
        public static final int CODE_13010 = 13010;
        public static final int CODE_13000 = 13000;
        public static final int CODE_14012 = 14012;
        public static final int CODE_13001 = 13001;
        public static final int CODE_13002 = 13002;
        public static final int CODE_13003 = 13003;
        public static final int CODE_13005 = 13005;
        public static final int CODE_13006 = 13006;
        public static final int CODE_13007 = 13007;
        public static final int CODE_13008 = 13008;
        public static final int CODE_13200 = 13200;
        public static final int CODE_13201 = 13201;
        public static final int CODE_13300 = 13300;
        public static final int CODE_13301 = 13301;
        public static final int CODE_13600 = 13600;
        public static final int CODE_13500 = 13500;
        public static final int CODE_13501 = 13501;
        public static final int CODE_13502 = 13502;
        public static final int CODE_13503 = 13503;
        public static final int CODE_13504 = 13504;
        public static final int CODE_13505 = 13505;
        public static final int CODE_13506 = 13506;
        public static final int CODE_13507 = 13507;
        public static final int CODE_13508 = 13508;
        public static final int CODE_13700 = 13700;
        public static final int CODE_13802 = 13802;
        public static final int CODE_13803 = 13803;
        public static final int CODE_13800 = 13800;
        public static final int CODE_13801 = 13801;
        public static final int CODE_13902 = 13902;
        public static final int CODE_13903 = 13903;
        public static final int CODE_13904 = 13904;
        public static final int CODE_13906 = 13906;
        public static final int CODE_13911 = 13911;
        public static final int CODE_13912 = 13912;
        public static final int CODE_13920 = 13920;
        public static final int CODE_13921 = 13921;
        public static final int CODE_13922 = 13922;
        public static final int CODE_13923 = 13923;
        public static final int CODE_13924 = 13924;
        /**
         * Negative codes such as -15000 and -15004 also take part in the 200-branch switch, with
         * N15000 sharing app code 3013 with RET_3001.
         */
        public static final int CODE_N15000 = -15000;
        public static final int CODE_15000 = 15000;
        public static final int CODE_15001 = 15001;
        public static final int CODE_15002 = 15002;
        public static final int CODE_15003 = 15003;
        public static final int CODE_15005 = 15005;
        public static final int CODE_15006 = 15006;
        public static final int CODE_15007 = 15007;
        public static final int CODE_N15004 = -15004;
    }

    /**
     * HTTP status values compared with response.getCode(); only 200 leads to the API return code
     * mapping.
     */
    public final class HttpStatusCodes {
        public static final int HTTP_200 = 200;
        public static final int HTTP_400 = 400;
        public static final int HTTP_401 = 401;
        public static final int HTTP_403 = 403;
        public static final int HTTP_404 = 404;
        public static final int HTTP_412 = 412;
        public static final int HTTP_500 = 500;
        public static final int HTTP_503 = 503;
    }

    /**
     * Legacy API return codes from 1000 to 9050. They stay below every positive ErrorCodes value,
     * which keeps them clear of those values in the shared switch of checkResponse.
     */
    public class ApiRetCodes {
        public static final int RET_1000 = 1000;
        public static final int RET_1001 = 1001;
        public static final int RET_1002 = 1002;
        public static final int RET_1100 = 1100;
        public static final int RET_1101 = 1101;
        public static final int RET_1102 = 1102;
        public static final int RET_1103 = 1103;
        public static final int RET_1104 = 1104;
        public static final int RET_1105 = 1105;
        public static final int RET_1106 = 1106;
        public static final int RET_1107 = 1107;
        public static final int RET_1108 = 1108;
        public static final int RET_1109 = 1109;
        public static final int RET_1110 = 1110;
        public static final int RET_1111 = 1111;
        public static final int RET_1112 = 1112;
        public static final int RET_1115 = 1115;
        public static final int RET_1116 = 1116;
        public static final int RET_1125 = 1125;
        public static final int RET_1128 = 1128;
        public static final int RET_1200 = 1200;
        public static final int RET_1301 = 1301;
        public static final int RET_1302 = 1302;
        public static final int RET_1303 = 1303;
        public static final int RET_1304 = 1304;
        public static final int RET_1305 = 1305;
        public static final int RET_1306 = 1306;
        public static final int RET_1307 = 1307;
        public static final int RET_1308 = 1308;
        public static final int RET_1309 = 1309;
        public static final int RET_1310 = 1310;
        public static final int RET_1311 = 1311;
        public static final int RET_1312 = 1312;
        public static final int RET_1313 = 1313;
        public static final int RET_1314 = 1314;
        public static final int RET_1315 = 1315;
        public static final int RET_1316 = 1316;
        public static final int RET_1317 = 1317;
        public static final int RET_1318 = 1318;
        public static final int RET_1320 = 1320;
        public static final int RET_1321 = 1321;
        public static final int RET_1324 = 1324;
        public static final int RET_1325 = 1325;
        public static final int RET_1326 = 1326;
        public static final int RET_1327 = 1327;
        public static final int RET_1502 = 1502;
        public static final int RET_1504 = 1504;
        public static final int RET_1150 = 1150;
        public static final int RET_1151 = 1151;
        public static final int RET_1621 = 1621;
        public static final int RET_1601 = 1601;
        public static final int RET_1602 = 1602;
        public static final int RET_1603 = 1603;
        public static final int RET_1605 = 1605;
        public static final int RET_1622 = 1622;
        public static final int RET_1701 = 1701;
        public static final int RET_1702 = 1702;
        public static final int RET_1703 = 1703;
        public static final int RET_1704 = 1704;
        public static final int RET_1705 = 1705;
        public static final int RET_1706 = 1706;
        public static final int RET_1709 = 1709;
        public static final int RET_1710 = 1710;
        public static final int RET_1711 = 1711;
        public static final int RET_1712 = 1712;
        public static final int RET_2000 = 2000;
        public static final int RET_2001 = 2001;
        public static final int RET_2004 = 2004;
        public static final int RET_3001 = 3001;
        public static final int RET_5001 = 5001;
        public static final int RET_9000 = 9000;
        public static final int RET_9025 = 9025;
        public static final int RET_9026 = 9026;
        public static final int RET_9050 = 9050;
    }
}
