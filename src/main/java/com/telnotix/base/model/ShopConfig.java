/*
 * Parsed shop settings with no setters, so fromJson is the only way to fill them.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家配置 (shop/config): shop type, name and logo.
 */
public class ShopConfig {
    private String type;
    private String name;
    private String logo;

    public String getType() { return type; }
    public String getName() { return name; }
    public String getLogo() { return logo; }

    public static ShopConfig fromJson(JSONObject json) throws JSONException {
        // Null in gives null out; missing keys give empty strings.
        if (json == null) return null;
        ShopConfig c = new ShopConfig();
        c.type = json.optString("type");
        c.name = json.optString("name");
        c.logo = json.optString("logo");
        return c;
    }
}
