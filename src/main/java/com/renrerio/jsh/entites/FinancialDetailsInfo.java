/*
 * Extends the list-item bid fields with loan size, invested amount, repayment and purchase rules
 * for a bid's detail view. Everything else, including the decoded bid id, comes from
 * FinancialInfo.
 */
package com.renrerio.jsh.entites;

/**
 * 标的详情(标的详情接口的bidInfo)
 */
public class FinancialDetailsInfo extends FinancialInfo {
	/**
	 * Amounts here are ints, so fractional values cannot be held; a value such as 100.5 has no
	 * exact form in these fields.
	 */
	private int amount; // 借款金额
	private int hasInvestedAmount; // 已投金额
	private String repaymentType; // 还款方式
	private int repaymentInt; // 还款方式代码
	private int buyType; // 购买方式 1 按金额 2 按份数
	/**
	 * With buyType 2 this is the price of one share, so buying 3 shares at 100 costs 300.
	 */
	private int minInvestAmount; // 最低投资金额(每份金额)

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
}
