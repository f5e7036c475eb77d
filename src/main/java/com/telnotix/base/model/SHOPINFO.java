/*
 * Carries one shop's profile and converts it to and from JSON under the same snake_case keys, so a
 * toJson result fed to fromJson gives back an equal record. The accessors use snake_case names
 * that match those keys, while the fields are camelCase. Because JSONObject.put drops a key whose
 * value is null, a null string field is left out of toJson and reads back as an empty string.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOPINFO implements Serializable{
	
	/**
	 * Read with optInt, so it is 0 when the id key is missing or not numeric.
	 */
	private int id;
	private String sellerName;
	private String sellerLogo;
	private String sellerCategory;
	private String sellerTelephone;
	private String sellerProvince;
	private String sellerCity;
	private String sellerAddress;
	private String sellerDescription;
	/**
	 * Also read with optInt, defaulting to 0; toJson writes it back as a number.
	 */
	private int validatedStatus;
	private String sellerNotice;
	private String sellerKeyword;
	private String sellerQrcode;
	private String openTime;
	private String manageMode;
	private String tradeTime;

	/**
	 * Get and set tradeTime, which is stored under the trade_time key used by fromJson and toJson.
	 */
	public String getTrade_time() {
		return tradeTime;
	}

	public void setTrade_time(String trade_time) {
		this.tradeTime = trade_time;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSeller_name() {
		return sellerName;
	}
	
	public void setSeller_name(String seller_name) {
		this.sellerName = seller_name;
	}

	public String getSeller_logo() {
		return sellerLogo;
	}

	public void setSeller_logo(String seller_logo) {
		this.sellerLogo = seller_logo;
	}

	public String getSeller_category() {
		return sellerCategory;
	}
	
	public void setSeller_category(String seller_category) {
		this.sellerCategory = seller_category;
	}
	
	public String getSeller_telephone() {
		return sellerTelephone;
	}
	
	public void setSeller_telephone(String seller_telephone) {
		this.sellerTelephone = seller_telephone;
	}
	
	public String getSeller_province() {
		return sellerProvince;
	}
	
	public void setSeller_province(String seller_province) {
		this.sellerProvince = seller_province;
	}

	public String getSeller_city() {
		return sellerCity;
	}
	
	public void setSeller_city(String seller_city) {
		this.sellerCity = seller_city;
	}

	public String getSeller_address() {
		return sellerAddress;
	}
	
	public void setSeller_address(String seller_address) {
		this.sellerAddress = seller_address;
	}
	
	public String getSeller_description() {
		return sellerDescription;
	}
	
	public void setSeller_description(String seller_description) {
		this.sellerDescription = seller_description;
	}

	public int getValidated_status() {
		return validatedStatus;
	}

	public void setValidated_status(int validated_status) {
		this.validatedStatus = validated_status;
	}
	
	public String getSeller_notice() {
		return sellerNotice;
	}
	
	public void setSeller_notice(String seller_notice) {
		this.sellerNotice = seller_notice;
	}

	public String getSeller_keyword() {
		return sellerKeyword;
	}

	public void setSeller_keyword(String seller_keyword) {
		this.sellerKeyword = seller_keyword;
	}
	
	public String getSeller_qrcode() {
		return sellerQrcode;
	}
	
	public void setSeller_qrcode(String seller_qrcode) {
		this.sellerQrcode = seller_qrcode;
	}
	
	public String getOpen_time() {
		return openTime;
	}
	
	public void setOpen_time(String open_time) {
		this.openTime = open_time;
	}

	public String getManage_mode() {
		return manageMode;
	}

	public void setManage_mode(String manage_mode) {
		this.manageMode = manage_mode;
	}

	/**
	 * Returns null for a null object instead of throwing. Every key is read with optString or
	 * optInt, so a partial object still yields an instance, with missing strings as empty and
	 * missing numbers as 0.
	 */
	public static SHOPINFO fromJson(final JSONObject obj) throws JSONException {
		
		SHOPINFO w = null;
		if (obj == null) {
			return null;
		}
		
		w = new SHOPINFO();
		w.setId(obj.optInt("id"));
		w.setSeller_name(obj.optString("seller_name"));
		w.setSeller_address(obj.optString("seller_address"));
		w.setSeller_category(obj.optString("seller_category"));
		w.setSeller_city(obj.optString("seller_city"));
		w.setSeller_logo(obj.optString("seller_logo"));
		w.setSeller_province(obj.optString("seller_province"));
		w.setSeller_telephone(obj.optString("seller_telephone"));
		w.setSeller_description(obj.optString("seller_description"));
		w.setValidated_status(obj.optInt("validated_status"));
		w.setSeller_notice(obj.optString("seller_notice"));
		w.setSeller_keyword(obj.optString("seller_keyword"));
		w.setSeller_qrcode(obj.optString("seller_qrcode"));
		w.setOpen_time(obj.optString("open_time"));
		w.setManage_mode(obj.optString("manage_mode"));
		w.setTrade_time(obj.optString("trade_time"));

		return w;
	}
	
	/**
	 * Writes all sixteen fields under the keys fromJson reads. Adding a field needs a matching put
	 * here and an opt call in fromJson, or its value is lost on a round trip.
	 */
	public JSONObject toJson() throws JSONException {
		
		JSONObject jo = new JSONObject();
		
		JSONArray arrayGoods = new JSONArray();
		
		// id and validated_status go in as numbers, the rest as strings.
		jo.put("id", this.id);
		jo.put("seller_name", this.sellerName);
		jo.put("seller_address", this.sellerAddress);
		jo.put("seller_category", this.sellerCategory);
		jo.put("seller_city", this.sellerCity);
		jo.put("seller_logo", this.sellerLogo);
		jo.put("seller_province", this.sellerProvince);
		jo.put("seller_telephone", this.sellerTelephone);
		jo.put("seller_description", this.sellerDescription);
		jo.put("validated_status", this.validatedStatus);
		jo.put("seller_notice", this.sellerNotice);
		jo.put("seller_keyword", this.sellerKeyword);
		jo.put("seller_qrcode", this.sellerQrcode);
		jo.put("open_time", this.openTime);
		jo.put("manage_mode", this.manageMode);
		jo.put("trade_time", this.tradeTime);

		return jo;
	}
	
	
}
