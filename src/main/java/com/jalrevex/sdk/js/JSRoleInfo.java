/*
 * Carries one game character's profile for reporting: identity, server, level, guild, VIP,
 * currency, stage results and profession. Every field is a String except type, and each has a
 * plain getter and setter with no checks or conversion. Numbers such as levels, scores or times
 * therefore keep whatever text the caller sets. Unset strings read as null, and type reads as 0.
 */
package com.jalrevex.sdk.js;

public class JSRoleInfo {
    private String roleId = null;// * 角色ID
    private String roleName = null;// * 用户登录游戏后的昵称
    private String roleLevel = null;// * 角色等级
    private String roleSex = null;// * 角色性别
    private String serverId = null;// * 所在服务器ID
    private String serverName = null;// * 所在服务器名
    /**
     * Kept as text; no date format is checked or parsed here.
     */
    private String roleCTime = null;// * 角色创建时间
    private String partyName = null;// 公会名
    private String roleType = null;// 角色类型
    private String roleChangeTime = null;// 角色转职时间
    private String vipLevel = null;// VIP等级
    /**
     * Stored as given; nothing in this class turns it into a yes or no.
     */
    private String diamond = null;// * 有无设置内购充值，用于判断新手
    private String moneyType = null;// 货币类型
    private String custom = null;// 自定义属性
    /**
     * Flags such as this and isFinishNewComer are strings, so values like "1" and "true" are both
     * kept as they are.
     */
    private String isNew = null;//-- 昵称是否新手
    private String score = null;//战力
    private String roleLevelReborn = null;//-- 角色的重生等级
    private String isFinishNewComer = null;//否完成新手关卡

    /**
     * These fields have no initializer but still start as null, like those above.
     */
    private String partyId;//公会id
    private String checkPointId;//副本/关卡id
    private String checkPointName;//副本/关卡名称
    private String checkPointResult;//副本/关卡挑战结果
    private String professionId;//职业ID
    private String professionName;//职业名称

    /**
     * The only numeric field. It is set to no range here and starts at 0.
     */
    private int type;

    /**
     * 角色ID
     **/
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * 用户登录游戏后的昵称
     **/
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * 角色等级
     **/
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 角色性别
     **/
    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public String getRoleSex() {
        return roleSex;
    }

    /**
     * 所在服务器ID
     **/
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * 所在服务器名
     **/
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * 角色创建时间
     **/
    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    /**
     * 公会名
     **/
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * 角色类型
     **/
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleType() {
        return roleType;
    }

    /**
     * 角色转职时间
     **/
    public void setRoleChangeTime(String roleChangeTime) {
        this.roleChangeTime = roleChangeTime;
    }

    public String getRoleChangeTime() {
        return roleChangeTime;
    }

    /**
     * VIP等级
     **/
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * 有无设置内购充值，用于判断新手
     **/
    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getDiamond() {
        return diamond;
    }

    /**
     * 货币类型
     **/
    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoneyType() {
        return moneyType;
    }

    /**
     * 自定义属性
     **/
    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRoleLevelReborn() {
        return roleLevelReborn;
    }

    public void setRoleLevelReborn(String roleLevelReborn) {
        this.roleLevelReborn = roleLevelReborn;
    }

    public String getIsFinishNewComer() {
        return isFinishNewComer;
    }

    public void setIsFinishNewComer(String isFinishNewComer) {
        this.isFinishNewComer = isFinishNewComer;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getCheckPointId() {
        return checkPointId;
    }

    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }

    public String getCheckPointName() {
        return checkPointName;
    }

    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }

    public String getCheckPointResult() {
        return checkPointResult;
    }

    public void setCheckPointResult(String checkPointResult) {
        this.checkPointResult = checkPointResult;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted as is.
     */
    public void setType(int type) {
        this.type = type;
    }
}
