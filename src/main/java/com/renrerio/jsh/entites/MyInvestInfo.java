/*
 * Represents one entry in the user's investment list. It holds bid data and amounts behind
 * accessors, plus public fields for the signed invest id, the transfer flag and repayment
 * progress. Two expansion flags keep each row's open or closed view state on the data object
 * itself.
 */
package com.renrerio.jsh.entites;

/**
 * 我的投资项
 */
public class MyInvestInfo {
	private String bidNo; // 标的编号
	private String title; // 标题
	private double amount; // 投资金额
	private double apr; // 年利率
	private int period; // 期限
	private String periodUnit; // 期限单位
	private String repaymentType; // 还款方式
	private long time; // 投资时间
	private String statusStr; // 状态文字
	/**
	 * Only 4 and 5 are described; an unset status reads 0.
	 */
	private int status; // 状态 4 还款中 5 已完成
	private String bidId; // 标的id
	/**
	 * Holds the plain numeric id, while investIdSign holds a signed form; they are set separately
	 * and nothing here keeps them consistent.
	 */
	private String investId; // 投资id(数字)
	private double add_amount; // 加息收益
	public String investIdSign; // 投资id(签名),查看合同用
	public boolean canBeTransed; // 是否可转让
	/**
	 * Progress reads as alreadRepay of totalPay, for example 3 of 12 periods; neither field is
	 * range-checked.
	 */
	public int alreadRepay; // 已回款期数
	public int totalPay; // 总期数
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public String getInvestId() {
		return investId;
	}

	public void setInvestId(String investId) {
		this.investId = investId;
	}

	public double getAdd_amount() {
		return add_amount;
	}

	public void setAdd_amount(double add_amount) {
		this.add_amount = add_amount;
	}
}
