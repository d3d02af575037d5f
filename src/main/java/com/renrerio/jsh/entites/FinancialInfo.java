/*
 * Represents one bid in the investment list with status, progress, rate and term fields. It is
 * Serializable, so instances can go through Java serialization whole, and its id setter decodes
 * the incoming value instead of storing it.
 */
package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

import java.io.Serializable;

/**
 * 投资列表项(标的)
 */
public class FinancialInfo implements Serializable {
	private String bidIdSign; // 标的id(解码后的数字)
	private boolean preRelease; // 是否预发售
	/**
	 * Any value other than 1 counts as ended, including an unset 0.
	 */
	private int status; // 状态 1 投标中,其它为已结束
	/**
	 * Nothing here clamps the value to 0 to 100.
	 */
	private double loanSchedule; // 投标进度(0-100)
	private String bidNo; // 标的编号
	private String title; // 标题
	private double apr; // 年利率
	private int period; // 期限
	private String periodUnit; // 期限单位

	public String getBidIdSign() {
		return bidIdSign;
	}

	/**
	 * Runs the argument through EncryptUtil.decodeSign with the tag "b" and keeps the string form
	 * of the result. Getter and setter are therefore not symmetric: passing getBidIdSign() back
	 * into this setter would decode an already decoded value.
	 */
	public void setBidIdSign(String id) {
		// 获取标有b特征的id值
		this.bidIdSign = "" + EncryptUtil.decodeSign(id, "b");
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

	public double getLoanSchedule() {
		return loanSchedule;
	}

	public void setLoanSchedule(double loanSchedule) {
		this.loanSchedule = loanSchedule;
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
}
