/*
 * Input filter that caps an `EditText`'s content by a byte-style length in which every character
 * above 0xFF counts as 2 and every other character as 1, trimming inserted text so the total stays
 * at or under the limit.
 */
package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthInputFilter implements InputFilter {
    private final int maxBytes;

    public ByteLengthInputFilter(int maxByteLength) {
        this.maxBytes = maxByteLength;
    }

    /**
     * Replaces each character outside 0x00–0xFF with a two-character string and takes the
     * resulting length. For example "a中" measures 3; null measures 0.
     */
    private int getByteLength(String str){
        if(null==str){
            return 0;
        }
        String rexp="[^\\x00-\\xff]";
        String singleByte="**";
        String newStr=str.replaceAll(rexp,singleByte);
        return newStr.length();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length the field keeps after the edit: the whole current text minus the span being
        // replaced.
        int destLen = getByteLength(dest.toString()) - getByteLength(dest.subSequence(dstart, dend).toString());
        int sourceLen = getByteLength(source.toString());
        if(destLen+sourceLen>this.maxBytes){
            // Space left for the insertion. The loop adds source characters until their measured
            // length reaches or passes `keep`.
            int keep=this.maxBytes-destLen;
            String newStr="";
            int i=0;
            while(keep>getByteLength(newStr)){
                newStr+=source.charAt(i);
                i++;
            }
            // If the last character landed exactly on `keep` it is kept; if it overshot (a 2-count
            // character with 1 left) it is dropped. With `keep` 3 and "a中文", the loop stops at
            // "a中" (3) and keeps two characters.
            if(keep==getByteLength(newStr)){
                return source.subSequence(start,i);
            }else{
                return source.subSequence(start,i-1);
            }
        }
        // Returning the source unchanged lets the whole insertion through.
        return source;
    }

}
