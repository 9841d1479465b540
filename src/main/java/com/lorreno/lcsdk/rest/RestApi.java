/*
 * Turns device and channel parameters into stream URLs (talk, live view, playback by time or by
 * file), record download URLs and server address lists, all through one shared HTTP client held by
 * a singleton. An init variant must run first, because it creates the client and stores the host
 * and credentials; until then every URL helper gives back the code "-2". Each helper fills a
 * request object and sends it synchronously through a request overload, which turns an IOException
 * into a null response. filtration then reduces that response to 0 or an error code. On success
 * the URL goes into the result; on failure the decimal error code goes in its place, so callers
 * read one string for both. The asynchronous helpers do the same work on a new thread and report
 * through an Android Handler message.
 */
package com.lorreno.lcsdk.rest;

import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.TelberenClientEnvironment_inside;
import com.lorreno.common.rest.client.TelberenClient_inside;
import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.common.rest.client.api.GetPlaybackTransferStreamUrlByFile_inside;
import com.lorreno.common.rest.client.api.GetPlaybackTransferStreamUrlByTime_inside;
import com.lorreno.common.rest.client.api.GetRealTransferStreamUrl_inside;
import com.lorreno.common.rest.client.api.GetServerConfig_inside;
import com.lorreno.common.rest.client.api.GetTalkTransferStreamUrl_inside;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.login.ServerInfo;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 此类封装了rest api。<br>
 * 1.对于所有同步接口帮助调用进行空指针判定以及超时时间定义<br>
 * 2.对于所有异步接口进行线程的开启以及回调的封装<br>
 * 注意：此类中所有同步接口由于不方便异常catch在子线程操作时，请在子线程进行调用<br>
 *
 */
public class RestApi {

    /**
     * Kept volatile so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile RestApi sInstance;
    public static final String tag = "LCSDK_RestApi";
    /**
     * Timeout in milliseconds for every stream URL lookup below, which is 10 seconds, much shorter
     * than the default request timeout.
     */
    public static final int RTSP_TIMEOUT = 1000 * 10;   //毫秒
    /**
     * Default timeout in milliseconds (60 s) used by the one-argument request overload.
     */
    public static final int DMS_TIMEOUT = 60000;
    private boolean mInit = false;
    private String mHost;
    /**
     * Only init_Md5 assigns this, so after a plain init getToken still returns the empty string or
     * whatever an earlier init_Md5 stored.
     */
    private String mPassword = "";
    private String mUserName;
    /**
     * The username and this password are kept so that the request overload taking a proxy
     * parameter can authenticate the temporary client it builds for each proxied call.
     */
    private String mAuthPsw;
    /**
     * Chooses how proxied requests authenticate: true after init_Md5 (setAuthWithMd5), false after
     * either plain init (setAuth).
     */
    private boolean mUseMd5 = false;
    private TelberenClient_inside mClient;

    private RestApi() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static RestApi getInstance() {
        if (sInstance == null) {
            synchronized (RestApi.class) {
                if (sInstance == null) {
                    sInstance = new RestApi();
                }
            }
        }
        return sInstance;
    }

    public String getHost() {
        return mHost;
    }
    public String getToken() {
        return mPassword;
    }

