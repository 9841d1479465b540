package com.mm.android.mobilecommon.thirdPart;

import java.io.Serializable;

/**
 * Where to link the account with Alexa (in the Alexa app or on its web page) and where to unlink
 * it again, as the cloud gives them.
 */
public class AlexaAskLinkUrls implements Serializable {
    private final String alexaAppUrl;
    private final String alexaHtmlUrl;
    private final String unBindAndroidUrl;
    private final String unBindHtmlUrl;

    public AlexaAskLinkUrls(String alexaAppUrl, String alexaHtmlUrl, String unBindAndroidUrl, String unBindHtmlUrl) {
        this.alexaAppUrl = alexaAppUrl;
        this.alexaHtmlUrl = alexaHtmlUrl;
        this.unBindAndroidUrl = unBindAndroidUrl;
        this.unBindHtmlUrl = unBindHtmlUrl;
    }

    public String getAlexaAppUrl() {
        return alexaAppUrl;
    }

    public String getAlexaHtmlUrl() {
        return alexaHtmlUrl;
    }

    public String getUnBindAndroidUrl() {
        return unBindAndroidUrl;
    }

    public String getUnBindHtmlUrl() {
        return unBindHtmlUrl;
    }
}
