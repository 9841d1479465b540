/*
 * Stateless static helpers for device metadata. They convert between an eight-bit feature mask and
 * a comma-separated list of feature names, and test such lists for names. They build uuids of the
 * form sn$middle$suffix and take them apart again: getSnCode reads the text before the first '$',
 * and the getSuffix methods read the text after the last '$'. parseDeviceType maps a model string
 * to a DHDevice.DeviceType through an ordered chain of substring, prefix, suffix and exact checks.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;

public class DeviceUtils {
   public static final String TAG = "n";

   /**
    * Appends one name for each set bit among the low eight bits, in bit order and each prefixed
    * with a comma, then trims the first comma. For example 5 (1|4) builds ",videoMonitor,alarmMsg"
    * and returns "videoMonitor,alarmMsg". Bits above 128 are ignored, so 256 returns "".
    */
   public static String featuresToString(int features) {
      StringBuffer buffer = new StringBuffer();
      if (features == 0) {
         return buffer.toString();
      } else {
         if ((features & 1) != 0) {
            buffer.append(",videoMonitor");
         }

         if ((features & 2) != 0) {
            buffer.append(",configure");
         }

         if ((features & 4) != 0) {
            buffer.append(",alarmMsg");
         }

         if ((features & 8) != 0) {
            buffer.append(",videoRecord");
         }

         if ((features & 16) != 0) {
            buffer.append(",realtime");
         }

         if ((features & 32) != 0) {
            buffer.append(",localVideoRecord");
         }

         if ((features & 64) != 0) {
            buffer.append(",cloudRecordManage");
         }

         if ((features & 128) != 0) {
            buffer.append(",seniorConfigure");
         }

         // drop the leading comma
         return TextUtils.isEmpty(buffer) ? buffer.toString() : buffer.substring(1);
      }
   }

   /**
    * Matches each name as a case-sensitive substring, so order and separators do not matter.
    * "alarmMsg,realtime" gives 4|16 = 20. Because the check is case-sensitive, "localVideoRecord"
    * does not also set bit 8 and "seniorConfigure" does not set bit 2. Null yields 0.
    */
   public static int parseFeatures(String text) {
      if (text == null) {
         return 0;
      } else {
         int features = 0;
         if (text.contains("videoMonitor")) {
            features |= 1;
         }

         if (text.contains("configure")) {
            features |= 2;
         }

         if (text.contains("alarmMsg")) {
            features |= 4;
         }

         if (text.contains("videoRecord")) {
            features |= 8;
         }

         if (text.contains("realtime")) {
            features |= 16;
         }

         if (text.contains("localVideoRecord")) {
            features |= 32;
         }

         if (text.contains("cloudRecordManage")) {
            features |= 64;
         }

         if (text.contains("seniorConfigure")) {
            features |= 128;
         }

         return features;
      }
   }

   /**
    * Joins the parts with '$' in the order sn, index, suffix, so ("ABC", "1", 0) gives "ABC$0$1".
    * getSuffixNumber and getSuffixIndex read back the suffix, not the index.
    */
   public static String buildUuid(String snCode, String suffix, int index) {
      String uuid = snCode + "$" + index + "$" + suffix;
      LogUtils.debug("TAG", "uuid : " + uuid);
      return uuid;
   }

   /**
    * Produces the same format as buildUuid: sn$index$suffix.
    */
   public static String buildUuidWithIndex(String snCode, String suffix, int index) {
      String uuid = snCode + "$" + index + "$" + suffix;
      LogUtils.debug("TAG", "uuid : " + uuid);
      return uuid;
   }

   /**
    * Same layout as buildUuid, but with a string key in the middle segment.
    */
   public static String buildUuidByKey(String snCode, String suffix, String key) {
      String uuid = snCode + "$" + key + "$" + suffix;
      LogUtils.debug("TAG", "uuid : " + uuid);
      return uuid;
   }

   /**
    * Returns the text after the last '$' only when it is one or more digits, otherwise "-1".
    * "ABC$0$1" gives "1". "ABC$0$x", a uuid ending in '$', and a string with no '$' all give "-1".
    */
   public static String getSuffixNumber(String uuid) {
      if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
         String suffix = uuid.substring(uuid.lastIndexOf('$') + 1);
         if (!TextUtils.isEmpty(suffix) && suffix.matches("\\d+")) {
            return suffix;
         }
      }

      return "-1";
   }

   /**
    * Checks run top to bottom and the first match wins. Any model containing "IPC" is settled
    * inside the first branch, falling back to plain IPC. "C15-T" is tested before "TC15", so
    * "IPC-TC15-T" gives IPC_TK3. Null, empty and unmatched models give UNKNOWN.
    */
   public static DHDevice.DeviceType parseDeviceType(String model) {
      DHDevice.DeviceType deviceType = DHDevice.DeviceType.UNKNOWN;
      if (model != null && !TextUtils.isEmpty(model)) {
         if (model.contains("IPC")) {
            if (model.contains("C15-T")) {
               return DHDevice.DeviceType.IPC_TK3;
            } else if (model.contains("TC15")) {
               return DHDevice.DeviceType.IPC_TC3;
            } else if (model.contains("KW12")) {
               return DHDevice.DeviceType.IPC_KW12W;
            } else if (model.contains("HFW")) {
               return DHDevice.DeviceType.IPC_HFW;
            } else if (model.contains("HDW")) {
               return DHDevice.DeviceType.IPC_HDW;
            } else if (model.contains("TC3")) {
               return DHDevice.DeviceType.IPC_TC3;
            } else {
               return model.contains("TK3") ? DHDevice.DeviceType.IPC_TK3 : DHDevice.DeviceType.IPC;
            }
         } else if (model.contains("TC3")) {
            return DHDevice.DeviceType.IPC_TC3;
         } else if (model.contains("TK3")) {
            return DHDevice.DeviceType.IPC_TK3;
         } else if (model.endsWith("CK1")) {
            return DHDevice.DeviceType.IPC_KW12W;
         } else if (model.endsWith("CQ1")) {
            return DHDevice.DeviceType.IPC_HFW;
         } else if (model.endsWith("CH1")) {
            return DHDevice.DeviceType.IPC_HDW;
         } else if (model.contains("DVR")) {
            return DHDevice.DeviceType.DVR;
         } else if (model.contains("NVR")) {
            return DHDevice.DeviceType.NVR;
         } else if (!model.equals("G10")) {
            if (model.contains("G1")) {
               return DHDevice.DeviceType.G1;
            } else if (model.equals("CE-A-TK1")) {
               return DHDevice.DeviceType.IPC_TK1;
            } else if (model.startsWith("CE-C")) {
               return DHDevice.DeviceType.IPC_TC1;
            } else if (model.endsWith("TP1")) {
               return DHDevice.DeviceType.IPDOME;
            } else if (model.contains("IHG")) {
               return DHDevice.DeviceType.BOX;
            } else if (model.equals("PIR")) {
               return DHDevice.DeviceType.INFRARED_SENSOR;
            } else if (model.equals("IS")) {
               return DHDevice.DeviceType.JACK;
            } else if (model.equals("MV")) {
               return DHDevice.DeviceType.MOVE_SENSOR;
            } else if (model.equals("CameraAlarm")) {
               return DHDevice.DeviceType.CameraAlarm;
            } else if (model.contains("HCVR")) {
               return DHDevice.DeviceType.HCVR;
            } else if ("WP2".equals(model)) {
               return DHDevice.DeviceType.WP2;
            } else if ("WP3".equals(model)) {
               return DHDevice.DeviceType.WP3;
            } else if ("WM1".equals(model)) {
               return DHDevice.DeviceType.WM1;
            } else if ("WD1".equals(model)) {
               return DHDevice.DeviceType.WD1;
            } else if ("WR1".equals(model)) {
               return DHDevice.DeviceType.WR1;
            } else if ("WE1".equals(model)) {
               return DHDevice.DeviceType.WE1;
            } else if (TextUtils.equals("CE-TC5S", model)) {
               return DHDevice.DeviceType.CE_TC5S;
            } else if (!TextUtils.equals("K4S", model) && !TextUtils.equals("K1", model) && !TextUtils.equals("K6", model)) {
               if (TextUtils.equals("WL1", model)) {
                  return DHDevice.DeviceType.WL1;
               } else if (TextUtils.equals("WS1", model)) {
                  return DHDevice.DeviceType.WS1;
               } else if (TextUtils.equals("K5", model)) {
                  return DHDevice.DeviceType.K5;
               } else if (TextUtils.equals("WT1", model)) {
                  return DHDevice.DeviceType.WT1;
               } else if (TextUtils.equals("HY-SAM-1000-E1", model)) {
                  return DHDevice.DeviceType.SAM1000;
               } else if (TextUtils.equals("HY-SA-K923-E1", model)) {
                  return DHDevice.DeviceType.SAK923;
               } else if (TextUtils.equals("DH-HY-GAS-K9A-E1", model)) {
                  return DHDevice.DeviceType.GASK9A;
               } else if (TextUtils.equals("TP7", model)) {
                  return DHDevice.DeviceType.TP7;
               } else if ("WM2".equals(model)) {
                  return DHDevice.DeviceType.WM2;
               } else {
                  // K8 is the final exact check; anything still unmatched returns the UNKNOWN held
                  // in deviceType.
                  return TextUtils.equals("K8", model) ? DHDevice.DeviceType.K8 : deviceType;
               }
            } else {
               return DHDevice.DeviceType.LOCK;
            }
         } else {
            return DHDevice.DeviceType.BOX;
         }
      } else {
         return deviceType;
      }
   }

   /**
    * Uses the same last-segment rule as getSuffixNumber but returns an int, with -1 for no digit
    * suffix. Integer.parseInt throws NumberFormatException when the digits exceed the int range,
    * as in "X$0$9999999999".
    */
   public static int getSuffixIndex(String uuid) {
      if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
         String suffix = uuid.substring(uuid.lastIndexOf('$') + 1);
         if (!TextUtils.isEmpty(suffix) && suffix.matches("\\d+")) {
            return Integer.parseInt(suffix);
         }
      }

      return -1;
   }

   /**
    * Returns the text before the first '$': "ABC$0$1" gives "ABC" and "$0$1" gives "". Input with
    * no '$' also returns "".
    */
   public static String getSnCode(String uuid) {
      if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
         String snCode = uuid.substring(0, uuid.indexOf('$'));
         LogUtils.debug("TAG", "snCode : " + snCode);
         return snCode;
      } else {
        return "";
      }
   }

   /**
    * Splits on commas and compares whole tokens ignoring case, with no trimming. "alarmMsg,
    * realtime" therefore does not match "realtime" because of the space. Unlike parseFeatures, a
    * substring is not enough. A null feature throws NullPointerException when the list is
    * non-empty.
    */
   public static boolean containsFeature(String features, String feature) {
      if (TextUtils.isEmpty(features)) {
         return false;
      } else {
         String[] parts = features.split(",");

         for (String part : parts) {
            if (feature.equalsIgnoreCase(part)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * True when any comma-separated token equals any candidate, ignoring case. No candidates means
    * false.
    */
   public static boolean containsAnyFeature(String features, String... candidates) {
      if (TextUtils.isEmpty(features)) {
         return false;
      } else {
         for (String part : features.split(",")) {
            for (String candidate : candidates) {
               if (candidate.equalsIgnoreCase(part)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   /**
    * True unless the catalog equals the ARC constant's name ignoring case, so a null catalog
    * counts as non-ARC. The device itself must not be null.
    */
   public static boolean isNonArc(DHDevice device) {
      String catalog = device.getCatalog();
      return !DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(catalog);
   }

   /**
    * A null info gives false rather than throwing; otherwise true only when getDevPlatform returns
    * exactly 2.
    */
   public static boolean isPlatformTwo(UniDeviceInfo info) {
      return info == null ? false : info.getDevPlatform() == 2;
   }
}
