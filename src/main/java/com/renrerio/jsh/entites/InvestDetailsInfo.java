/*
 * Extends an investment bill with its place in the schedule, its fee, the expected payout, the
 * actual receipt time and status text for a bill detail view.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 投资账单详情
 */
public class InvestDetailsInfo extends InvestBillInfo implements Serializable {
	private int totalPeriod; // 总期数
	/**
	 * Read together with totalPeriod, for example period 3 of 12; no check keeps it within range.
	 */
	private int period; // 第几期
	private double loanFee; // 服务费
	private double expectedArrival; // 预计到账
	/**
	 * Stays 0 when never set, which this class cannot tell apart from a real time.
	 */
	private long realReceiveTime; // 实际回款时间
	private String statusStr; // 状态文字

	public int getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public double getLoanFee() {
		return loanFee;
	}

	public void setLoanFee(double loanFee) {
		this.loanFee = loanFee;
	}

	public double getExpectedArrival() {
		return expectedArrival;
	}

	public void setExpectedArrival(double expectedArrival) {
		this.expectedArrival = expectedArrival;
	}

	public long getRealReceiveTime() {
		return realReceiveTime;
	}

	public void setRealReceiveTime(long realReceiveTime) {
		this.realReceiveTime = realReceiveTime;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
