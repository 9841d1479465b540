/*
 * Asks for the wifi speed test address. The request names no device and carries only url and a
 * placeholder int, and Gson maps the reply into ResponseData.addr.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 获取wifi测速地址
*/
public class WifiCheckAddrGet extends SaasApiRequest {

 /**
 * 获取wifi测速地址请求信息
 */
 public WifiCheckAddrGet(){
  data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

  /**
    * 不需要传
    */
    public final String url = "/speed/server";

   /**
    * 备用参数
    */
    public int _nouse;

 }

 @Override
 public boolean build() {
        // _nouse is a primitive, so Gson always writes it, and the body holds both url and _nouse
        // even when the caller sets nothing.
        return buildSaasApi("transfer.wifi.WifiCheckAddrGet",new Gson().toJson(data),"221918");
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
    // addr stays null if the reply lacks that key, and a malformed reply only prints a stack
    // trace.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 获取wifi测速地址返回信息
 */
 public static class ResponseData {

  /**
   * wifi测速地址
   */
   public String addr;
 }
}
