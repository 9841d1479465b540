/*
 * Fetches cancellation check flags for the current user. The request body names no account, and
 * the reply maps four flags for open app user, bound devices, shared devices and mall orders.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 用户检查注销
*/
public class CheckCancellation extends SaasApiRequest {

 /**
 * 用户检查注销请求信息
 */
 public CheckCancellation(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 备用参数
    */
    public int _nouse;

 }

 @Override
 public boolean build() {
        // With a single primitive field, Gson writes the body as {"_nouse":0} unless a caller
        // changes it.
        return buildSaasApi("user.account.CheckCancellation",new Gson().toJson(data),"221918");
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
    // bHaveShareDev is the one flag that Cancellation's reply lacks. Any flag absent from the
    // reply reads as false.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 用户检查注销返回信息
 */
 public static class ResponseData {

  /**
   * 是否是开放APP用户
   */
   public boolean bOpenUser;

  /**
   * 是否有绑定设备
   */
   public boolean bHaveBindDev;

  /**
   * 是否有共享的设备
   */
   public boolean bHaveShareDev;

  /**
   * 是否有商城订单
   */
   public boolean bMallOrder;
 }
}
