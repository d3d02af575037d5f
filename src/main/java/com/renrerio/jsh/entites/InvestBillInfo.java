/*
 * Describes one repayment an investor is due to receive on a bid: ids, expected principal,
 * interest, bonus interest, due time and a principal-plus-interest total. It is Serializable, and
 * InvestDetailsInfo extends it with per-period detail.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 投资账单(回款)项
 */
public class InvestBillInfo implements Serializable {
	private String billInvestId; // 账单id
	private String bidId; // 标的id
	private String billInvestNo; // 账单编号
	private double receiveCorpus; // 应收本金
	private double receiveInterest; // 应收利息
	private double add_amount; // 加息收益
	/**
	 * A raw long stored as given; no unit conversion happens here.
	 */
	private long receiveTime; // 应收时间
	/**
	 * Stored as received, not recomputed from receiveCorpus and receiveInterest, so it only
	 * matches their sum if the sender keeps it so; for example, 1000 principal and 50 interest
	 * would give 1050. Whether add_amount is included depends on the sender.
	 */
	private double principalInterest; // 本息合计

	public String getBillInvestId() {
		return billInvestId;
	}

	public void setBillInvestId(String billInvestId) {
		this.billInvestId = billInvestId;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBillInvestNo() {
		return billInvestNo;
	}

	public void setBillInvestNo(String billInvestNo) {
		this.billInvestNo = billInvestNo;
	}

	public double getReceiveCorpus() {
		return receiveCorpus;
	}

	public void setReceiveCorpus(double receiveCorpus) {
		this.receiveCorpus = receiveCorpus;
	}

	public double getReceiveInterest() {
		return receiveInterest;
	}

	public void setReceiveInterest(double receiveInterest) {
		this.receiveInterest = receiveInterest;
	}

	public double getAdd_amount() {
		return add_amount;
	}

	public void setAdd_amount(double add_amount) {
		this.add_amount = add_amount;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public double getPrincipalInterest() {
		return principalInterest;
	}

	public void setPrincipalInterest(double principalInterest) {
		this.principalInterest = principalInterest;
	}
}
