/*
 * Starts and stops recording downloads through DownloadManager, either directly from a
 * caller-supplied URL or by first asking RestApi for a URL and starting the transfer when that
 * answer arrives. The instance methods store the request parameters in fields, bump mDownloadTag
 * and pass it with the REST request. MyHandler receives the reply and drops it unless its arg2
 * still equals the current tag. Otherwise it hands the URL to startDownloadInside, which picks the
 * DownloadManager call by stream type. Start failures reach the single static listener, which
 * every instance shares.
 */
package com.lorreno.lcsdk;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.download.DownloadManager;
import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.rest.RestApi;

import java.lang.ref.WeakReference;

public class LCSDK_Download {
	private static final String tag = "LCSDK_DownLoad";
	private static LCSDK_DownloadListener mListener;
	private int mHlsType;
	private String mFilePath; 
	private int mEncryptMode;
	private String mPSK;
	private int mId;
	private String mUserName ;
	private String mPassWord ;
	private String mDeviceSn;
	private boolean mIsTls;
	/**
	 * Generation counter: each start or stop increments it, so a REST reply carrying an older
	 * value in msg.arg2 is ignored.
	 */
	private int mDownloadTag = 0;
	/**
	 * Created together with the instance, so it binds to the Looper of the constructing thread; on
	 * a thread without a Looper, Handler's default constructor throws.
	 */
	private MyHandler myHandler = new MyHandler(this);
	public static void destroyListener() {
		DownloadManager.destroyListener();
	}
	
	/**
	 * 通过设置此监听器，可以实时监听下载状态。
	 * 
	 * @param listener
	 *            下载监听器，包括下载状态、下载进度等。
	 * @return false：监听器设置失败 true：监听器设置成功
	 */
	public static boolean setListener(LCSDK_DownloadListener listener) {
		// Kept statically so startDownloadInside can report start failures; the same listener is
		// registered with DownloadManager, whose result this method returns.
		mListener = listener;
		return DownloadManager.setListener(listener);
	}

	/**
	 * Passed to both DownloadManager.startDownload calls here; the local and HTTP start calls do
	 * not receive it.
	 */
	private static int mTimeOut = 1000;

	public static void setTimeOut(int timeout) {
		Logger.d(tag, "LCSDK_Download set download timeout" + timeout);
		mTimeOut = timeout;
	}

	/**
	 * 开始下载
	 * 
	 * @param index
	 *            下载标识，即当前下载对象的序号
	 * @param url
	 *            下载地址
	 * @param host
	 *            服务地址
	 * @param hlsType
	 *            用来标识是否是HLS协议云录像
	 * @param amazonS3JsonStr
	 *            存储信息
	 * @param filePath
	 *            存储路径，含路径和名字
	 * @param encryptMode
	 *            加密模式
	 * @param key
	 *            密钥
	 * @param userName
	 *            用户名
	 * @param passWord
	 *            密码
	 * @param deviceSn
	 *            设备序列号
	 * @return 是否启动下载 false：启动失败 true：启动成功
	 */
	public static boolean startDownload(int index, String url, String host,
                                        int hlsType, String amazonS3JsonStr, String filePath,
                                        int encryptMode, String key, String userName, String passWord, String deviceSn) {
		Logger.d(tag, "RalberaSDK_Download, index : " + index
				+ ",FilePath : [filePath],url : [" + url
				+ "],amazonS3JsonStr : [" + amazonS3JsonStr + "],host : [" + host + "],hlsType : [" + hlsType + "],PSK : psk passWord : passWord deviceSn ：" + deviceSn + " userName " + userName);

		// Takes the current REST token at call time and forwards it with the caller's URL; this
		// static path involves no REST lookup and no tag check.
		String token = RestApi.getInstance().getToken();
		return DownloadManager.startDownload(index, filePath, url, host,
				hlsType, encryptMode, key, 1, mTimeOut, amazonS3JsonStr, token, deviceSn, userName, passWord);
	}

