/*
 * Requests cancellation of a user account from account, type and validCode. Gson maps the reply
 * into three flags, each from a key named exactly like its field: open app user, bound devices and
 * mall orders.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
* 描述: 注销用户
*/
public class Cancellation extends SaasApiRequest {

 /**
 * 注销用户请求信息
 */
 public Cancellation(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 帐号
    */
    public String account;

   /**
    * 帐号类型
    */
    public String type;

   /**
    * 验证码
    */
    public String validCode;

 }

 @Override
 public boolean build() {
        // The three request Strings are the whole body, and any null one is dropped.
        return buildSaasApi("user.account.Cancellation",new Gson().toJson(data),"221918");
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
    // A flag missing from the reply reads as false, the same as an explicit false. A parse error
    // prints a stack trace and leaves data null on a fresh Response.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 注销用户返回信息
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
   * 是否有商城订单
   */
   public boolean bMallOrder;
 }
}
