/*
 * String keys under which login, profile, family member, location, wallet and settings values are
 * cached.
 */
package com.syvavel.ningxia.api;

public class NingXiaMessage {
	//登录缓存关键字
	public static final String TOKEN = "token";//登录标识
	public static final String PWD = "pwd";
	public static final String ACCOUNT = "account";
	/**
	 * The string values are the stored keys, not the constant names, and their case differs:
	 * Longitude maps to "longitude" while Latitude keeps "Latitude". Changing a value means data
	 * saved under the old text is no longer found through it.
	 */
	public static final String Location = "Location";
	public static final String SeacrchLocation = "SeacrchLocation";
	public static final String Sex = "Sex";
	/**
	 * These keys use lowerCamel values, unlike most keys here.
	 */
	public static final String PatientId = "patientId";
	public static final String PatientFlow = "patientFlow";
	public static final String IdCardNumber = "IdCardNumber";
	public static final String UserName = "UserName";
	public static final String Phone = "Phone";
	public static final String ECardNumber = "ECardNumber";
	
	public static final String IsFirst = "IsFirst";
	public static final String KeyHeight = "KeyHeight";
	public static final String Photo = "Photo";
	public static final String Birthday = "Birthday";
	public static final String ExpiryDate = "expiryDate";
	public static final String AreaCode = "areaCode";
    /**
     * The family member keys follow the user's own keys with a Family prefix.
     */
    public static final String FamilyName = "FamilyName";
    public static final String FamilySex = "FamilySex";
    public static final String FamilyAge = "FamilyAge"; //年龄或者出生日期
    public static final String FamilyPhone = "FamilyPhone"; //电话
    public static final String FamilyIdCard = "FamilyIdCard"; //身份证号
	public static final String FamilyFlow = "FamilyFlow";
	public static final String FamilyPatientId = "FamilyPatientId";
	public static final String FamilyDefault = "familyDefault";
	public static final String AGE = "age";  //  年龄
	public static final String PurseMoney = "purseMoney";
	public static final String TransactionPsd = "transactionPsd";
	public static final String IsAuthentication = "isAuthentication";
	public static final String Longitude = "longitude";
	public static final String Latitude = "Latitude";
	public static final String INTHEAREA = "INTHEAREA";
	public static final String YOUZHENG = "YOUZHENG";
	public static final String IsAuto = "IsAuto";
	public static final String QrcodeUrl = "QrcodeUrl";
    //私密属性
	public static final String PASSWORD = "PassWord";
	public static final String DETAILEDADDRESS = "DETAILEDADDRESS";
	public static final String LocationPosition = "LocationPosition";
    //推送设置---消息推送
    public static final String ALIAS_FLAG ="alias_flag";

}
