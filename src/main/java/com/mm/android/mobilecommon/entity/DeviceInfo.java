/*
 * Mutable record for one device: its id, channel number, address, model, location, description,
 * extra text, token and online flag. The getters for model, description, location and extra return
 * an empty string in place of null. The getters for id, token and address return the stored value
 * as is, so they can return null.
 */
package com.mm.android.mobilecommon.entity;

public class DeviceInfo {
   private String deviceId;
   private int channel;
   private String address;
   private String model;
   private String location;
   private String description;
   private String extra;
   private String token;
   /**
    * The field is a boxed Boolean, so getOnline returns null until setOnline has been called. The
    * setter takes a primitive and autoboxes it, so once set the flag is never null again.
    */
   private Boolean online;

   public String getToken() {
      return this.token;
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public String getModel() {
      return this.model == null ? "" : this.model;
   }

   public String getDescription() {
      return this.description == null ? "" : this.description;
   }

   public Boolean getOnline() {
      return this.online;
   }

   public String getLocation() {
      return this.location == null ? "" : this.location;
   }

   public String getExtra() {
      return this.extra == null ? "" : this.extra;
   }

   public String getAddress() {
      return this.address;
   }

   public int getChannel() {
      return this.channel;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public void setModel(String model) {
      this.model = model;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Takes a primitive boolean, so a caller cannot reset the flag back to the unset (null) state
    * through this setter.
    */
   public void setOnline(boolean online) {
      this.online = online;
   }

   public void setLocation(String location) {
      this.location = location;
   }

   public void setExtra(String extra) {
      this.extra = extra;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setChannel(int channel) {
      this.channel = channel;
   }
}
