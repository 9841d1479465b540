/*
 * Wraps a connection handle held by the native TelberenClient library. The constructor only works
 * out the host and port, createConnection obtains the handle, setAuth and request use it, and
 * close releases it. The handle is the shared state, and zero means no live connection. Calls
 * therefore need the order: construct, createConnection, setAuth or request, then close. Each
 * request returns a new response object filled by the native call, or null on failure.
 */
package com.lorreno.common.rest.client;

import com.lorreno.common.log.Logger;

public class HttpUrlConnectProxy_inside {

    private static final String TAG = "lcsdk_HttpUrlConnectProxy_inside";

    static {
        try {
            System.loadLibrary("TelberenClient");
            Logger.d(TAG, " TelberenClient 加载成功");
        } catch (Throwable e) {
            Logger.e(TAG, " TelberenClient 库加载异常 " + e.toString());
        }
    }

    private String m_strHost;
    private int m_iPort;
    private int m_iHttps;
    /**
     * Zero means the connection has not been created or has already been closed.
     */
    private long mHandle = 0L;

    /**
     * A colon splits host from port: "srv:8443" gives host "srv" and port 8443. Without a colon,
     * the port is 443 when iHttps is positive and 80 otherwise. Non-numeric text after the colon
     * throws NumberFormatException.
     */
    public HttpUrlConnectProxy_inside(String strHost, int iHttps) {
        int iPort = 0;
        m_iHttps = iHttps;
        if (strHost.contains(":")) {
            m_strHost = strHost.substring(0, strHost.indexOf(":"));
            iPort = Integer.parseInt(strHost.substring(strHost.indexOf(":") + 1, strHost.length()));
        } else {
            m_strHost = strHost;
            if (iHttps > 0) {
                iPort = 443;
            } else {
                iPort = 80;
            }
        }
        m_iPort = iPort;
    }

    private static native long createConnection(String host, int port, int iHttps);

    private static native boolean setAuth(String username,String password,long mHandle);

    private static native boolean request(long mHandle,
                                          String uri,
                                          String method,
                                          String acceptType,
                                          String signature,
                                          String body,
                                          boolean acceptGzip,
                                          HttpUrlConnectProxyResponse_inside outputParams,
                                          int timeOut ,
                                          int isKeepAlive);

    private static native void destroy(long mHandle);

    public static native void setCaInfo(boolean bChecked,String strCaPathFile);

    /**
     * Resetting the handle to zero means a second call only logs an error and never hands destroy
     * a released handle.
     */
    public void close() {
        Logger.d(TAG,"request call  closed function \n");
        if (0 == mHandle) {
            Logger.e(TAG,"request mHandle already closed\n");
            return;
        }
        destroy(mHandle);
        mHandle = 0;
    }
    
    /**
     * Returns true only when the native side gave back a non-zero handle.
     */
    public boolean createConnection(){
        Logger.d(TAG,"HttpUrlConnectProxy_inside createConnection host[" + m_strHost + "],port[" + m_iPort + "],https["+ m_iHttps +"]\n");
        mHandle = createConnection(m_strHost,m_iPort,m_iHttps);
        Logger.d(TAG,"HttpUrlConnectProxy_inside createConnection handle[" + mHandle + "]");
        return (0 != mHandle);
    }

    public HttpUrlConnectProxyResponse_inside request(String uri,
                                            String method,
                                            String acceptType,
                                            String signature,
                                            String body,
                                            boolean acceptGzip,
                                            int timeOut,
                                            int isKeepAlive) {
    	String err_msg;
        if (0 == mHandle) {
        	err_msg = "request mHandle is null\n";
        	Logger.e(TAG,err_msg);
            return null;
        }        

        // A fresh object on every call. The native request receives it as its output parameter,
        // and it is returned only when that call reports success.
        HttpUrlConnectProxyResponse_inside outputParams = new HttpUrlConnectProxyResponse_inside();
        
        if(request(mHandle,uri,method,acceptType,signature,body,acceptGzip,outputParams,timeOut,isKeepAlive)){
            Logger.d(TAG,"request resp : [" + outputParams.toString() + "]\n");
            return outputParams;
        }
        else
        {
            err_msg = "request failed,url[" + uri + "]\n";
            Logger.e(TAG,err_msg);
            return null;   
        }
    }  
    
    
    /**
     * Without a live handle this only logs, so it must follow a successful createConnection.
     */
    public void setAuth(String username, String password) {
    	if (0 == mHandle) {
            String msg = "setAuth mHandle is null\n";
            Logger.e(TAG,msg);
            return;
        }
        HttpUrlConnectProxy_inside.setAuth(username, password, mHandle);
    }

}
