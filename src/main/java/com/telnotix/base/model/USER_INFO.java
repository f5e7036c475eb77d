/*
 * Extends the common user with delivery totals, role and work details, filled from a StaffInfo
 * through fromStaffInfo. The nickname accessors are redirected to a separate displayNickname
 * field, so the inherited nickname field stays unused on this class.
 */
package com.telnotix.base.model;

import com.telnotix.base.apiData.StaffInfo;

/**
 * 
 * 用户信息类
 */

public class USER_INFO extends COMMONUSER {

	private int sumDeliveryCount;
	private String sumDeliveryMoney;
	private String sumDeliveryDistance;
	private String roleName;
	private int systemCount;
	private int selfCount;

	private String workPlatform;

	private String workType;

	private String displayNickname;

	public int getSum_delivery_count() {
		return sumDeliveryCount;
	}

	public String getWork_platform() {
		return workPlatform;
	}

	public String getWork_type() {
		return workType;
	}

	public void setWork_type(String work_type) {
		this.workType = work_type;
	}

	/**
	 * Reads displayNickname rather than the inherited nickname, so any setNickname call on this
	 * instance, including from COMMONUSER code, fills this field instead.
	 */
	@Override
	public String getNickname() {
		return displayNickname;
	}

	@Override
	public void setNickname( String displayNickname){
		this.displayNickname = displayNickname;
	}

	public int getSumDelivery_count() {
		return sumDeliveryCount;
	}

	public String getSumDeliveryMoney() {
		return sumDeliveryMoney;
	}

	public String getSumDeliveryDistance() {
		return sumDeliveryDistance;
	}


	public int getSystemCount() {
		return systemCount;
	}

	public int getSelfCount() {
		return selfCount;
	}


	public String getRole_name() {
		return roleName;
	}

	/**
	 * getExpressTypeStats must return a non-null object; its grab count becomes selfCount and its
	 * assign count becomes systemCount. The rank fields keep their empty defaults, while lastIp
	 * and group stay null because nothing here sets them.
	 */
	public static USER_INFO fromStaffInfo(final StaffInfo userInfo){
		USER_INFO info = new USER_INFO();
		info.setUserId(userInfo.getUserId());
		info.setAvatarImg(userInfo.getAvatarImg());
		info.setUserName(userInfo.getStaffName());
		info.setMobile(userInfo.getMobile());
		info.setEmail(userInfo.getEmail());
		info.setLastLoginTime(userInfo.getLastLogin());
		info.setNickname(userInfo.getNickname());
		info.sumDeliveryCount = userInfo.getDeliveryCount();
		info.sumDeliveryMoney = userInfo.getSumDeliveryMoney();
		info.sumDeliveryDistance = userInfo.getSumDeliveryDistance();
		info.selfCount= userInfo.getExpressTypeStats().getGrabCount();
		info.systemCount=userInfo.getExpressTypeStats().getAssignCount();
		info.roleName = userInfo.getRoleName();
		info.workPlatform = userInfo.getWorkPlatform();
		info.workType = userInfo.getWorkType();
		info.setComment(userInfo.getComment());
		return info;
	}

}
