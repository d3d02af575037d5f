/*
 * Summarises a member's wealth page: name, income, net assets, balance, avatar path and an
 * unread-message flag, each with plain accessors.
 */
package com.renrerio.jsh.entites;

/**
 * 我的财富概要
 */
public class MemberInfo {
	private String name; // 用户名
	/**
	 * Money values are doubles, so display needs rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double totalIncome; // 累计收益
	private double totalAssets; // 净资产
	private double balance; // 可用余额
	private String photo; // 头像路径
	private boolean hasUserUnreadMsg; // 是否有未读消息

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public double getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * The boolean defaults to false, so an unset flag reads as no unread messages.
	 */
	public boolean isHasUserUnreadMsg() {
		return hasUserUnreadMsg;
	}

	public void setHasUserUnreadMsg(boolean hasUserUnreadMsg) {
		this.hasUserUnreadMsg = hasUserUnreadMsg;
	}
}
