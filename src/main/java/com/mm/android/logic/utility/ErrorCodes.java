/*
 * Translates numeric error codes from the SDK or server into Android string resources.
 * getErrorStringResId returns a resource id, and getErrorMessage resolves the same choice to text
 * through a Context. Both run a hand-kept switch table in which several negative and positive
 * codes share one message. Both send unlisted codes through a default branch that logs them and
 * substitutes the fallback message. The two tables differ in one case, so a change to one usually
 * needs matching in the other.
 */
package com.mm.android.logic.utility;

import android.content.Context;

import com.mm.android.mobilecommon.utils.LogUtils;

import common.app.ui.resources.R;

public class ErrorCodes
{
  /**
   * Named values for callers to compare against. The switch tables match on literals, not on these
   * constants, and several of them (40219, 60007, 300003) have no case there, so they end with the
   * fallback message.
   */
  public static final int ERROR_CODE_60002 = 60002;
  
  public static final int ERROR_CODE_60003 = 60003;
  
  public static final int ERROR_CODE_60004 = 60004;
  
  public static final int ERROR_CODE_60005 = 60005;
  
  public static final int ERROR_CODE_60006 = 60006;
  
  public static final int ERROR_CODE_60007 = 60007;
  
  public static final int ERROR_CODE_60000 = 60000;
  
  public static final int ERROR_CODE_40219 = 40219;
  
  public static final int ERROR_CODE_40220 = 40220;
  
  public static final int ERROR_CODE_60001 = 60001;
  
  public static final int ERROR_CODE_40222 = 40222;
  
  public static final int ERROR_CODE_40225 = 40225;
  
  public static final int ERROR_CODE_9999 = 9999;
  
  public static final int ERROR_CODE_50010 = 50010;
  
  public static final int ERROR_CODE_69217 = 69217;
  
  public static final int ERROR_CODE_69218 = 69218;
  
  public static final int ERROR_CODE_20400 = 20400;
  
  public static final int ERROR_CODE_40206 = 40206;
  
  public static final int ERROR_CODE_40207 = 40207;
  
  public static final int ERROR_CODE_40213 = 40213;
  
  public static final int ERROR_CODE_40212 = 40212;
  
  public static final int ERROR_CODE_40116 = 40116;
  
  public static final int ERROR_CODE_20000 = 20000;
  
  public static final int ERROR_CODE_300003 = 300003;
  
  public static final int ERROR_CODE_40050 = 40050;
  
  public static final int ERROR_CODE_40001 = 40001;
  
  public static final int ERROR_CODE_40006 = 40006;
  
  public static final int ERROR_CODE_40007 = 40007;
  
  public static final int ERROR_CODE_40108 = 40108;
  
  public static final int ERROR_CODE_40111 = 40111;
  
  public static final int ERROR_CODE_40112 = 40112;
  
  public static final int ERROR_CODE_40022 = 40022;
  
  public static final int ERROR_CODE_40004 = 40004;
  
  public static final int ERROR_CODE_40005 = 40005;
  
