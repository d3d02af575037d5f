/*
 * Represents one entry in the user's loan list, shaped like MyInvestInfo but with a release time
 * instead of an investment time. It adds a prepayment flag, repaid and total period counts, and
 * the same two expansion flags kept on the data object.
 */
package com.renrerio.jsh.entites;

/**
 * 我的借款项
 */
public class MyLoanInfo {
	private String bidNo; // 标的编号
	private String title; // 标题
	private double amount; // 借款金额
	private double apr; // 年利率
	private int period; // 期限
	private String periodUnit; // 期限单位
	private String repaymentType; // 还款方式
	private long releaseTime; // 放款时间
	private String statusStr; // 状态文字
	/**
	 * Only 4 and 5 are described; an unset status reads 0.
	 */
	private int status; // 状态 4 还款中 5 已完成
	private String bidId; // 标的id
	private boolean is_prepayment; // 是否可提前还款
	/**
	 * Progress reads as has_repayment_bill of total_repayment_bill, for example 2 of 6; nothing
	 * keeps the first within the second.
	 */
	public int has_repayment_bill; // 已还期数
	public int total_repayment_bill; // 总期数
	/**
	 * Both flags start false, so a fresh object reports both sections as not expanded.
	 */
	public boolean isTopExpand; // 详情是否展开
	public boolean isBottomExpand; // 账单是否展开

	public String getBidNo() {
		return bidNo;
	}

	public void setBidNo(String bidNo) {
		this.bidNo = bidNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

	public long getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	/**
	 * Returns the prepayment flag, which is false until set.
	 */
	public boolean is_prepayment() {
		return is_prepayment;
	}

	public void setIs_prepayment(boolean is_prepayment) {
		this.is_prepayment = is_prepayment;
	}
}