    /**
     * Sets the host and credentials on the shared client. Any sdkIsHttps other than 0 is treated
     * as HTTPS, both in the client and in mHost. It must run before any request; otherwise mClient
     * stays null and the request methods return null.
     */
    public void init(String sdkHost, int sdkIsHttps, String sdkUserName, String sdkAuthPsw) {

        if (!mInit || mClient == null) {
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(sdkHost, sdkIsHttps);
        // Only 0 selects http; 1, 2 or any other value selects https.
        mHost = (sdkIsHttps == 0) ? "http://" + sdkHost : "https://" + sdkHost;
        mClient.setAuth(sdkUserName, sdkAuthPsw);

        mUserName = sdkUserName;
        mAuthPsw = sdkAuthPsw;
        // Resets to plain authentication, so a previous init_Md5 no longer affects how proxied
        // requests authenticate.
        mUseMd5 = false;
    }

    /**
     * Same as the four-argument init, except that the user environment is passed to setHost
     * together with the host and protocol.
     */
    public void init(String sdkHost, int sdkIsHttps, String sdkUserName, String sdkAuthPsw, TelberenClientEnvironment_inside.User user) {

        if (!mInit || mClient == null) {
            mClient = new TelberenClient_inside();
        }
         mClient.setHost(sdkHost, sdkIsHttps, user);
        mHost = (sdkIsHttps == 0) ? "http://" + sdkHost : "https://" + sdkHost;
        mClient.setAuth(sdkUserName, sdkAuthPsw);

        mUserName = sdkUserName;
        mAuthPsw = sdkAuthPsw;
        mUseMd5 = false;
    }

    /**
     * Same setup as init, but credentials go through setAuthWithMd5 and mUseMd5 is set, so proxied
     * requests later rebuild their client with the same MD5 style.
     */
    public void init_Md5(String sdkHost, int sdkIsHttps, String sdkUserName, String sdkAuthPsw) {
        if (!mInit || mClient == null) {
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(sdkHost, sdkIsHttps);
        mHost = (sdkIsHttps == 0) ? "http://" + sdkHost : "https://" + sdkHost;
        // init_Md5 also keeps the credentials so a later proxied request authenticates the same
        // way. The password stored here is
        // what getToken returns.
        mPassword = sdkAuthPsw;
        mClient.setAuthWithMd5(sdkUserName, mPassword);
        mUserName = sdkUserName;
        mAuthPsw = sdkAuthPsw;
        mUseMd5 = true;
    }


    /**
     * Forwards extra user key, password and token to the current client. Called before init, the
     * values are only logged as an error and dropped, not stored for later.
     */
    public void setUserAuthInfo(String userKey, String userPwd, String userToken) {
        if(null != mClient){
            mClient.setUserAuthInfo(userKey, userPwd, userToken);
        }else{
            Logger.e("LCSDK"," mClient is null.please call setUserAuthInfo after init function");
        }
    }

    /**
     * 同步接口调用<br>
     * 使用默认超时时间DMS_TIMEOUT
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request) throws IOException {
        // Delegates with DMS_TIMEOUT (60000 ms).
        return request(request, DMS_TIMEOUT);
    }

    /**
     * 同步接口调用<br>
     * 注意此处已进行空指针判定以及超时时间定义<br>
     * 因此请在子线程进行调用后对返回值进行filtration处理
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request, int timeout) throws IOException {
        // Without a client nothing is sent; null comes back, and filtration turns that into -1.
        if (null == mClient) {
            Logger.e("LCSDK", "request : mClient is null.");
            return null;
        }

        T t = null;
        try{
            // Requests that report a keep-alive value above 0 go through requestEx, all others
            // through request. The result is cast unchecked to whatever response type the caller
            // assigns it to, so a mismatched type fails only when the caller uses it.
            t=(request.isKeepAlive()>0)? (T)mClient.requestEx(request, timeout) : (T)mClient.request(request, timeout);
        } catch (IOException e) {
            // The IOException is printed and not passed on, so callers see a null response instead
            // of an exception despite the throws clause.
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 同步接口调用<br>
     * 注意此处已进行空指针判定以及超时时间定义<br>
     * 因此请在子线程进行调用后对返回值进行filtration处理<br>
     * addr不为空时通过其指定的服务器地址发起请求
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request, int timeout, ProxySeverParameter addr) throws IOException {
        if (null == mClient) {
            Logger.e("LCSDK", "request : mClient is null.");
            return null;
        }

        T t = null;
        try{
            // Three routes: no proxy and no keep-alive uses plain request on the shared client; a
            // proxy address builds a new client; no proxy but keep-alive above 0 uses requestEx on
            // the shared client.
            if (addr == null && request.isKeepAlive()<=0){
                t = (T) mClient.request(request, timeout);
            }else if (addr!=null){
                // A fresh client is built for each proxied call, so the shared client's host is
                // never changed by a proxy.
                TelberenClient_inside mClient_new = new TelberenClient_inside();
                mClient_new.setHost(addr.getHost(), addr.getProtocol());
                // Overwrites the caller's request object with the proxy's keep-alive value before
                // it is sent.
                request.setKeepAlive(addr.getKeepAlive());
                //添加服务器认证信息
                if (mUseMd5) {
                    mClient_new.setAuthWithMd5(mUserName, mAuthPsw);
                } else {
                    mClient_new.setAuth(mUserName, mAuthPsw);
                }
                t = (T) mClient_new.requestEx(request, timeout);
            }else{
                t = (T) mClient.requestEx(request, timeout);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
         return t;
    }

    /**
     * Reduces a response to one int. A null response gives -1; HTTP 200 with API code 0, 1000 or
     * 10000 gives 0; HTTP 200 with another API code gives that code; any other HTTP status gives
     * the status itself, e.g. 404. A result of 0 therefore also means the response is non-null.
     */
    public int filtration(TelberenResponse_inside response) {
        int errorCode = -1;
        if ( null == response){
            return errorCode;
        }

        if (response.getCode() == HttpCode.SC_OK) {
            int apiRetCode = response.getApiRetCode();
            switch (apiRetCode) {
                case 0:
                case 1000:
                case 10000:
                    return 0;
            }
            errorCode=apiRetCode;
        } else {
            errorCode=response.getCode();
        }
        return errorCode;
    }

    /**
     * 同步方式请求 通话url
     */
    public URLData AsynGetTalkPlayAddress(String deviceCode, int channelId, int streamMode, int encryptMode, String deviceTalkType, String deviceReqType, String deviceDesignType, boolean isStandardMode, boolean needStreamId, boolean isH5, String requestId, ProxySeverParameter proxySeverParameter){

        Logger.d("LOG_TALK_STEP", "MTS_GetUrlBegin_" +System.currentTimeMillis());

        URLData urlData = new URLData();
        if (null == mClient) {
            Logger.e(tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return urlData;
        }

        GetTalkTransferStreamUrl_inside getTransferStreamUrl = new GetTalkTransferStreamUrl_inside();
        getTransferStreamUrl.data.deviceId = deviceCode;
        getTransferStreamUrl.data.channelId = String.valueOf(channelId);
        // The encryptMode value is sent unchanged when the type is the RTSP talk type or the mode
        // is 0 or 3. Otherwise mode 1 becomes "2", and any other mode leaves encrypt unset and
        // only logs. For example, mode 1 with a non-RTSP type sends "2", but with the RTSP type it
        // sends "1".
        if(TalkUtils.TalkProType.RTSP.getRequest().equals(deviceDesignType) || (0 == encryptMode || 3 == encryptMode))
        {
            getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
        } else if(1 == encryptMode){
            getTransferStreamUrl.data.encrypt = String.valueOf(2);   //encryptMode为1时，接口的encrypt参数取2
        }  else
        {
            Logger.e(tag, "encryptMode is  invalid parmeter");
        }
        getTransferStreamUrl.data.deviceType = deviceTalkType;
        getTransferStreamUrl.data.talkType = deviceReqType;
        getTransferStreamUrl.data.type = deviceDesignType;
        // Standard mode asks for the "second" design, otherwise "first".
        getTransferStreamUrl.data.design = isStandardMode ? "second":"first";

        // The stream id is sent only when the caller asks for it; otherwise the field is left at
        // its default.
        if(needStreamId){
            getTransferStreamUrl.data.streamId = String.valueOf(streamMode);
        }

        getTransferStreamUrl.setRequestId(requestId);

        GetTalkTransferStreamUrl_inside.Response resp = null;
        try {
            resp = request(getTransferStreamUrl, RTSP_TIMEOUT, proxySeverParameter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d("LOG_TALK_STEP", "MTS_GetUrlEnd_" +System.currentTimeMillis());
        urlData.setCurrentTime(System.currentTimeMillis());
        int retVal = filtration(resp);
        // filtration already returns 0 for API code 10000, so in practice this branch runs only on
        // 0, where resp is known to be non-null.
        if (retVal == 0  || retVal == 10000){
            if (null != resp.data) {
                // H5 callers take the TLS resource; all others take the plain resource. Timing
                // values are copied only when a URL is found.
                if (isH5) {
                    if (null != resp.data.tls_resource) {
                        urlData.setUrl(resp.data.tls_resource);
                        urlData.setSslTime(resp.getSslTime());
                        urlData.setTotalTime(resp.getTotalTime());

                    } else {
                        Logger.e(tag, "AsynGetTalkPlayAddress success resp.data.tls_resource is null");
                    }
                } else {
                    if (null != resp.data.resource) {
                        urlData.setUrl(resp.data.resource);
                        urlData.setSslTime(resp.getSslTime());
                        urlData.setTotalTime(resp.getTotalTime());

                    } else {
                        Logger.e(tag, "AsynGetTalkPlayAddress success resp.data.resource is null");
                    }
                }
            } else {
                Logger.d(tag, "AsynGetTalkPlayAddress success data is null");
                // With no data the method returns null instead of an empty URLData, so callers
                // must check for null as well as the url.
                urlData = null;
            }
        }else{
            Logger.d(tag, "AsynGetTalkPlayAddress faied : "+retVal);
            // On failure the url carries the code as text, for example "-1" when no response
            // arrived or "503" for that HTTP status.
            urlData.setUrl(String.valueOf(retVal));
        }
        return urlData;
    }

    /**
     * 同步方式请求 实时播放url
     */
    public URLData GetRealPlayAddress(String deviceCode, int channelId, int streamMode, int encryptMode, int isOPT, long playId, boolean isStandardMode, String isRelay, boolean isH5, String requestId, ProxySeverParameter proxySeverParameter, int isDssLiveConfig, int definition){
        URLData urlData = new URLData();
        Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
        Logger.d(RestApi.tag, "deviceCode:" + deviceCode + ",channelId:"+channelId+",streamMode:"+streamMode+",encryptMode:"+encryptMode+",isOPT:"+isOPT+",definition:"+definition);
        if (null == mClient) {
            Logger.e(RestApi.tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            long currTime=System.currentTimeMillis();
            urlData.setCurrentTime(currTime);
            return urlData;
        }

        GetRealTransferStreamUrl_inside getTransferStreamUrl = new GetRealTransferStreamUrl_inside();
        getTransferStreamUrl.data.deviceId = deviceCode;
        getTransferStreamUrl.data.channelId = String.valueOf(channelId);
        getTransferStreamUrl.data.streamId = String.valueOf(streamMode);
        // With isOPT 1 the request also names owner type "base", type "RTSV1" and an empty owner,
        // and maps encryptMode (0 and 3 as is, 1 to 2, others unset). For any other isOPT the mode
        // is sent unchanged.
        if(1 == isOPT){
            getTransferStreamUrl.data.ownerType = "base";
            getTransferStreamUrl.data.type = "RTSV1";

            if(0 == encryptMode || 3 == encryptMode)
            {
                getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
            }else if(1 == encryptMode){
                getTransferStreamUrl.data.encrypt = String.valueOf(2);   //encryptMode为1时，接口的encrypt参数取2
            } else
            {
                Logger.e(RestApi.tag, "encryptMode is  invalid parmeter");
            }

            getTransferStreamUrl.data.owner = "";
        }else{
            getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
        }
        getTransferStreamUrl.data.design = isStandardMode?"second":"first";
        getTransferStreamUrl.data.skipAuth = isRelay;
        // Any non-zero isDssLiveConfig asks for the assist stream ("true"); 0 sends "false".
        getTransferStreamUrl.data.assistStream = 0 != isDssLiveConfig ? "true":"false";
        // -1 means no preference, so the definition field is left out.
        if(-1 != definition){
            getTransferStreamUrl.data.definition = String.valueOf(definition);
        }

        getTransferStreamUrl.setRequestId(requestId);

        GetRealTransferStreamUrl_inside.Response reps = null;
        try {
            // Goes through getInstance(), which returns this same singleton, so it is the same as
            // calling request directly.
            reps = RestApi.getInstance().request(getTransferStreamUrl, RTSP_TIMEOUT, proxySeverParameter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

        int retVal = filtration(reps);
        long currTime=System.currentTimeMillis();
        urlData.setCurrentTime(currTime);
        if (retVal == 0 || retVal == 10000){
            if (null != reps.data) {
                if (isH5) {
                    if (null != reps.data.tls_resource) {
                        urlData.setUrl(reps.data.tls_resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());

                    } else {
                        Logger.e(RestApi.tag, "AsynGetRealPlayAddress success resp.data.tls_resource is null");
                    }
                } else {
                    if (null != reps.data.resource) {
                        urlData.setUrl(reps.data.resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());

                    } else {
                        Logger.e(RestApi.tag, "AsynGetRealPlayAddress success resp.data.resource is null");
                    }
                }
            } else {
                // Here the method still returns urlData, but without a url, unlike
                // AsynGetTalkPlayAddress, which returns null in this case.
                Logger.e(RestApi.tag, "AsynGetRealPlayAddress success data is null");
            }
        }else{
            Logger.d(RestApi.tag, "GetRealPlayAddress faied : "+retVal);
            urlData.setUrl(String.valueOf(retVal));
        }
        return urlData;
    }

    //同步方式请求实时视频地址
    public String GetRealPlayAddressByMTS(String deviceCode, int channelId, int streamMode, int encryptMode, int isOPT, long playId, String isRelay, String requestId, int definition){
        Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
        Logger.d(RestApi.tag, "deviceCode:" + deviceCode + ",channelId:"+channelId+",streamMode:"+streamMode+",encryptMode:"+encryptMode+",isOPT:"+isOPT+",definition:"+definition);
        if (null == mClient) {
            Logger.e(RestApi.tag, "rest need reInit.");
            return String.valueOf(-2);
        }

        GetRealTransferStreamUrl_inside getTransferStreamUrl = new GetRealTransferStreamUrl_inside();
        getTransferStreamUrl.data.deviceId = deviceCode;
        getTransferStreamUrl.data.channelId = String.valueOf(channelId);
        getTransferStreamUrl.data.streamId = String.valueOf(streamMode);
        if(1 == isOPT){
            getTransferStreamUrl.data.ownerType = "base";
            getTransferStreamUrl.data.type = "RTSV1";
            if(0 == encryptMode || 3 == encryptMode)
            {
                getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
            }else if(1 == encryptMode){
                getTransferStreamUrl.data.encrypt = String.valueOf(2);   //encryptMode为1时，接口的encrypt参数取2
            } else
            {
                Logger.e(RestApi.tag, "encryptMode is  invalid parmeter");
            }

            getTransferStreamUrl.data.owner = "";
        }else{
            getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
        }
        getTransferStreamUrl.data.skipAuth = isRelay;
        if(-1 != definition){
            getTransferStreamUrl.data.definition = String.valueOf(definition);
        }
        getTransferStreamUrl.setRequestId(requestId);

        GetRealTransferStreamUrl_inside.Response reps = null;
        try {
            // The two-argument request overload chooses request or requestEx from the request's
            // own keep-alive value.
            reps = RestApi.getInstance().request(getTransferStreamUrl, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

        int retVal = filtration(reps);
        if (retVal == 0) {
            if (null != reps.data) {
                if (null != reps.data.resource) {
                    return reps.data.resource;
                } else {
                    Logger.e(RestApi.tag, "GetRealPlayAddressByMTS success data is null");
                }
            } else {
                Logger.e(RestApi.tag, "GetRealPlayAddressByMTS success data is null");
            }
        }else{
            Logger.d(RestApi.tag, "GetRealPlayAddressByMTS faied : "+retVal);
            return String.valueOf(retVal);
        }
        // Reached only on success with no usable resource, so a null here means there was no error
        // code and no URL.
        return null;
    }

    //同步方式查询录像回放地址
    public URLData GetRecordPlayAddress(int iChannelNum, String deviceCode, String iStreamType, long lStartTime, long lStopTime, int encryptMode, int isOPT, long playId, boolean isH5, String requestId, ProxySeverParameter proxySeverParameter){
        Logger.d("LOG_PLAY_STEP", playId+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
        URLData urlData = new URLData();
        Date dateStart = new Date(lStartTime);
        Date dateStop = new Date(lStopTime);
        // The formatter uses the JVM default time zone, so the same millisecond value gives
        // different strings on devices in different zones; for example, 0 ms in UTC gives
        // "1970_01_01_00_00_00".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String startTime = formatter.format(dateStart);
        String stopTime = formatter.format(dateStop);

        if (null == mClient) {
            Logger.e(RestApi.tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return  urlData;
        }

        GetPlaybackTransferStreamUrlByTime_inside getTransferStreamUrl = new GetPlaybackTransferStreamUrlByTime_inside();
        getTransferStreamUrl.data.deviceId = deviceCode;
        getTransferStreamUrl.data.channelId = String.valueOf(iChannelNum);
        getTransferStreamUrl.data.streamId = iStreamType;
        getTransferStreamUrl.data.startTime = startTime;
        getTransferStreamUrl.data.endTime = stopTime;
        // With isOPT 1 the encryptMode is mapped (0 and 3 as is, 1 to 2, others unset) and the
        // type is set to "PBSV1"; otherwise the mode is sent raw with no type.
        if(1 == isOPT){
            if(0 == encryptMode || 3 == encryptMode)
            {
                getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
            }else if(1 == encryptMode){
                getTransferStreamUrl.data.encrypt = String.valueOf(2);   //encryptMode为1时，接口的encrypt参数取2
            } else
            {
                Logger.e(RestApi.tag, "encryptMode is  invalid parmeter");
            }
            getTransferStreamUrl.data.type = "PBSV1";
        }else{
            getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
        }


        getTransferStreamUrl.setRequestId(requestId);

        GetPlaybackTransferStreamUrlByTime_inside.Response reps = null;
        try {
            reps = request(getTransferStreamUrl, RTSP_TIMEOUT, proxySeverParameter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d("LOG_PLAY_STEP", playId+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

        long currTime=System.currentTimeMillis();
        urlData.setCurrentTime(currTime);
        int retVal = filtration(reps);
        // Only 0 counts as success here. The API codes 1000 and 10000 already arrive as 0 from
        // filtration.
        if (0 == retVal)
        {
            if (null != reps.data) {
                if (isH5) {
                    if (null != reps.data.tls_resource) {
                        urlData.setUrl(reps.data.tls_resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());

                    } else {
                        Logger.e(RestApi.tag, "GetRecordPlayAddress success resp.data.tls_resource is null");
                    }
                } else {
                    if (null != reps.data.resource) {
                        urlData.setUrl(reps.data.resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());

                    } else {
                        Logger.e(RestApi.tag, "GetRecordPlayAddress success resp.data.resource is null");
                    }
                }
                return urlData;
            } else {
                Logger.e(RestApi.tag, "GetRecordPlayAddress success data is null");
                return null;
            }

        }else{
            Logger.d(RestApi.tag, "GetRecordPlayAddress faied" +retVal);
            urlData.setUrl(String.valueOf(retVal));
            return urlData;
        }
    }

    //同步方式查询录像回放地址
    public URLData GetRecordPlayAddressEx(String deviceCode, int channelId, String fileId, int encryptMode, int isOPT, long playId, boolean isH5, String requestId, ProxySeverParameter proxySeverParameter) {
        URLData urlData = new URLData();
        Logger.d("LOG_PLAY_STEP", playId+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
        if (null == mClient) {
            Logger.e(RestApi.tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return  urlData;
        }

        GetPlaybackTransferStreamUrlByFile_inside getTransferStreamUrl = new GetPlaybackTransferStreamUrlByFile_inside();
        getTransferStreamUrl.data.deviceId = deviceCode;
        getTransferStreamUrl.data.channelId = String.valueOf(channelId);
        getTransferStreamUrl.data.recordId = fileId;
        if(1 == isOPT){
            if(0 == encryptMode || 3 == encryptMode)
            {
                getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
            }else if(1 == encryptMode){
                getTransferStreamUrl.data.encrypt = String.valueOf(2); //encryptMode为1时，接口的encrypt参数取2
            } else
            {
                Logger.e(RestApi.tag, "encryptMode is  invalid parmeter");
            }
            getTransferStreamUrl.data.type = "PBSV1";
        }else{
            getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
        }


        getTransferStreamUrl.setRequestId(requestId);

        GetPlaybackTransferStreamUrlByFile_inside.Response reps = null;
        try {
            reps = request(getTransferStreamUrl, RTSP_TIMEOUT, proxySeverParameter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d("LOG_PLAY_STEP", playId+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

        long currTime=System.currentTimeMillis();
        urlData.setCurrentTime(currTime);
        int retVal = filtration(reps);
        if (0 == retVal) {
            if (null != reps.data) {
                if (isH5) {
                    if (null != reps.data.tls_resource) {
                        urlData.setUrl(reps.data.tls_resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());
                    } else {
                        Logger.e(RestApi.tag, "GetRecordPlayAddressEx success resp.data.tls_resource is null");
                    }
                } else {
                    if (null != reps.data.resource) {
                        urlData.setUrl(reps.data.resource);
                        urlData.setSslTime(reps.getSslTime());
                        urlData.setTotalTime(reps.getTotalTime());
                    } else {
                        Logger.e(RestApi.tag, "GetRecordPlayAddressEx success resp.data.resource is null");
                    }
                }
                return urlData;
            } else {
                Logger.e(RestApi.tag, "GetRecordPlayAddressEx success data is null");
                return null;
            }
        }else{
            Logger.d(RestApi.tag, "GetRecordPlayAddressEx faied" +retVal);
            urlData.setUrl(String.valueOf(retVal));
            return urlData;
        }
    }

    //异步方式查询录像回放地址
    public void GetRecordPlayAddressEx(final String deviceCode, final int channelId, final String fileId, final int encryptMode, final int isOPT, final String context, final boolean isH5, final int restId, final Handler handle, final int isDRTSPlive) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URLData urlData = new URLData();
                Logger.d("LOG_PLAY_STEP", context+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
                if (null == mClient) {
                    Logger.e(RestApi.tag, "rest need reInit.");
                    urlData.setUrl(String.valueOf(-2));
                    // The "-2" result is posted on the same message code the success path would
                    // use, so the receiver tells them apart only by the url text.
                    handle.obtainMessage(isOPT == 1 ? 0x06:0x01, isDRTSPlive, restId, urlData).sendToTarget();
                    return;
                }

                GetPlaybackTransferStreamUrlByFile_inside getTransferStreamUrl = new GetPlaybackTransferStreamUrlByFile_inside();
                getTransferStreamUrl.data.deviceId = deviceCode;
                getTransferStreamUrl.data.channelId = String.valueOf(channelId);
                getTransferStreamUrl.data.recordId = fileId;
                if(1 == isOPT){
                    if(0 == encryptMode || 3 == encryptMode)
                    {
                        getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
                    }else if(1 == encryptMode){
                        getTransferStreamUrl.data.encrypt = String.valueOf(2); //encryptMode为1时，接口的encrypt参数取2
                    } else
                    {
                        Logger.e(RestApi.tag, "encryptMode is  invalid parmeter");
                    }
                    getTransferStreamUrl.data.type = "PBSV1";
                }else{
                    getTransferStreamUrl.data.encrypt = String.valueOf(encryptMode);
                }
                // No request id is available on this path, so null is set explicitly, and no proxy
                // is used.
                getTransferStreamUrl.setRequestId(null);

                GetPlaybackTransferStreamUrlByFile_inside.Response resp = null;
                try {
                    resp = request(getTransferStreamUrl, RTSP_TIMEOUT);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Logger.d("LOG_PLAY_STEP", context+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

                long currTime=System.currentTimeMillis();
                urlData.setCurrentTime(currTime);
                int retVal = filtration(resp);
                // The success and failure branches are reversed here compared with the synchronous
                // form, but the result is the same: any non-zero code goes into url as text.
                if (retVal != 0){
                    Logger.d(RestApi.tag, "GetRecordPlayAddressEx faied" +retVal);
                    urlData.setUrl(String.valueOf(retVal));
                }else{
                    if (null != resp.data) {
                        if (isH5) {
                            if (null != resp.data.tls_resource) {
                                urlData.setUrl(resp.data.tls_resource);
                                urlData.setSslTime(resp.getSslTime());
                                urlData.setTotalTime(resp.getTotalTime());
                            } else {
                                Logger.e(RestApi.tag, "GetRecordPlayAddressEx success resp.data.tls_resource is null");
                            }
                        } else {
                            if (null != resp.data.resource) {
                                urlData.setUrl(resp.data.resource);
                                urlData.setSslTime(resp.getSslTime());
                                urlData.setTotalTime(resp.getTotalTime());
                            } else {
                                Logger.e(RestApi.tag, "GetRecordPlayAddressEx success resp.data.resource is null");
                            }
                        }
                    } else {
                        Logger.e(RestApi.tag, "GetRecordPlayAddressEx success data is null");
                    }
                }

                // The Handler is captured from the caller, so the message is delivered on that
                // Handler's thread, not on this worker thread.
                handle.obtainMessage(isOPT == 1 ? 0x06:0x01, isDRTSPlive, restId, urlData).sendToTarget();
            }
        }).start();
    }

    /**
     * HTTP 状态码
     */
    public final class HttpCode {
        /**
         * filtration compares the HTTP status against SC_OK; any other status is passed on to
         * callers as the error code.
         */
        public static final int SC_OK = 200;
        public static final int Bad_Request = 400;
        public static final int Unauthorized = 401;
        public static final int Forbidden = 403;
        public static final int Not_Found = 404;
        public static final int Precondition_Failed = 412;
        public static final int Internal_Server_Error = 500;
        public static final int Service_Unavailable = 503;
    }

    /**
     * 根据文件ID获取录像片断的下载地址，结果通过handler回调
     * @param deviceId 设备ID
     * @param channelId 通道号
     * @param recordId 文件ID
     * @param type 类型
     * @param region 区域
     * @param recordPath 录像路径和文件名字
     * @param restId Id
     * @param playId 播放Id,用于日志标识
     * @param handler Handler消息
     */
    public void queryGenerateRecordUrlById (final String deviceId, final int channelId, final long recordId, final String type, final String region, final String recordPath, final int restId, final long playId, final Handler handler){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlBegin_"+System.currentTimeMillis());
                if (null == mClient) {
                    Logger.e(RestApi.tag, "rest need reInit.");

                    GenerateRecordUrlById_inside.Response mRsp = new GenerateRecordUrlById_inside.Response();
                    mRsp.data = new GenerateRecordUrlById_inside.ResponseData();
                    mRsp.data.url = String.valueOf(-2);
                    // A stand-alone response object is built only so the reply has the same
                    // ResponseData type as a real result.
                    handler.obtainMessage(2, 0, restId, mRsp.data).sendToTarget();
                    return;
                }

                GenerateRecordUrlById_inside mInside = new GenerateRecordUrlById_inside();
                mInside.data.deviceId = deviceId;
                mInside.data.channelId = String.valueOf(channelId);
                mInside.data.recordId = recordId;
                mInside.data.type = type;
                mInside.data.region = region;
                mInside.data.recordPath = recordPath;

                GenerateRecordUrlById_inside.Response resp = null;
                GenerateRecordUrlById_inside.Response mRsp = null;
                try {
                    System.out.println("recordId:" + recordId);
                    // Uses a fixed 5000 ms timeout instead of RTSP_TIMEOUT.
                    resp = request(mInside, 5000);
                    mRsp = resp;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Logger.d("LOG_PLAY_STEP",playId+"_MTS_GetUrlEnd_"+System.currentTimeMillis());

                if (filtration(resp) != 0) {
                    Logger.d(RestApi.tag, "queryGenerateRecordUrlById faied" + filtration(resp));
                    if (null == mRsp) {
                        mRsp = new GenerateRecordUrlById_inside.Response();
                    }

                    // The data of any received response is replaced, so the receiver sees only the
                    // error code, e.g. "-1" when no response came back.
                    mRsp.data = new GenerateRecordUrlById_inside.ResponseData();
                    mRsp.data.url = String.valueOf(filtration(resp));
                    handler.obtainMessage(2, 0, restId, mRsp.data).sendToTarget();
                    return;
                }
                // filtration returned 0, which requires a non-null response, so mRsp is set here.
                if (null != mRsp.data && null != mRsp.data.url) {
                    handler.obtainMessage(2, 0, restId, mRsp.data).sendToTarget();
                } else {
                    Logger.d(RestApi.tag, "queryGenerateRecordUrlById success, but response data is null");
                    if (null == mRsp) {
                        mRsp = new GenerateRecordUrlById_inside.Response();
                    }

                    if (mRsp.data == null) {
                        mRsp. data  = new GenerateRecordUrlById_inside.ResponseData();
                    }
                    // An empty url marks a successful call that produced no address, separate from
                    // the numeric error strings.
                    mRsp.data.url = "";
                    handler.obtainMessage(2, 0, restId, mRsp.data).sendToTarget();
                }
            }
        }).start();
    }
    /**
     * 查询服务器地址<br>
     * 同步调用
     * @param addrType 0 - 获取所有服务器地址 <br>
     *                 1 - 获取p2p服务器地址 <br>
     *                 其他 - 获取PSS服务器地址
     * @return 服务器地址列表，失败时为null
     */
    public List<ServerInfo> GetServerConfig(int addrType) {
        String type="all";
        // Only 0 and 1 are named; every other value, e.g. 7 or -1, asks for "pss" servers.
        switch (addrType) {
            case 0 :
                type="all";
                break;
            case 1 :
                type="p2p";
                break;
            default:
                type="pss";
                break;
        }

        GetServerConfig_inside getAddr = new GetServerConfig_inside();
        getAddr.data.type = type;
        GetServerConfig_inside.Response resp = null;
        try {
            // Fixed 5000 ms timeout, with the request or requestEx choice taken from the request's
            // keep-alive value.
            resp = request(getAddr,5000);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (filtration(resp) != 0 ){
            Logger.d(RestApi.tag, "AsynGetServerConfig faied" + filtration(resp));
        }
        else if (null != resp.data && null != resp.data.services){
            // The capacity of 5 is only a starting size; the list grows to hold every returned
            // service.
            List<ServerInfo> addrList =new ArrayList<>(5);
            int count = resp.data.services.size();
            // Copies host, type and port of each service in response order into a new ServerInfo,
            // so callers never hold the response's own objects.
            for (int woffset = 0; woffset <count; woffset++){
                ServerInfo serverInfo = new ServerInfo();
                GetServerConfig_inside.ResponseData.ServicesElement obj = resp.data.services.get(woffset);
                serverInfo.host = obj.host;
                serverInfo.type = obj.type;
                serverInfo.port = obj.port;
                addrList.add(serverInfo);
            }
            return addrList;
        }
        else  {
            Logger.d(RestApi.tag, "AsynGetServerConfig success data is null");
        }
        // Null means either a failed call or a success with no service list; an empty list comes
        // back only when the server sends an empty one.
        return null;
    }
}