  // Maps an SDK or server error code to its message string resource; unmapped codes are logged and get the fallback message.
  public static int getErrorStringResId(int errorCode) {
    // This starting value survives only for the cases that break without assigning; every other
    // path sets a specific id or the -1 marker.
    int errorStringResId = R.string.error_default;
    
    switch (errorCode) {
    // Several negative cases share a message with a positive code, e.g. -2147483545 and 204 both
    // give error_204.
    case -2147483624: 
      errorStringResId = R.string.error_80000018;
      
      break;
    case -2147483623: 
    case -2147483136: 
      errorStringResId = R.string.error_80000019;
      
      break;
    case -2147483548: 
    case -2147483547: 
    case -2147483531: 
    case -2147483498: 
    case 201: 
    case 202: 
    case 217: 
    case 40001: 
      errorStringResId = R.string.error_201;
      
      break;
    // These three codes break without assigning, so they return error_default, whereas an unlisted
    // code ends with error_fallback.
    case -2147483546: 
    case -2147483541: 
    case 203: 
      break;
    case -2147483545: 
    case 204: 
      errorStringResId = R.string.error_204;
      
      break;
    case -2147483544: 
    case 205: 
      errorStringResId = R.string.error_205;
      
      break;
    case -2147483543: 
    case 206: 
      errorStringResId = R.string.error_206;
      
      break;
    case -2147483542: 
    case 207: 
      errorStringResId = R.string.error_207;
      
      break;
    // This case yields the same fallback as an unlisted code but bypasses the default branch, so
    // nothing is logged for it.
    case -2147483540: 
      errorStringResId = R.string.error_fallback;
      
      break;
    case -2147483538: 
    case 210: 
      errorStringResId = R.string.error_210;
      
      break;
    case 20400: 
      errorStringResId = R.string.error_20400;
      
      break;
    case 40006: 
      errorStringResId = R.string.error_40006;
      
      break;
    case 40108: 
      errorStringResId = R.string.error_40108;
      
      break;
    case 40112: 
      errorStringResId = R.string.error_40112;
      
      break;
    case 40222: 
      errorStringResId = R.string.error_40222;
      
      break;
    case 50010: 
      errorStringResId = R.string.error_50010;
      
      break;
    case 60002: 
    case 60004: 
      errorStringResId = R.string.error_60002;
      
      break;
    case 60003: 
      errorStringResId = R.string.error_60003;
      
      break;
    case 60005: 
      errorStringResId = R.string.error_60005;
      
      break;
    case 60006: 
      errorStringResId = R.string.error_60006;
      
      break;
    // Logs the raw code, then its low 16 bits: 70000 & 0xFFFF is 4464, and -1 gives 65535. The
    // masked value is only logged and is never used for the lookup.
    default: 
      LogUtils.logger.log("errorcode", "" + errorCode, new Object[] { null });
      
      errorCode &= 0xFFFF;
      LogUtils.logger.log("errorcode", "" + errorCode, new Object[] { null });
      
      errorStringResId = -1;
    }
    
    // Turns the -1 marker from the default branch into the fallback message, so the caller always
    // receives a real resource id.
    if (errorStringResId == -1) {
      errorStringResId = R.string.error_fallback;
    }
    
    return errorStringResId;
  }
  
  /**
   * Applies the same mapping as getErrorStringResId but returns text. A null Context returns an
   * empty string before any lookup or logging happens.
   */
  public static String getErrorMessage(int errorCode, Context ctx)
  {
    if (ctx == null) {
      return "";
    }
    
    int errorStringId = R.string.error_default;
    
    switch (errorCode) {
    case -2147483624: 
      errorStringId = R.string.error_80000018;
      
      break;
    case -2147483623: 
    case -2147483136: 
      errorStringId = R.string.error_80000019;
      
      break;
    case -2147483548: 
      // Here -2147483548 has its own message, while getErrorStringResId groups it with error_201.
      errorStringId = R.string.error_80000064;
      
      break;
    case -2147483547: 
    case -2147483531: 
    case -2147483498: 
    case 201: 
    case 202: 
    case 217: 
    case 40001: 
      errorStringId = R.string.error_201;
      
      break;
    case -2147483546: 
    case -2147483541: 
    case 203: 
      break;
    case -2147483545: 
    case 204: 
      errorStringId = R.string.error_204;
      
      break;
    case -2147483544: 
    case 205: 
      errorStringId = R.string.error_205;
      
      break;
    case -2147483543: 
    case 206: 
      errorStringId = R.string.error_206;
      
      break;
    case -2147483542: 
    case 207: 
      errorStringId = R.string.error_207;
      
      break;
    case -2147483540: 
      errorStringId = R.string.error_fallback;
      
      break;
    case -2147483538: 
    case 210: 
      errorStringId = R.string.error_210;
      
      break;
    case 20400: 
      errorStringId = R.string.error_20400;
      
      break;
    case 40006: 
      errorStringId = R.string.error_40006;
      
      break;
    case 40108: 
      errorStringId = R.string.error_40108;
      
      break;
    case 40112: 
      errorStringId = R.string.error_40112;
      
      break;
    case 40222: 
      errorStringId = R.string.error_40222;
      
      break;
    case 50010: 
      errorStringId = R.string.error_50010;
      
      break;
    case 60002: 
    case 60004: 
      errorStringId = R.string.error_60002;
      
      break;
    case 60003: 
      errorStringId = R.string.error_60003;
      
      break;
    case 60005: 
      errorStringId = R.string.error_60005;
      
      break;
    case 60006: 
      errorStringId = R.string.error_60006;
      
      break;
    default: 
      LogUtils.logger.log("errorcode", "" + errorCode, new Object[] { null });
      
      errorCode &= 0xFFFF;
      LogUtils.logger.log("errorcode", "" + errorCode, new Object[] { null });
      
      errorStringId = -1;
    }
    
    if (errorStringId == -1) {
      errorStringId = R.string.error_fallback;
    }
    
    // Context.getString loads the localized text for the chosen id.
    String result = ctx.getString(errorStringId);
    
    return result;
  }
}
