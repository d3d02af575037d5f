/*
 * Describes one repayment a borrower owes on a bid: signed bill id, bid id, bill number,
 * principal, interest and due time, all stored as given.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 借款账单(还款)项
 */
public class LoanBillInfo implements Serializable {
	/**
	 * Unlike the bidIdSign setter in FinancialInfo, this setter stores the argument unchanged with
	 * no decoding.
	 */
	private String billIdSign; // 账单id(签名)
	private String bidId; // 标的id
	private String billNo; // 账单编号
	/**
	 * No total field exists; a total would be repaymentCorpus plus repaymentInterest, for example
	 * 1000 + 50 = 1050.
	 */
	private double repaymentCorpus; // 应还本金
	private double repaymentInterest; // 应还利息
	private long repaymentTime; // 应还时间

	public String getBillIdSign() {
		return billIdSign;
	}

	public void setBillIdSign(String billIdSign) {
		this.billIdSign = billIdSign;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public double getRepaymentCorpus() {
		return repaymentCorpus;
	}

	public void setRepaymentCorpus(double repaymentCorpus) {
		this.repaymentCorpus = repaymentCorpus;
	}

	public double getRepaymentInterest() {
		return repaymentInterest;
	}

	public void setRepaymentInterest(double repaymentInterest) {
		this.repaymentInterest = repaymentInterest;
	}

	public long getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
}
