package com.mm.android.mobilecommon.thirdPart;

import java.io.Serializable;

/**
 * The account-linking request the Alexa app opens this app with: the query parameters of its
 * link (client id, response type, state, scope, redirect address).
 */
public class RequestFromAlexa implements Serializable {
    private String clientId;
    private String responseType;
    private String state;
    private String scope;
    private String redirectUri;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
