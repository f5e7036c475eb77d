/*
 * Parses a staff member's profile and delivery statistics from one JSON object: identity and
 * contact text, counts, money and distance totals, work settings and a rating. The nested
 * ExpressTypeStats carries the assigned and grabbed order counts and is built from the
 * "express_type_stats" sub-object during the same parse. The fields have no setters, so they keep
 * what fromJson assigned.
 */
package com.telnotix.base.apiData;

import org.json.JSONObject;

public class StaffInfo {
    /**员工id*/
    private String userId;

    /**
     * 员工姓名
     */
    private String staffName;

    /**
     * 员工角色名称
     */
    private String roleName;

    /**
     * 员工手机号
     */
    private String mobile;

    /**
     * 子账号昵称
     */
    private String nickname;

    /**
     * 配送完成（单）
     */
    private int deliveryCount;

    /**
     * 配送总收入（总共配送了多少钱）
     */
    private String sumDeliveryMoney;

    /**
     * 配送总距离
     */
    private String sumDeliveryDistance;

    /**
     * 指派单，抢单数
     */
    private ExpressTypeStats expressTypeStats;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 员工头像
     */
    private String avatarImg;

    /**
     * 上次登录
     */
    private String lastLogin;

    /**
     * 工作平台
     */
    private String workPlatform;

    /**
     * 工作方式
     */
    private String workType;

    /**
     * 评价星级
     */
    private int comment;


    public String getWorkPlatform() {
        return workPlatform;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * Rating read with optInt, so 4.5 becomes 4 and a missing value becomes 0.
     */
    public int getComment() {
        return comment;
    }


    public String getNickname() {
        return nickname;
    }


    public String getAvatarImg() {
        return avatarImg;
    }

    public String getEmail() {
        return email;
    }

    public String getLastLogin() { return lastLogin; }

    public String getUserId() {
        return userId;
    }

    public String getStaffName() {
        return staffName;
    }


    public String getRoleName() {
        return roleName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Read with optInt, so a string "12" also gives 12 and a missing key gives 0.
     */
    public int getDeliveryCount() {
        return deliveryCount;
    }

    /**
     * Total money kept as text, unlike deliveryCount, which is an int; nothing here parses or
     * rounds it.
     */
    public String getSumDeliveryMoney() {
        return sumDeliveryMoney;
    }

    public String getSumDeliveryDistance() {
        return sumDeliveryDistance;
    }

    public ExpressTypeStats getExpressTypeStats() {
        return expressTypeStats;
    }

    //指派数，抢单数统计
    public static  class ExpressTypeStats{

        //指派数
        private int assignCount;

        //抢单数
        private int grabCount;

        public int getAssignCount() {
            return assignCount;
        }

        public int getGrabCount() {
            return grabCount;
        }

        /**
         * Requires a non-null json; each missing count gives 0.
         */
        public static ExpressTypeStats fromJson(JSONObject json){
            ExpressTypeStats instance = new ExpressTypeStats();

            instance.assignCount = json.optInt("assign_count");

            instance.grabCount = json.optInt("grab_count");

            return instance;
        }

    }

    /**
     * Requires a non-null json, unlike the parsers in the other classes here, which return null
     * for null; strings default to "" and numbers to 0 when their keys are missing.
     */
    public static StaffInfo fromJson(JSONObject json) {
        StaffInfo instance = new StaffInfo();
        instance.userId = json.optString("user_id");
        instance.staffName = json.optString("staff_name");
        instance.roleName = json.optString("role_name");
        instance.nickname = json.optString("nickname");
        instance.mobile = json.optString("mobile");
        instance.deliveryCount = json.optInt("delivery_count");
        instance.sumDeliveryMoney = json.optString("sum_delivery_money");
        instance.sumDeliveryDistance = json.optString("sum_delivery_distance");
        // Built by ExpressTypeStats.fromJson from the nested object, not from keys of the outer
        // object.
        instance.expressTypeStats = ExpressTypeStats.fromJson(json.optJSONObject("express_type_stats"));
        instance.email = json.optString("email");
        instance.avatarImg = json.optString("avatar_img");
        instance.lastLogin = json.optString("last_login");
        instance.workPlatform = json.optString("work_platform");
        instance.workType = json.optString("work_type");
        instance.comment = json.optInt("comment");
        return instance;
    }
}
