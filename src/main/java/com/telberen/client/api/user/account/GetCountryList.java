/*
 * Fetches the country codes offered for normal account registration. The caller sets
 * enableMultiLanguage, and the reply becomes a list of isoCode and name pairs.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* 描述: 获取普通帐号注册所需国家码列表
*/
public class GetCountryList extends SaasApiRequest {

 /**
 * 获取普通帐号注册所需国家码列表请求信息
 */
 public GetCountryList(){
    data = new RequestData();
 }

 public RequestData data;

 public static class RequestData {

   /**
    * 是否需要多语言
    */
    public boolean enableMultiLanguage;

 }

 @Override
 public boolean build() {
        // enableMultiLanguage is a primitive, so Gson always sends it, as false unless set. The
        // body has no url field.
        return buildSaasApi("user.account.GetCountryList",new Gson().toJson(data),"221918");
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
    // countriesOrRegions keeps its empty initial list when the reply lacks that key, so a missing
    // list and an empty one look the same.
    data = gson.fromJson(json.toString(), ResponseData.class);
   } catch (JsonParseException error) {
    error.printStackTrace();
   }
  }

 }

 /**
 * 获取普通帐号注册所需国家码列表返回信息
 */
 public static class ResponseData {

  /**
   * 国家或地区列表
   */
   public List<CountriesOrRegionsElement> countriesOrRegions = new ArrayList<CountriesOrRegionsElement>();

   /**
    * Each array item fills isoCode and name from keys with those exact names, and either stays
    * null if its key is absent.
    */
   public static class CountriesOrRegionsElement{
   /**
    * 国家码
    */
    public String isoCode;
   /**
    * 国家名称
    */
    public String name;
 }
 }
}
