package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

import java.io.Serializable;

/**
 * 标的详情(标的详情接口的bidInfo)
 */
public class FinancialDetailsInfo implements Serializable {
	private String bidIdSign; // 标的id(解码后的数字)
	private String bidNo; // 标的编号
	private String title; // 标题
	private int amount; // 借款金额
	private int hasInvestedAmount; // 已投金额
	private double apr; // 年利率
	private double loanSchedule; // 投标进度(0-100)
	private int period; // 期限
	private String periodUnit; // 期限单位
	private String repaymentType; // 还款方式
	private int repaymentInt; // 还款方式代码
	private int buyType; // 购买方式 1 按金额 2 按份数
	private int minInvestAmount; // 最低投资金额(每份金额)
	private boolean preRelease; // 是否预发售
	private int status; // 状态 1 投标中,4及以上为还款中/已完成

	public String getBidIdSign() {
		return bidIdSign;
	}

	public void setBidIdSign(String id) {
		// 获取标有b特征的id值
		this.bidIdSign = "" + EncryptUtil.decodeSign(id, "b");
	}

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

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getHasInvestedAmount() {
		return hasInvestedAmount;
	}

	public void setHasInvestedAmount(int hasInvestedAmount) {
		this.hasInvestedAmount = hasInvestedAmount;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public double getLoanSchedule() {
		return loanSchedule;
	}

	public void setLoanSchedule(double loanSchedule) {
		this.loanSchedule = loanSchedule;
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

	public int getRepaymentInt() {
		return repaymentInt;
	}

	public void setRepaymentInt(int repaymentInt) {
		this.repaymentInt = repaymentInt;
	}

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public int getMinInvestAmount() {
		return minInvestAmount;
	}

	public void setMinInvestAmount(int minInvestAmount) {
		this.minInvestAmount = minInvestAmount;
	}

	public boolean isPreRelease() {
		return preRelease;
	}

	public void setPreRelease(boolean preRelease) {
		this.preRelease = preRelease;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
