/*
 * Represents one row of a bid's repayment plan: period index, total periods,
 * principal-plus-interest amount and repayment time, stored as given.
 */
package com.renrerio.jsh.entites;

/**
 * 标的回款计划项
 */
public class PaymentPlayInfo {
	/**
	 * Read as period of totalPeriod, for example 1 of 12; no check keeps period within
	 * totalPeriod.
	 */
	private int period; // 第几期
	private int totalPeriod; // 总期数
	private double principalInterest; // 本息合计
	private long repaymentTime; // 还款时间

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public double getPrincipalInterest() {
		return principalInterest;
	}

	public void setPrincipalInterest(double principalInterest) {
		this.principalInterest = principalInterest;
	}

	public long getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
}
