/*
 * Holds one HTTP reply that is passed as the output object to the native request call in
 * HttpUrlConnectProxy_inside and then read back through the getters. Passing the raw header block
 * to setRespHeader extracts the date and the session id from it, so getDate and getSessionId stay
 * empty until that setter runs. All string fields start as empty strings rather than null.
 * getRespCode parses the stored code text on each call.
 */
package com.lorreno.common.rest.client;

import com.lorreno.common.log.Logger;

public class HttpUrlConnectProxyResponse_inside {
	

	private static final String TAG = "lcsdk_HttpUrlConnectProxyResponse_inside";
	public HttpUrlConnectProxyResponse_inside() {
		resp_content = "";
		resp_code = "";
		resp_header = "";
		resp_msg = "";
		m_strSession = "";
		m_strDate = "";
		m_iSslCost = 0;
		m_iApiCost = 0;
	}

	private String resp_content = "";
	private String resp_code = "";
	private String resp_header = "";
	private String resp_msg = "";
	private String m_strSession = "";
	private String m_strDate = "";
	private int m_iSslCost = 0;
	private int m_iApiCost = 0;
	
    public int getApiCost() {
    	return m_iApiCost;
    }
    public String getBody() {
    	return resp_content;
    }
    public String getDate() {
    	return m_strDate;
    }
    /**
     * Because the code starts as an empty string, calling this before setRespCode makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getRespCode() {
    	return Integer.parseInt(resp_code);
    }
    public String getRespMsg() {
    	return resp_msg;
    }
    public String getSessionId() {
    	return m_strSession;
    }
    public int getSslCost() {
    	return m_iSslCost;
    }
    
    public void setApiCost(int iApiCost) {
    	m_iApiCost = iApiCost;
    }
    
    public void setRespCode(String pcRespCode) {
    	resp_code = pcRespCode;
    }
    
    public void setRespContent(String pcRespContent) {
    	resp_content = pcRespContent;
    }
    
    /**
     * Header lines are taken to end in CRLF. Each extracted value is the text between the name,
     * colon and space and the next CRLF.
     */
    public void setRespHeader(String pcResp_header) {
		Logger.d(TAG, " rspHeader : " + pcResp_header);
		resp_header = pcResp_header ;
		int scrBegin = 0;
		int srcEnd = 0;
		if (resp_header.contains("x-pcs-date: ")) {
			// 12 is the length of "x-pcs-date: ", so scrBegin lands on the first character of the
			// value. For example, "x-pcs-date: ABC\r\n" yields "ABC".
			scrBegin = resp_header.indexOf("x-pcs-date: ") + 12;
			srcEnd = resp_header.indexOf("\r\n", scrBegin);
			m_strDate = resp_header.substring(scrBegin, srcEnd);
		}
		// The x-hs-date header is read only when x-pcs-date gave nothing, so x-pcs-date wins when
		// both are present. The offset 11 is the length of "x-hs-date: ".
		if (m_strDate.length() <= 0) {
			if (resp_header.contains("x-hs-date: ")) {
				scrBegin = resp_header.indexOf("x-hs-date: ") + 11;
				srcEnd = resp_header.indexOf("\r\n", scrBegin);
				m_strDate = resp_header.substring(scrBegin, srcEnd);
			}
		}
		if (resp_header.contains("x-pcs-session-id: ")) {
			// 18 is the length of "x-pcs-session-id: ".
			scrBegin = resp_header.indexOf("x-pcs-session-id: ") + 18;
			srcEnd = resp_header.indexOf("\r\n", scrBegin);
			m_strSession = resp_header.substring(scrBegin, srcEnd);
		}
    }
    
    public void setRespMsg(String pcResp_msg) {
    	resp_msg = pcResp_msg;
    }
    
    public void setSslCost(int iSslCost) {
    	m_iSslCost = iSslCost;
    }
    
    @Override
    public String toString() {
        return "HttpUrlConnectProxyResponse_inside{" +
                "resp_content='" + resp_content + '\'' +
                ", resp_code='" + resp_code + '\'' +
                ", resp_header='" + resp_header + '\'' +
                ", resp_msg='" + resp_msg + '\'' +
                ", m_strSession='" + m_strSession + '\'' +
                ", m_strDate='" + m_strDate + '\'' +
                ", m_iSslCost=" + m_iSslCost +
                ", m_iApiCost=" + m_iApiCost +
                '}';
    }
    
}
