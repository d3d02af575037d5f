/*
 * Holds one recharge or withdrawal record; the same class serves both, and nothing in it says
 * which kind a record is.
 */
package com.renrerio.jsh.entites;

/**
 * 充值/提现记录
 */
public class RechargeWithDrawInfo {
	/**
	 * Status is free text rather than a code, so branching on it means comparing strings.
	 */
	private String status; // 状态文字
	private String orderNo; // 订单号
	private long time; // 时间
	private double amount; // 金额

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
