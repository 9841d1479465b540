/*
 * Plain mutable holder pairing a name with an int index and a double ratio, with no defaults or
 * checks beyond the field initial values.
 */
package com.mm.android.mobilecommon.entity;

public class DeviceItem {
   private String name;
   private int index;
   private double ratio;

   public int getIndex() {
      return this.index;
   }

   public String getName() {
      return this.name;
   }

   public double getRatio() {
      return this.ratio;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setRatio(double ratio) {
      this.ratio = ratio;
   }
}
