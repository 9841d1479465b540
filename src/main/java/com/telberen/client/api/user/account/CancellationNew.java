/*
 * Sends the same account, type and validCode as Cancellation, but under its own method name and a
 * different last argument to buildSaasApi. Its reply holds only a placeholder int instead of
 * flags.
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
public class CancellationNew extends SaasApiRequest {

 /**
 * 注销用户请求信息
 */
 public CancellationNew(){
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
        // The last argument here is "221947", not the "221918" that Cancellation passes, so the
        // two build calls are not interchangeable.
        return buildSaasApi("user.account.CancellationNew",new Gson().toJson(data),"221947");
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
    // Only _nouse is mapped, so nothing about the account's state is read from this reply.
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
   * 备用参数
   */
   public int _nouse;
 }
}
