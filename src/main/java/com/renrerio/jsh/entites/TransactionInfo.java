/*
 * Holds one account transaction: summary, type, amount, time, order number, account balance and
 * frozen amount. It is Serializable and stores every value as given.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 交易记录
 */
public class TransactionInfo implements Serializable {
	private String summary; // 摘要
	private String dealType; // 交易类型
	/**
	 * No sign rule applies here, so whether outflows are negative depends on the sender.
	 */
	private double amount; // 交易金额
	private long time; // 交易时间
	private String orderNo; // 订单号
	/**
	 * balance and freeze are stored separately; nothing here derives either from the other or from
	 * amount.
	 */
	private double balance; // 账户余额
	private double freeze; // 冻结金额

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getFreeze() {
		return freeze;
	}

	public void setFreeze(double freeze) {
		this.freeze = freeze;
	}
}
