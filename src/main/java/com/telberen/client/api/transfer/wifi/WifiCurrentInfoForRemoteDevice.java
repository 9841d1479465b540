/*
 * Fetches current wifi link details for a device as a list of per-channel entries. The caller sets
 * data.deviceId and adds channel numbers to data.content.channels, build serializes it all with
 * Gson, and the reply maps into ChannelsElement items.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* 描述: 根据设备获取wifi当前连接信息
*/
public class WifiCurrentInfoForRemoteDevice extends SaasApiRequest {

 /**
 * 根据设备获取wifi当前连接信息请求信息
 */
 public WifiCurrentInfoForRemoteDevice(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/device/access/device/wifi/current";

   /**
    * 设备id
    */
    public String deviceId;

  /**
    * WiFi信息
    */
    public Content content;

  /**
   * 创建请求内容对象
   */
  public RequestData(){
   // content and its channels list both start non-null and empty, so callers can add to channels
   // at once. An empty list is still sent, as an empty JSON array.
   content = new Content();
  }

  public static class Content{

   /**
    * 信道
    */
    public List<Integer> channels = new ArrayList<Integer>();
  }
 }

 @Override
 public boolean build() {
        // The body nests content.channels under content, next to url and deviceId.
        return buildSaasApi("transfer.wifi.WifiCurrentInfoForRemoteDevice",new Gson().toJson(data),"221918");
 }

 @Override
 public TelberenResponse createResponse() {
  return new Response();
 }

 public static class Response extends SaasApiResponse {
  public ResponseData data;
  @Override
  public void parseData(JSONObject json) {
   Gson gson = new Gson();
   try {
    // Each item of the reply's channels array becomes one ChannelsElement. If the reply has no
    // channels key, the list keeps its empty initial value.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 根据设备获取wifi当前连接信息返回信息
 */
 public static class ResponseData {

  /**
   * WiFi信息
   */
   public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

   /**
    * channel is read as a String and channelId as an int. Each is filled only from a key with
    * exactly that name, and channelId stays 0 when its key is absent.
    */
   public static class ChannelsElement{
   /**
    * 当前连接信道
    */
    public String channel;
   /**
    * WiFi Name
    */
    public String SSID;
   /**
    * 链路状态 true-链路已建立，false-链路未建立
    */
    public boolean linkEnable;
   /**
    * WiFi信号强度[0-n]：0-无信号，n-信号的强度分
    */
    public int intensity;
   /**
    * 信号强度百分比：100%，80%，60%，30%，10%，0%
    */
    public String sigStrength;
   /**
    * 信道
    */
    public int channelId;
 }
 }
}