    private void startDownloadInside(String url, String ezopenToken, int stream_type, int channelId) {
	    //url不合法时
        if ((url == null) || (mFilePath == null) || mPSK == null) {
			Logger.d(tag, "LCSDK_Download, get url error! param is null");
			if (mListener != null) {
				mListener.onDownloadState(mId, "-1", 99);
			}
			return;
		}else if(url.matches("^-?\\d+$")){
            //url为错误码时
            if (mListener != null) {
                mListener.onDownloadState(mId, url, 99);
            }
            return;
        }
		boolean result = false;
		// Cloud-record path: uses the REST host, mHlsType, and the token from the lookup as the
		// ezopenToken argument.
		if(2 == stream_type){	//云录像下载
			String host = RestApi.getInstance().getHost();
			Logger.d(tag, "LCSDK_Download,mId : " + mId + "  mFilePath  : mFilePath  url ： "+url  +" host ： "+ host + " mHlsType : " + mHlsType
					+ " mPSK : mPSK mDeviceSn : "+mDeviceSn + " mUserName : "+mUserName +" mPassWord : mPassWord");
			result = DownloadManager.startDownload(mId, mFilePath,url, host, mHlsType,mEncryptMode,mPSK,1, mTimeOut,"",
					ezopenToken, mDeviceSn, mUserName, mPassWord);
        }else if(1 == stream_type){	//本地下载
			Logger.d(tag, "LCSDK_Download startDownloadLocal ,mId : " + mId + " FilePath : mFilePath  url : "+url  +"  PSK  : mPSK");
			//启动本地下载
			result = DownloadManager.startDownloadLocal(mId, mFilePath, url, mUserName, mPassWord, mDeviceSn, mEncryptMode, mPSK, 0, 1, mIsTls, 1.0f);
        }else if(6 == stream_type){	//HTTP下载
			Logger.d(tag, "LCSDK_Download startDownloadHttp ,mId : " + mId + " FilePath : mFilePath  url : "+url  +"  PSK  : mPSK");
			//启动HTTP下载
			result = DownloadManager.startDownloadHttp(mId, mFilePath, url, mUserName, mPassWord, mDeviceSn, mEncryptMode, mPSK, 0, 1, mIsTls, 1.0f);
		}

		// Any stream type other than 1, 2 or 6 leaves result false, so it is reported the same way
		// as a failed start.
		if (!result && mListener != null) {
			Logger.d(tag, "LCSDK_Download, retval of startDownload is false");
			mListener.onDownloadState(mId, "-1", 99);
		}
    }

	public void startDownLoadHttp(int index, String deviceSn, int channelId, String fileId, String filePath, int encryptMode, String encryptKey, boolean isTls, String userName, String passWord) {
		Logger.d(tag, "startDownLoadHttp start , index : [" + index + "],FilePath : [filePath],encryptMode : [" + encryptMode +"],deviceSn : [" + deviceSn
				+ "],channelId : [" + channelId + "],fileId : [" + fileId+ "],encryptKey : encryptKey");

		// Incrementing before the request makes any reply still pending from an earlier start or
		// stop stale.
		mDownloadTag ++;
		mId = index;
		mFilePath = filePath;
		mEncryptMode = encryptMode;
		mPSK = encryptKey;
		mUserName = userName;
		mPassWord = passWord;
        mDeviceSn = deviceSn;
        mIsTls = isTls;
        // The string sent as token is the current millisecond time followed by " id[" and the
        // index, e.g. ending in " id[3]" for index 3.
        String ezopenToken = System.currentTimeMillis() + " id[" + mId + "]";
        // The reply is delivered to myHandler together with mDownloadTag; the fifth argument is 1
        // here and 0 in startDownLoadRtsp.
        RestApi.getInstance().GetRecordPlayAddressEx(deviceSn, channelId, fileId, encryptMode,
                1, ezopenToken,false, mDownloadTag, myHandler, index);
	}

