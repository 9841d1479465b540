package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input filter that drops every part of the typed or pasted text matching the given pattern, so
 * a pattern naming the characters not allowed (e.g. "[^0-9]") keeps only the allowed ones.
 */
public class RegexInputFilter implements InputFilter {

    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        Matcher matcher = pattern.matcher(input);
        if (!matcher.find()) {
            return null;
        }
        String kept = matcher.replaceAll("");
        return kept.length() == input.length() ? null : kept;
    }
}
