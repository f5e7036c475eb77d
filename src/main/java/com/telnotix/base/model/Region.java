/*
 * Plain holder for one region entry: a code, a display name and the parent's id, which lets a
 * caller link each region to its parent.
 */
package com.telnotix.base.model;

public class Region {
	//编号
    private String code;
    //名称
    private String name;
    //父级
    private String parentId;

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