	public void startDownLoadRtsp(int index, String deviceSn, int channelId, String fileId, String filePath, int encryptMode, String encryptKey, boolean isTls, String userName, String passWord) {
		Logger.d(tag, "startDownLoadRtsp start, index : [" + index + "],FilePath : [filePath],encryptMode : [" + encryptMode +"],deviceSn : [" + deviceSn
				+ "],channelId : [" + channelId + "],fileId : [" + fileId+ "],encryptKey : encryptKey userName : " + userName + " passWord : passWord");

		mDownloadTag ++;
		mId = index;
		mFilePath = filePath;
		mEncryptMode = encryptMode;
		mPSK = encryptKey;
		mUserName = userName;
		mPassWord = passWord;
        mDeviceSn = deviceSn;
        mIsTls = isTls;
        String appId = System.currentTimeMillis() + " id[" + mId + "]";
		RestApi.getInstance().GetRecordPlayAddressEx(deviceSn, channelId, fileId, encryptMode,
				0, appId,false, mDownloadTag, myHandler, index);
	}

    public void startDownload(int index, String deviceSn, int channelId, long beginTime, String endTime, String userName, String passWord, int hlsType, String filePath, int encryptMode, String encryptKey, String devUserName, String devPassWord) {
		Logger.d(tag, "LCSDK startDownload start");

        mDownloadTag ++;
        mId = index;
        mHlsType = hlsType;
        mFilePath = filePath;
        mEncryptMode = encryptMode;
        mPSK = encryptKey;
        // The device credentials are stored for the later download, while userName and passWord
        // are used only for the URL query.
        mUserName = devUserName;
        mPassWord = devPassWord;
        mDeviceSn = deviceSn;
        RestApi.getInstance().queryGenerateRecordUrlById(deviceSn,
                channelId, beginTime, endTime, userName, passWord, mDownloadTag, mId, myHandler);
	}

	public boolean stopDownload(int index) {
		// Bumping the tag first discards any URL reply still in flight, so a late answer cannot
		// restart a stopped download.
		mDownloadTag++;
		Logger.d(tag, "LCSDK_Download stopDownload" + index);
		return DownloadManager.stopDownload(index);
	}
	/**
	 * Static with a WeakReference so a queued message does not keep the LCSDK_Download reachable;
	 * if that object has been collected, the message is dropped.
	 */
	static class MyHandler extends Handler{
		private WeakReference<LCSDK_Download> mWeakDownload;
		public MyHandler(LCSDK_Download download){
			mWeakDownload = new WeakReference<>(download);
		}

		@Override
		public void handleMessage(Message msg) {
			Logger.d(tag, "receive the msg");

			String errMsg;
			LCSDK_Download download = mWeakDownload.get();
			if (download == null)
			{
				errMsg = "LCSDK_Download mWeakDownload.get() is null";
				Logger.d(tag, errMsg);
				return;
			}

			// arg2 carries the tag captured when the request was made. For example, start (tag 1)
			// then stop (tag 2), and a reply with arg2 1 is then discarded.
			if (download.mDownloadTag != msg.arg2) {
				errMsg = "LCSDK_Download,not newest download,maybe call startDownload or stopDownload many times "
						+ " download.mDownloadTag : " + download.mDownloadTag + " msg.arg2 : " + msg.arg2;
				Logger.d(tag, errMsg);
				return;
			}

			// msg.what 即下载类型
			switch (msg.what) {
				// Types 1 and 6 carry a URLData; msg.what is passed on as the stream type and arg1
				// as the channel argument.
				case 1:
				case 6:
					URLData urlData = (URLData) msg.obj;
					String urlStr = urlData.getUrl();
					download.startDownloadInside(urlStr, "", msg.what, msg.arg1);
					break;
				// Type 2 carries the record-URL query result, whose token becomes the ezopenToken
				// for the cloud download.
				case 2:
					GenerateRecordUrlById_inside.ResponseData queryData = (GenerateRecordUrlById_inside.ResponseData) msg.obj;
					download.startDownloadInside(queryData.url, queryData.token, 2, msg.arg1);
					break;
				default:
					break;
			}
		}
	}
}
