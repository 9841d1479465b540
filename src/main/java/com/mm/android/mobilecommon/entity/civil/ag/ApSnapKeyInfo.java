/*
 * Mutable record of one snap key, extending DataInfo. It holds the key id, the key string, a
 * three-state status, a record id, and three long time values for the unused, used and expired
 * states. The class only stores and returns these values; it does not check that the times agree
 * with the status.
 */
package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ApSnapKeyInfo extends DataInfo {
   private String keyId;
   private String snapKey;
   /**
    * Stays null until setStatus is called, since enums have no default constant.
    */
   private SnapKeyStatus status;
   private long snapKeyRecordId;
   private long unUsedTime;
   private long usedTime;
   private long expiredTime;

   public long getExpiredTime() {
      return this.expiredTime;
   }

   public String getKeyId() {
      return this.keyId;
   }

   public String getSnapKey() {
      return this.snapKey;
   }

   public long getSnapKeyRecordId() {
      return this.snapKeyRecordId;
   }

   public SnapKeyStatus getStatus() {
      return this.status;
   }

   public long getUnUsedTime() {
      return this.unUsedTime;
   }

   public long getUsedTime() {
      return this.usedTime;
   }

   public void setExpiredTime(long expiredTime) {
      this.expiredTime = expiredTime;
   }

   public void setKeyId(String keyId) {
      this.keyId = keyId;
   }

   public void setSnapKey(String snapKey) {
      this.snapKey = snapKey;
   }

   public void setSnapKeyRecordId(long snapKeyRecordId) {
      this.snapKeyRecordId = snapKeyRecordId;
   }

   public void setStatus(SnapKeyStatus status) {
      this.status = status;
   }

   public void setUnUsedTime(long unUsedTime) {
      this.unUsedTime = unUsedTime;
   }

   public void setUsedTime(long usedTime) {
      this.usedTime = usedTime;
   }

   /**
    * Three states a snap key can be in; the class holds no rules for moving between them.
    */
   public enum SnapKeyStatus {
      Unused,
      Used,
      Expired
   }
}
