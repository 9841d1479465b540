/*
 * Bundles the fields that go with one account operation: which operation it is, the kind of
 * account, the account and area code, names, passwords and a code. The Usage enum names the
 * operation, and AccountType maps each account kind to a lowercase string code. Static factories
 * build instances for changing an email or a phone number, setting only the type, usage and
 * account fields. ThirdAccountType and VerifyType are declared here for callers, but no field of
 * this class uses them.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniAccountUniversalInfo extends DataInfo {
	
	public enum Usage
	{
		Register , ChangeAccount, BindAccount, UnBindAccount, ResetPassword, ThransferDevices, GenerateSnapkey, AccountCancellation, ExportAccountInfo, VerifyEmail, ResetCustomPassword, CheckTwoStepVerify
	}
	
	public enum AccountType
	{
		Email("email"), Phone("phone"),Google("googleAuthenticatorType");
		
		/**
		 * Public and non-final. It holds the string code each constant was built with; for
		 * example, Phone.type is "phone" and Google.type is "googleAuthenticatorType".
		 */
		public String type;
		
		private AccountType( String type )
		{
			this.type = type;
		}
	}
	
	public enum ThirdAccountType
	{
		Weixin("weixin"), Facebook("facebook");
		
		public String type;
		
		private ThirdAccountType( String type )
		{
			this.type = type;
		}
	}
	
	public enum VerifyType{
		Register, Login,
	}

	private String firstName;
	private String lastName;
	/**
	 * userAccount, account and areaCode start as "" rather than null, so a factory that sets only
	 * account still leaves areaCode as an empty string.
	 */
	private String userAccount = "";
	private String account = "";
	private String areaCode = "";
	private String password;
	private String originalPassword;
	private String valideCode;
	private Usage  usage;
	private AccountType accountType;
	
	/** 
	 * 创建更换邮箱实体
	 */
	public static UniAccountUniversalInfo createChangeEmailInfo(String newAccount, Usage usage)
	{
		UniAccountUniversalInfo returnInfo = new UniAccountUniversalInfo();
		returnInfo.setAccountType(AccountType.Email);
		returnInfo.setUsage(usage);
		returnInfo.setAccount(newAccount);
		
		return returnInfo;
	}

	/** 
	 * 创建更换手机号实体
	 */
	public static UniAccountUniversalInfo createChangePhoneInfo(UniUserInfo userInfo, Usage usage)
	{
		UniAccountUniversalInfo returnInfo = new UniAccountUniversalInfo();
		returnInfo.setAccountType(AccountType.Phone);
		returnInfo.setUsage(usage);
		returnInfo.setAccount(userInfo.getPhone());
		returnInfo.setAreaCode(userInfo.getAreaCode());
		
		return returnInfo;
	}
	
	/**
	 * Overload for a phone number given directly. Unlike the UniUserInfo overload, it leaves
	 * areaCode as "".
	 */
	public static UniAccountUniversalInfo createChangePhoneInfo(String newPhone, Usage usage)
	{
		UniAccountUniversalInfo returnInfo = new UniAccountUniversalInfo();
		returnInfo.setAccountType(AccountType.Phone);
		returnInfo.setUsage(usage);
		returnInfo.setAccount(newPhone);
		
		return returnInfo;
	}

	public String getAccount() {
		return account;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getFirstName() {
		return firstName;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public String getOriginalPassword() {
		return originalPassword;
	}
	
	public String getPassword() {
		return password;
	}
	
	public Usage getUsage() {
		return usage;
	}
	
	public String getUserAccount() {
		return userAccount;
	}

	public String getValideCode() {
		return valideCode;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public void setOriginalPassword(String originalPassword) {
		this.originalPassword = originalPassword;
	} 
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setUsage(Usage usage) {
		this.usage = usage;
	}
	
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	public void setValideCode(String valideCode) {
		this.valideCode = valideCode;
	}

}
