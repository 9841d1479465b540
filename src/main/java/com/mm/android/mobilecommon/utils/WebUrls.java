package com.mm.android.mobilecommon.utils;

import android.net.Uri;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

/**
 * The web pages the app opens for an account region: the page addresses come from the app's URL
 * provider (built from the configured web host); the account's region (the server region of the
 * user info) is passed to the page as the "region" query parameter.
 */
public final class WebUrls {

    private WebUrls() {
    }

    public static String getPrivacyPolicyUrl(String region) {
        return withRegion(ServiceProviders.getWebViewUrlProvider().getPrivacyPolicyUrl(), region);
    }

    public static String getTermsOfUseUrl(String region) {
        return withRegion(ServiceProviders.getWebViewUrlProvider().getRegisterationAgreementUrl(), region);
    }

    public static String getGooglePageUrl(String region) {
        return withRegion(ServiceProviders.getWebViewUrlProvider().getGoogleHomePageUrl(), region);
    }

    public static String getAlexaPageUrl(String region) {
        return withRegion(ServiceProviders.getWebViewUrlProvider().getAlexaPageUrl(), region);
    }

    public static String getUrlNewFeatures(String region) {
        return withRegion(ServiceProviders.getWebViewUrlProvider().getNewFeatureUrl(), region);
    }

    private static String withRegion(String url, String region) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(region)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("region", region).build().toString();
    }
}
