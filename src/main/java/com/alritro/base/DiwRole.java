/*
 * Holds the role report that the page sends through brPlatformUpdateRole and that a channel's
 * uploadRoleInfo receives. Every field is a String, including roleLevel, roleVip, balance and
 * fightingCapacity, so numeric values stay exactly as the page wrote them and nothing is parsed
 * here. MainActivityTest shows serverName filled from serverId when the page leaves it out. It
 * also shows that a report without roleName is rejected before any channel call.
 */
package com.alritro.base;

/**
 * Role info reported by the H5 game through brPlatformUpdateRole.
 */
public class DiwRole {
  private String userId;
  private String serverId;
  private String serverName;
  private String roleId;
  private String roleName;
  /**
   * Kept as text, unlike the int roleLevel in DiwOrder; the sample report sends "5".
   */
  private String roleLevel;
  private String roleVip;
  private String fightingCapacity;
  private String balance;
  private String partyName;
  private String reincarnation;
  private String profession;
  private String sex;
  /**
   * Copied as sent (the sample sends "1"); no value is checked here.
   */
  private String uploadType;
  public void setUserId(String newValue) {
    this.userId = newValue;
  }
  public String getServerId() {
    return this.serverId;
  }
  public void setServerId(String newValue) {
    this.serverId = newValue;
  }
  public String getServerName() {
    return this.serverName;
  }
  public void setServerName(String newValue) {
    this.serverName = newValue;
  }
  public String getRoleId() {
    return this.roleId;
  }
  public void setRoleId(String newValue) {
    this.roleId = newValue;
  }
  public String getRoleName() {
    return this.roleName;
  }
  public void setRoleName(String newValue) {
    this.roleName = newValue;
  }
  public String getRoleLevel() {
    return this.roleLevel;
  }
  public void setRoleLevel(String newValue) {
    this.roleLevel = newValue;
  }
  public void setRoleVip(String newValue) {
    this.roleVip = newValue;
  }
  public void setFightingCapacity(String newValue) {
    this.fightingCapacity = newValue;
  }
  public void setBalance(String newValue) {
    this.balance = newValue;
  }
  public void setPartyName(String newValue) {
    this.partyName = newValue;
  }
  public void setReincarnation(String newValue) {
    this.reincarnation = newValue;
  }
  public void setProfession(String newValue) {
    this.profession = newValue;
  }
  public void setSex(String newValue) {
    this.sex = newValue;
  }
  public String getUploadType() {
    return this.uploadType;
  }
  public void setUploadType(String newValue) {
    this.uploadType = newValue;
  }
}
