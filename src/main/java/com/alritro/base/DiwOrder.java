/*
 * Holds one payment order built from the page's brPlatformPay JSON and handed to a channel's pay
 * method. The getters and setters do no checking, so ints stay 0 and strings stay null until they
 * are set. MainActivityTest shows brOrderNum reaching the SDK as orderId and orderMoney as money.
 * It also shows an empty description replaced by productName further along.
 */
package com.alritro.base;

/**
 * Order info sent by the H5 game through brPlatformPay.
 */
public class DiwOrder {
  private String brOrderNum;
  /**
   * Whole currency units. The sample order in MainActivityTest sets 6 here, and the SDK logs
   * money=6.
   */
  private int orderMoney;
  /**
   * The same price in fen; the sample order sends 600 beside an orderMoney of 6. Nothing here
   * keeps the two fields in step, so a caller has to set both.
   */
  private int orderMoneyFen;
  private String productId;
  private String productName;
  private String productDesc;
  private String userId;
  private String serverId;
  private String serverName;
  private String roleId;
  private String roleName;
  private int roleLevel;
  public String getBrOrderNum() {
    return this.brOrderNum;
  }
  public void setBrOrderNum(String newValue) {
    this.brOrderNum = newValue;
  }
  public int getOrderMoney() {
    return this.orderMoney;
  }
  public void setOrderMoney(int newValue) {
    this.orderMoney = newValue;
  }
  public void setOrderMoneyFen(int newValue) {
    this.orderMoneyFen = newValue;
  }
  public void setProductId(String newValue) {
    this.productId = newValue;
  }
  public String getProductName() {
    return this.productName;
  }
  public void setProductName(String newValue) {
    this.productName = newValue;
  }
  public String getProductDesc() {
    return this.productDesc;
  }
  public void setProductDesc(String newValue) {
    this.productDesc = newValue;
  }
  public void setUserId(String newValue) {
    this.userId = newValue;
  }
  public String getServerId() {
    return this.serverId;
  }
  public void setServerId(String newValue) {
    this.serverId = newValue;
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
  public void setRoleName(String newValue) {
    this.roleName = newValue;
  }
  public void setRoleLevel(int newValue) {
    this.roleLevel = newValue;
  }
}
