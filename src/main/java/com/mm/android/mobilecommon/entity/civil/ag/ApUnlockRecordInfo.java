/*
 * Mutable record of one unlock event, extending DataInfo. It stores the person name, key id, a
 * number, whether the unlock succeeded, the key type from DHDevice.KeyType, a record id and the
 * unlock time as a long. It holds no logic beyond its getters and setters.
 */
package com.mm.android.mobilecommon.entity.civil.ag;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class ApUnlockRecordInfo extends DataInfo {
   private String name;
   private String keyId;
   private int number;
   /**
    * Primitive, so a record never given a result reads as false, the same as a failed unlock.
    */
   private boolean result;
   /**
    * Null until setType is called.
    */
   private DHDevice.KeyType type;
   private long unlockRecordId;
   private long unlockTime;

   public String getKeyId() {
      return this.keyId;
   }

   public String getName() {
      return this.name;
   }

   public int getNumber() {
      return this.number;
   }

   public DHDevice.KeyType getType() {
      return this.type;
   }

   public long getUnlockRecordId() {
      return this.unlockRecordId;
   }

   public long getUnlockTime() {
      return this.unlockTime;
   }

   public boolean isResult() {
      return this.result;
   }

   public void setKeyId(String keyId) {
      this.keyId = keyId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setNumber(int number) {
      this.number = number;
   }

   public void setResult(boolean result) {
      this.result = result;
   }

   public void setType(DHDevice.KeyType type) {
      this.type = type;
   }

   public void setUnlockRecordId(long unlockRecordId) {
      this.unlockRecordId = unlockRecordId;
   }

   public void setUnlockTime(long unlockTime) {
      this.unlockTime = unlockTime;
   }
}
