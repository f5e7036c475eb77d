/*
 * Holds one user's profile as plain serializable fields with paired getters and setters, and
 * builds an instance from a JSON object. fromJson starts from the no-arg constructor and then
 * overwrites seven fields with optString values, which are an empty string for missing keys.
 * Mobile, the rank fields, comment and avatar keep the constructor defaults. USER_INFO overrides
 * the nickname accessors, so fromJson reaches the nickname through setNickname rather than the
 * field.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class COMMONUSER implements Serializable {

	
	private String userId;
	
	private String userName;

	private String mobile;
	
	private String rankLevel;

	private String rankName;

	private int comment;

	private String email;

	private String avatarImg;

	private String nickname;

	private String lastLoginTime;

	private String group;


	private String lastIp;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getLastIp() {
		return lastIp;
	}
	public void setLastIp(String lastIp) {
		this.lastIp = lastIp;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	
	/**
	 * Sets eight fields to an empty string or zero; nickname, lastLoginTime, group and lastIp stay
	 * null until a setter fills them.
	 */
	public COMMONUSER() {
		this.userId = "";
		this.userName = "";
		this.mobile = "";
		this.rankLevel = "";
		this.rankName = "";
		this.comment = 0;
		this.email = "";
		this.avatarImg = "";
	}
	
	/**
	 * imgUrl is stored as avatarImg; nickname has no parameter here and stays null.
	 */
	public COMMONUSER(
			String userId,
			String userName,
			String mobile,
			String rankLevel,
			String rankName,
			int comment,
			String email,
			String imgUrl,
			String lastIp,
			String lastLoginTime,
			String group) {
		this.userId = userId;
		this.userName = userName;
		this.mobile = mobile;
		this.rankLevel = rankLevel;
		this.rankName = rankName;
		this.comment = comment;
		this.email = email;
		this.avatarImg = imgUrl;
		this.lastIp = lastIp;
		this.lastLoginTime = lastLoginTime;
		this.group = group;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getRankLevel() {
		return rankLevel;
	}
	
	public String getRankName() {
		return rankName;
	}
	
	public int getComment() {
		return comment;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getAvatarImg() {
		return avatarImg;
	}

	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRankLevel(String rankLevel) {
		this.rankLevel = rankLevel;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	/**
	 * obj must not be null, since each key is read from it directly. Keys map as id to userId,
	 * username to userName and last_login to lastLoginTime, and a missing key yields an empty
	 * string.
	 */
	public static COMMONUSER fromJson(JSONObject obj) {

			COMMONUSER commonuser = new COMMONUSER();
			commonuser.setUserId(obj.optString("id"));
			commonuser.setUserName(obj.optString("username"));
		commonuser.setEmail(obj.optString("email"));
		commonuser.setLastIp(obj.optString("last_ip"));
		commonuser.setLastLoginTime(obj.optString("last_login"));
		commonuser.setNickname(obj.optString("nickname"));
		commonuser.setGroup(obj.optString("group"));

			return commonuser;
	}
}
