/*
 * Parses a login session from JSON in one step: fromJson assigns every field directly, and the
 * class has no setters, so values are fixed after parsing. Only six of the twelve fields have
 * getters.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
	
	private String userId;
	
	private String username;
	
	private String lastIp;
	
	private String email;
	
	private String lastLogin;
	
	private String roleName;
	
	/**
	 * Read from the avator_img key, separate from avatarImg below, which reads avatar_img;
	 * getAvatorImg returns only this one.
	 */
	private String avatorImg;
	
	private String actionList;
	
	private String nickname;
	
	private String mobile;
	
	private int isMerchant;
	
	private String avatarImg;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public String getActionList() {
		return actionList;
	}

	public String getMobile() {
		return mobile;
	}
	
	public String getAvatorImg() {
		return avatorImg;
	}

	/**
	 * Returns null for a null object; missing string keys become empty and is_merchant becomes 0.
	 */
	public static UserSession fromJson(final JSONObject obj) throws JSONException {
		
		UserSession w = null;
		if (obj == null) {
			return null;
		}
		
		w = new UserSession();
		w.userId = obj.optString("id");
		w.username = obj.optString("username");
		w.lastIp = obj.optString("last_ip");
		w.email = obj.optString("email");
		w.lastLogin = obj.optString("last_login");
		w.roleName = obj.optString("role_name");
		w.avatorImg = obj.optString("avator_img");
		w.actionList = obj.optString("action_list");
		w.nickname = obj.optString("nickname");
		w.mobile = obj.optString("mobile");
		w.isMerchant = obj.optInt("is_merchant");
		w.avatarImg = obj.optString("avatar_img");
		return w;
	}
}
