/*
 * Turns a command name and a JSON payload into a signed POST request for the SaaS API.
 * buildSaasApi wraps the payload under "data", sets method, URI, body and content type, and keeps
 * the revision string in mSvnRev. The sign methods later read getBody(), getContentType() and
 * mSvnRev, so a build call must come before signing; otherwise the MD5 covers an unset body and
 * x-pcs-apiver carries the empty default. One sign variant returns header text, and the other adds
 * the same x-pcs headers to an HttpURLConnection. signForThird signs with an app key and secret
 * and writes a separate x-hs header set.
 */
package com.lorreno.common.rest.client;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.signature.HttpHsSignature_inside;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiRequest_inside extends TelberenRequest_inside{
	/**
	 * Revision string sent as x-pcs-apiver and fed into signSaas; it stays "" until a build call
	 * succeeds.
	 */
	private String mSvnRev = "";

	public SaasApiRequest_inside(){
	}

	/**
	 * jsonContent must parse as a JSON object, e.g. {"deviceId":"d1"} becomes the body
	 * {"data":{"deviceId":"d1"}}; input such as "[1]" makes the constructor throw, and the method
	 * returns false before method, URI or body are touched.
	 */
	public boolean buildSaasApi(String cmd, String jsonContent, String svnRev){
		JSONObject body = new JSONObject();
		try{
			JSONObject jsonContentObject = new JSONObject(jsonContent);
			body.put("data",jsonContentObject);
		}
		catch(JSONException e){
			e.printStackTrace();
			return false;
		}

		// POST is used for every command; the command is carried only in the URI path.
		setMethod(Method.POST);
		// Only lorreNo clients use the SaaS prefix. cmd is appended as is, e.g. prefix +
		// "cloud.record.GenerateRecordUrlById".
		if (TelberenClientEnvironment_inside.getClient_ua_user()== TelberenClientEnvironment_inside.User.lorreNo){
			setUri(TelberenClientEnvironment_inside.getSaasPrefixUri() + cmd);
		}else {
			setUri(TelberenClientEnvironment_inside.getPrefixUri() + cmd);
		}

		setBody(body.toString());
		setContentType("application/json");
		// The revision is recorded only on success, so a failed build leaves the earlier value in
		// place for signing.
		mSvnRev = svnRev;
		return true;
	}

	/**
	 * A null body is treated as {} and sent as {"data":{}}. The object is serialized and reparsed
	 * by the string overload, which does the wrapping under "data".
	 */
	public boolean buildSaasApi(String cmd, JSONObject body, String svnRev){
		if (body==null){
			body = new JSONObject();
		}
		mSvnRev = svnRev;
		return buildSaasApi(cmd, body.toString(),mSvnRev);
	}

	// Builds the signature headers as a CRLF-separated string; returns "" on failure
    @Override
    public String sign(String uriPath, String method, String userName, String password, String dateString, String sessionId, String requestId){
        // The query is set to null, so only uriPath and not any query string enters this
        // signature.
        HttpHsSignature_inside signature = new HttpHsSignature_inside();
        signature.setMethod(method);
        signature.setUriPath(uriPath);
        signature.setUriQuery(null);

        // Ten environment values form the client UA JSON, which is Base64-encoded below and sent
        // as x-pcs-client-ua; a JSONException here returns "".
        JSONObject clientUaInfo = new JSONObject();
        try {
        	clientUaInfo.put("clientType", TelberenClientEnvironment_inside.getClientUaClientType());
            clientUaInfo.put("clientVersion", TelberenClientEnvironment_inside.getClientUaClientVersion());
            clientUaInfo.put("clientOV", TelberenClientEnvironment_inside.getClientUaClientOV());
            clientUaInfo.put("clientOS", TelberenClientEnvironment_inside.getClientUaClientOS());
            clientUaInfo.put("terminalModel", TelberenClientEnvironment_inside.getClientUaTerminalModel());
            clientUaInfo.put("terminalId", TelberenClientEnvironment_inside.getClientUaTerminalId());
            clientUaInfo.put("appid", TelberenClientEnvironment_inside.getClientUaAppid());
            clientUaInfo.put("project", TelberenClientEnvironment_inside.getClientUaProject());
            clientUaInfo.put("language", TelberenClientEnvironment_inside.getClientLanguage());
            clientUaInfo.put("clientProtocolVersion", TelberenClientEnvironment_inside.getClientProtocolVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        signature.setClientUaInfo(Base64.encode(clientUaInfo.toString().getBytes()));

        
        signature.setVersion(TelberenClientEnvironment_inside.getApiVersion());
        // Content-MD5 is the Base64 form of the body's MD5, while signForThird uses the hex form.
        signature.setContentMd5(Utils.base64Md5(getBody()));
        signature.setUsername(userName);
        // A fresh 32-character nonce per call means two signatures of the same request differ.
        signature.setNonceCode(Utils.randomString(32));
        
        // Without a caller date the current time is used; the formatted string is read again below
        // for the x-pcs-date header.
        if(dateString == null)
        {
        	signature.setDate(new Date());
        	signature.getDateString();
        }
        else
        {
        	signature.setDateString(dateString);
        }
        
        if (sessionId!=null)
            signature.setSessionId(sessionId);
        
        // Only a non-empty request id reaches the signature; the header block appends
        // x-pcs-request-id only when getRequestId() is not empty.
        if(requestId != null && !requestId.equals(""))
        	signature.setRequestId(requestId);
        
        signature.setSvnRev(mSvnRev);
        signature.setContentType(getContentType());
        try {
            // The signature is computed before any header text is built. Each header line ends
            // with CRLF except the last, so the block ends after x-pcs-client-ua, or after
            // x-pcs-request-id when one is present, with no trailing CRLF.
            String sign = signature.signSaas(password);
            String result = "";
            result += "Content-MD5: ";
            result += signature.getContentMd5();
            result += "\r\n";
            result += "x-pcs-username: ";
            result += signature.getUsername();
            result += "\r\n";
            result += "x-pcs-apiver: ";
            result += signature.getSvnRev();
            result += "\r\n";
            result += "x-pcs-nonce: ";
            result += signature.getNonceCode();
            result += "\r\n";        
            result += "x-pcs-date: ";
            result += signature.getDateString();
            result += "\r\n";
            // The session header appears only when the caller passed a session id.
            if (signature.getSessionId()!=null)
            {
                result += "x-pcs-session-id: ";
                result += signature.getSessionId();
                result += "\r\n";
            }
            result += "x-pcs-signature: ";
            result += sign;
            result += "\r\n";
            result += "x-pcs-client-ua: ";
            result += signature.getClientUaInfo();
            Logger.d("lcsdk"," getClientUaInfo :"+signature.getClientUaInfo());
            if(!signature.getRequestId().equals("")){
            	result += "\r\n";            	
            	result += "x-pcs-request-id: ";            	
            	result += signature.getRequestId();
            }
            return result;
        } catch (Exception e) {
            // Any failure in signing or header assembly falls through to the "" return.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean sign(HttpURLConnection conn, String userName, String password, String dateString, String sessionId, String requestId) {
        // This variant reads path and query from the connection URL in raw, still percent-encoded
        // form, so the query does enter the signature here. A malformed URL returns false.
        HttpHsSignature_inside signature = new HttpHsSignature_inside();
        signature.setMethod(conn.getRequestMethod());
        try {
            signature.setUriPath(conn.getURL().toURI().getRawPath());
            signature.setUriQuery(conn.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }

        // Same ten client UA fields as the string variant, so both variants sign the same UA text.
        JSONObject clientUaInfo = new JSONObject();
        try {
            clientUaInfo.put("clientType", TelberenClientEnvironment_inside.getClientUaClientType());
            clientUaInfo.put("clientVersion", TelberenClientEnvironment_inside.getClientUaClientVersion());
            clientUaInfo.put("clientOV", TelberenClientEnvironment_inside.getClientUaClientOV());
            clientUaInfo.put("clientOS", TelberenClientEnvironment_inside.getClientUaClientOS());
            clientUaInfo.put("terminalModel", TelberenClientEnvironment_inside.getClientUaTerminalModel());
            clientUaInfo.put("terminalId", TelberenClientEnvironment_inside.getClientUaTerminalId());
            clientUaInfo.put("appid", TelberenClientEnvironment_inside.getClientUaAppid());
            clientUaInfo.put("project", TelberenClientEnvironment_inside.getClientUaProject());
            clientUaInfo.put("language", TelberenClientEnvironment_inside.getClientLanguage());
            clientUaInfo.put("clientProtocolVersion", TelberenClientEnvironment_inside.getClientProtocolVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        signature.setClientUaInfo(Base64.encode(clientUaInfo.toString().getBytes()));

        signature.setVersion(TelberenClientEnvironment_inside.getApiVersion());
        signature.setContentMd5(Utils.base64Md5(getBody()));
        signature.setUsername(userName);
        signature.setNonceCode(Utils.randomString(32));

        if(dateString == null)
        {
        	signature.setDate(new Date());
            signature.getDateString();
        }
        else
        {
        	signature.setDateString(dateString);
        }
        
        if (sessionId!=null)
            signature.setSessionId(sessionId);

        // Unlike the string variant, an empty request id is passed on here, and x-pcs-request-id
        // is always added below with whatever getRequestId() returns.
        if (requestId != null)
        	signature.setRequestId(requestId);

        signature.setSvnRev(mSvnRev);
        signature.setContentType(getContentType());
        try {
            String sign = signature.signSaas(password);

            // addRequestProperty appends rather than replaces, so signing the same connection
            // twice duplicates every header. It throws IllegalStateException once the connection
            // is open, and that exception ends in the false return below.
            conn.addRequestProperty("Content-MD5", signature.getContentMd5());
            conn.addRequestProperty("x-pcs-username", signature.getUsername());
            conn.addRequestProperty("x-pcs-apiver", signature.getSvnRev());
            conn.addRequestProperty("x-pcs-nonce", signature.getNonceCode());
            conn.addRequestProperty("x-pcs-date", signature.getDateString());
            if (signature.getSessionId()!=null)
            {
                conn.addRequestProperty("x-pcs-session-id", signature.getSessionId());
            }
            conn.addRequestProperty("x-pcs-signature", sign);
            conn.addRequestProperty("x-pcs-client-ua", signature.getClientUaInfo());            
            conn.addRequestProperty("x-pcs-request-id", signature.getRequestId());
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean signForThird(HttpURLConnection conn, String appKey, String appSecret,
			String httpMethod, String uriPath, String date, String nonce) {
        // Third-party signing uses only the five client fields below, a fixed version "1.0" and a
        // hex body MD5, and writes x-hs-* headers instead of x-pcs-*.
        HttpHsSignature_inside signature = new HttpHsSignature_inside();
        signature.setMethod(conn.getRequestMethod());
        try {
            signature.setUriPath(conn.getURL().toURI().getRawPath());
            signature.setUriQuery(conn.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }

        JSONObject clientUaInfo = new JSONObject();
        try {
            clientUaInfo.put("clientVersion", TelberenClientEnvironment_inside.getClientVersion());
            clientUaInfo.put("clientType", TelberenClientEnvironment_inside.getClientType());
            clientUaInfo.put("clientMac", TelberenClientEnvironment_inside.getClientMac());
            clientUaInfo.put("clientPushId", TelberenClientEnvironment_inside.getClientPushId());
            clientUaInfo.put("project", TelberenClientEnvironment_inside.getProject());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        signature.setClientUaInfo(Base64.encode(clientUaInfo.toString().getBytes()));

        signature.setVersion("1.0");
        signature.setContentMd5(Utils.md5hex(getBody()));

        // When no date is given, the formatted current time is put back into date, so auth and the
        // x-hs-date header use the same string.
        if(null == date) {
            signature.setDate(new Date());
            date = signature.getDateString();
        } else {
            signature.setDateString(date);
        }

        try {
            // auth is derived from app key, secret, date and nonce. The signature then combines
            // the httpMethod and uriPath arguments, not the connection's own path, with auth. The
            // signature is sent as x-hs-appkey and auth as x-hs-auth.
            String auth = signature.auth(appKey, appSecret, date, nonce);
            String sign = signature.sign(httpMethod, uriPath, auth);

            conn.addRequestProperty("x-hs-date", date);
            conn.addRequestProperty("x-hs-apiver", signature.getVersion());
            conn.addRequestProperty("x-hs-contentmd5", signature.getContentMd5());
            conn.addRequestProperty("x-hs-appkey", sign);
            conn.addRequestProperty("x-hs-auth", auth);
            conn.addRequestProperty("x-hs-client-ua", signature.getClientUaInfo());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
