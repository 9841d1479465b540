/*
 * Maps the app configuration's locale to a code made of "en" followed by a region tag. Chinese
 * splits into CN and TW, about twenty other languages each get one fixed tag, and every other
 * language gets US.
 */
package com.mm.android.mobilecommon.helper;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {
    public static String getLocaleCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String countryCode = "";
        // Each language test uses endsWith on the language code. Chinese with country CN gives CN;
        // any other Chinese country, such as HK, or no country at all, gives TW.
        if (language.endsWith("zh")) {
            if (locale.getCountry().equalsIgnoreCase("CN")) {
                countryCode = "CN";
            } else {
                countryCode = "TW";
            }
        } else if (language.endsWith("es")) {
            countryCode = "ES";
        } else if (language.endsWith("ko")) {
            countryCode = "KO";
        } else if (language.endsWith("vi")) {
            countryCode = "VN";
        } else if (language.endsWith("pt")) {
            countryCode = "PT";
        } else if (language.endsWith("nl")) {
            countryCode = "NL";
        } else if (language.endsWith("bg")) {
            countryCode = "BG";
        } else if (language.endsWith("cs")) {
            countryCode = "CZ";
        } else if (language.endsWith("de")) {
            countryCode = "DE";
        } else if (language.endsWith("ru")) {
            countryCode = "RU";
        } else if (language.endsWith("sr")) {
            countryCode = "SR";
        } else if (language.endsWith("it")) {
            countryCode = "IT";
        } else if (language.endsWith("da")) {
            countryCode = "DK";
        } else if (language.endsWith("nb")) {
            countryCode = "NO";
        } else if (language.endsWith("sv")) {
            countryCode = "SE";
        } else if (language.endsWith("fi")) {
            countryCode = "FI";
        } else if (language.endsWith("tr")) {
            countryCode = "TR";
        } else if (language.endsWith("pl")) {
            countryCode = "PL";
        } else if (language.endsWith("hu")) {
            countryCode = "HU";
        } else if (language.endsWith("fr")) {
            countryCode = "FR";
        } else if (language.endsWith("ja")) {
            countryCode = "JP";
        } else {
            countryCode = "US";
        }
        // The prefix is always "en", so zh-CN yields "enCN", French yields "enFR" and an unlisted
        // language such as Greek yields "enUS".
        return "en" + countryCode;
    }

}
