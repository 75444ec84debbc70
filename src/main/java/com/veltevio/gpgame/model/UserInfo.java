/*
 * Holds one user's account profile: identity, display data, levels, login state, recharge figures,
 * real-name details and WeChat binding. Most members are plain get/set pairs, and several setters
 * return this so calls can be chained. Login state is tied to the key, because setLoginKey also
 * marks the user logged in. The salt lives either only in the field or also in preferences keyed
 * by the user name, depending on which getSalt/setSalt overload is used.
 */
package com.veltevio.gpgame.model;

import com.xxlib.utils.prefs.PrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable
{
	private static final long serialVersionUID = 6637071735654830899L;

	public static int TYPE_OF_SYSTEM_ACCOUNT = 0;
	public static int TYPE_OF_SET_ACCOUNT = 1;

	private long mUin = 0;         // 用户的uin
	private String mUserName = ""; // 用户的帐号
	private String mNickName = ""; // 用户的昵称
	private String mPhoneNum = ""; // 用户的手机号
	private String mSmallHeadImgUrl = ""; // 用户的小头像图片url
	private String mHeadImgUrl = ""; // 用户的头像图片url。
	private String mHeadImgChecksum = ""; // 头像图片的校验码。
	private String mSignature = ""; // 用户的个性签名
	private int mSex = 0;                   // 用户的性别
	private int mVipLevel = 0;
	private int mUserDuty = 0;
	private int mUserHoner = 0;
	private int mDmLevel = 0;
	/**
	 * No initializer, so 0 until set; subtracted in getCoinsToRecharge.
	 */
	private float mRechargeSum; 	// 累计充值
	/**
	 * Null until setRechargeList; stored and returned as the same list, not a copy.
	 */
	private ArrayList<Float> mRechargeList; // 立即激活账号所需充值话费列表

	private boolean mIsAutoLogin = false;       // 是否自动登录
	private boolean mIsLogined = false;         // 是否已登录
	private long mLoginTime;
	private String mLoginKey = "";
	private String mSalt = "";
	private int mAccountSetType;  // 账号设置类型

	/**
	 * These five start null, unlike the string fields above, which start empty.
	 */
	private String mRealName; //真实姓名
	private String mRealId; //身份证号
	private String mQQNum; //QQ号
	private String mEmail; //邮箱
	private String mAddress; //邮寄地址

	private long mBoundWeChatType = 0; // 绑定微信的类型
	private String mWeChatNickName = ""; // 微信用户的昵称。

	public UserInfo() { }

	public String getUserName() {
		return mUserName;
	}

	/**
	 * Returns the same field as getUserName.
	 */
	public String getUsername() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	/**
	 * Writes the same flag as setIsAutoLogin but returns this for chaining.
	 */
	public UserInfo setAutoLogin(boolean isAutoLogin) {
		mIsAutoLogin = isAutoLogin;
		return this;
	}

	public String getSalt() {
		return mSalt;
	}

	public UserInfo setSalt(String salt) {
		this.mSalt = salt;
		return this;
	}

	public int getUserDuty() {
		return mUserDuty;
	}

	public UserInfo setUserDuty(int userDuty) {
		this.mUserDuty = userDuty;
		return this;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public boolean isLogined() {
		return mIsLogined;
	}

	public UserInfo setLogined(boolean isLogined) {
		mIsLogined = isLogined;
		return this;
	}

	/**
	 * Storing a key also sets the logged-in flag; clearing that flag needs a separate
	 * setLogined(false).
	 */
	public void setLoginKey(String loginKey)
	{
		mLoginKey = loginKey;
		mIsLogined = true;
	}

	public String getLoginKey()
	{
		return mLoginKey;
	}

	public long getUin() {
		return mUin;
	}

	public void setUin(long uin) {
		this.mUin = uin;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		this.mNickName = nickName;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.mPhoneNum = phoneNum;
	}

	public String getHeadImgUrl() {
		return mHeadImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.mHeadImgUrl = headImgUrl;
	}

	public String getHeadImgChecksum() {
		return mHeadImgChecksum;
	}

	public void setHeadImgChecksum(String headImgChecksum) {
		this.mHeadImgChecksum = headImgChecksum;
	}

	public long getLoginTime() {
		return mLoginTime;
	}

	public void setLoginTime(long loginTime) {
		this.mLoginTime = loginTime;
	}

	public String getSignature() {
		return mSignature;
	}

	public void setSignature(String signature) {
		this.mSignature = signature;
	}

	public int getSex() {
		return mSex;
	}

	public void setSex(int sex) {
		mSex = sex;
	}


	public int getVipLevel() {
		return mVipLevel;
	}

	public void setVipLevel(int vipLevel) {
		mVipLevel = vipLevel;
	}

	public String getSmallHeadImgUrl() {
		return mSmallHeadImgUrl;
	}

	public void setSmallHeadImgUrl(String mSmallHeadImgUrl) {
		this.mSmallHeadImgUrl = mSmallHeadImgUrl;
	}

	public int getDmLevel() {
		return mDmLevel;
	}

	public void setDmLevel(int mDmLevel) {
		this.mDmLevel = mDmLevel;
	}

	public void setIsAutoLogin(boolean isAutoLogin)
	{
		mIsAutoLogin = isAutoLogin;
	}

	public boolean isAutoLogin()
	{
		return mIsAutoLogin;
	}

	public long getBoundWeChatType() {
		return mBoundWeChatType;
	}

	public void setBoundWeChatType(long boundWeChatType) {
		this.mBoundWeChatType = boundWeChatType;
	}

	public String getWeChatNickName() {
		return mWeChatNickName;
	}

	public void setWeChatNickName(String mWeChatNickName) {
		this.mWeChatNickName = mWeChatNickName;
	}


	/**
	 * Reads the salt saved under the user name itself as the preference key, "" if none, and
	 * overwrites mSalt with it, unlike getSalt(), which only returns the field.
	 */
	public String getSalt(String userName)
	{
		mSalt = PrefsUtils.getString(userName, "");
		return mSalt;
	}

	/**
	 * Writes the preference first, then the field, so a later getSalt(userName) returns the same
	 * value.
	 */
	public void setSalt(String userName, String salt)
	{
		PrefsUtils.putString(userName, salt);
		mSalt = salt;
	}

	public void setRechargeList(ArrayList<Float> rechargeList){
		mRechargeList = rechargeList;
	}

	public ArrayList<Float> getRechargeList(){
		return mRechargeList;
	}

	public void setRechargeSum(float rechargeSum){
		mRechargeSum = rechargeSum;
	}

	public float getRechargeSum(){
		return mRechargeSum;
	}

	/**
	 * Returns how much more must be recharged to reach the tier at position: the list entry minus
	 * mRechargeSum, floored at 0. With list [10, 30] and sum 12, position 1 gives 18, position 0
	 * gives 0, and position 2 or a null list gives 0. position must not be negative, since only
	 * the upper bound is checked.
	 */
	public float getCoinsToRecharge(int position){
		float rechargeTotal = 0;
		if(mRechargeList != null && mRechargeList.size() > position){
			rechargeTotal = mRechargeList.get(position);
			if(rechargeTotal - mRechargeSum > 0){
				return rechargeTotal - mRechargeSum;
			} else {
				return 0;
			}
		}
		return 0;
	}

	public int getAccountSetType() {
		return mAccountSetType;
	}

	public void setAccountSetType(int accountSetType) {
		mAccountSetType = accountSetType;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getRealId() {
		return mRealId;
	}

	public void setRealId(String realId) {
		mRealId = realId;
	}

	public String getQQNum() {
		return mQQNum;
	}

	public void setQQNum(String QQNum) {
		mQQNum = QQNum;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

    public int getUserHoner() {
        return mUserHoner;
    }

    public UserInfo setUserHoner(int honerId) {
        mUserHoner = honerId;
        return this;
    }

}
