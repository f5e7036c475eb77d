/*
 * Describes one saved store entry: its id, name, logo and URLs, the account, password and token
 * used for it, and per-entry switches for lock pattern, protection and fingerprint. fromJson and
 * toJson use the same keys, so an entry written by toJson reads back unchanged, except that null
 * strings, which put omits, return as empty strings. The five boolean fields are stored under keys
 * with an is prefix, such as isCollect and isOpen, while the accessors drop that prefix.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STREETITEM implements Serializable {

    private String streetId;

    private String storeName;

    private String storeLogo;

    private String storeType;

    private String siteUrl;

    private String apiUrl;

    /**
     * Stored under the JSON key isCollect; false when the key is missing.
     */
    private boolean collect;

    private String openTime;

    /**
     * An int read with optInt, separate from the openTime string above; 0 when absent.
     */
    private int openTimes;

    private String account;

    private String password;

    private String token;

    /**
     * Stored as a string under lock_pattern; empty when the key is absent.
     */
    private String lockPattern;

    /**
     * This flag and the three below default to false, both in a new instance and when their
     * is-prefixed key is missing from the JSON.
     */
    private boolean open;

    private boolean set;

    private boolean protect;

    private boolean fingerPrintOpen;

    public String getStreet_id() {
        return streetId;
    }

    public void setStreet_id(String street_id) {
        this.streetId = street_id;
    }

    public String getStore_name() {
        return storeName;
    }

    public void setStore_name(String store_name) {
        this.storeName = store_name;
    }

    public String getStore_logo() {
        return storeLogo;
    }

    public void setStore_logo(String store_logo) {
        this.storeLogo = store_logo;
    }

    public String getStore_type() {
        return storeType;
    }

    public void setStore_type(String store_type) {
        this.storeType = store_type;
    }

    public String getSite_url() {
        return siteUrl;
    }

    public void setSite_url(String site_url) {
        this.siteUrl = site_url;
    }

    public String getApi_url() {
        return apiUrl;
    }

    public void setApi_url(String api_url) {
        this.apiUrl = api_url;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getOpen_time() {
        return openTime;
    }

    public void setOpen_time(String open_time) {
        this.openTime = open_time;
    }

    public int getOpen_times() {
        return openTimes;
    }

    public void setOpen_times(int open_times) {
        this.openTimes = open_times;
    }


    public String getLock_pattern() {
        return lockPattern;
    }

    public void setLock_pattern(String lock_pattern) {
        this.lockPattern = lock_pattern;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public boolean isProtect() {
        return protect;
    }

    public void setProtect(boolean protect) {
        this.protect = protect;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isFingerPrintOpen() {
        return fingerPrintOpen;
    }

    public void setFingerPrintOpen(boolean fingerPrintOpen) {
        this.fingerPrintOpen = fingerPrintOpen;
    }

    /**
     * Returns null for a null object. optBoolean yields false and optString an empty string for
     * absent keys, so an object lacking any of the switch keys loads with those switches off.
     */
    public static STREETITEM fromJson(final JSONObject obj) throws JSONException {

        STREETITEM w = null;
        if (obj == null) {
            return null;
        }

        w = new STREETITEM();
        w.setStreet_id(obj.optString("street_id"));
        w.setStore_name(obj.optString("store_name"));
        w.setStore_logo(obj.optString("store_logo"));
        w.setStore_type(obj.optString("store_type"));
        w.setSite_url(obj.optString("site_url"));
        w.setApi_url(obj.optString("api_url"));
        w.setCollect(obj.optBoolean("isCollect"));
        w.setOpen_time(obj.optString("open_time"));
        w.setOpen_times(obj.optInt("open_times"));
        w.setAccount(obj.optString("account"));
        w.setPassword(obj.optString("password"));
        w.setToken(obj.optString("token"));
        w.setLock_pattern(obj.optString("lock_pattern"));
        w.setOpen(obj.optBoolean("isOpen"));
        w.setSet(obj.optBoolean("isSet"));
        w.setProtect(obj.optBoolean("isProtect"));
        w.setFingerPrintOpen(obj.optBoolean("isFingerPrintOpen"));

        return w;
    }

    /**
     * Mirrors fromJson key for key; a key renamed here must also change there, or the value is
     * dropped on the next load. Booleans are written as JSON booleans and open_times as a number.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject jo = new JSONObject();

        JSONArray arrayGoods = new JSONArray();

        jo.put("street_id", this.streetId);
        jo.put("store_name", this.storeName);
        jo.put("store_logo", this.storeLogo);
        jo.put("store_type", this.storeType);
        jo.put("site_url", this.siteUrl);
        jo.put("api_url", this.apiUrl);
        jo.put("isCollect", this.collect);
        jo.put("open_time", this.openTime);
        jo.put("open_times", this.openTimes);
        jo.put("account", this.account);
        jo.put("password", this.password);
        jo.put("token", this.token);
        jo.put("lock_pattern",this.lockPattern);
        jo.put("isOpen",this.open);
        jo.put("isSet",this.set);
        jo.put("isProtect",this.protect);
        jo.put("isFingerPrintOpen",this.fingerPrintOpen);

        return jo;
    }


}
