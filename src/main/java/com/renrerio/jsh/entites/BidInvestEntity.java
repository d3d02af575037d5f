/*
 * Serializable holder for the whole bid-detail response: value and completion dates, agreements,
 * credit grade, a credit rating HTML page, and the usable red packets and rate coupons.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;
import java.util.List;

/**
 * 标的投资信息(标的详情接口整体返回)
 */
public class BidInvestEntity implements Serializable {
	/**
	 * Java serialization of this object also writes the OptTime, list and entity fields, so those
	 * element types must be serializable as well; AgreementEntity is.
	 */
	private OptTime value_date; // 起息日
	private OptTime completion_date; // 完成日
	private List<AgreementEntity> agreement; // 协议列表
	private String grade_credit; // 信用等级
	private String creditImg; // 信用评级页面(html)
	private List<RedPacketEntity> redPacketList; // 可用红包
	/**
	 * Rate coupons reuse the RedPacketEntity type, so both lists share one item shape.
	 */
	private List<RedPacketEntity> rateList; // 可用加息券

	public OptTime getValue_date() {
		return value_date;
	}

	public void setValue_date(OptTime value_date) {
		this.value_date = value_date;
	}

	public OptTime getCompletion_date() {
		return completion_date;
	}

	public void setCompletion_date(OptTime completion_date) {
		this.completion_date = completion_date;
	}

	public List<AgreementEntity> getAgreement() {
		return agreement;
	}

	public void setAgreement(List<AgreementEntity> agreement) {
		this.agreement = agreement;
	}

	public String getGrade_credit() {
		return grade_credit;
	}

	public void setGrade_credit(String grade_credit) {
		this.grade_credit = grade_credit;
	}

	public String getCreditImg() {
		return creditImg;
	}

	public void setCreditImg(String creditImg) {
		this.creditImg = creditImg;
	}

	public List<RedPacketEntity> getRedPacketList() {
		return redPacketList;
	}

	public void setRedPacketList(List<RedPacketEntity> redPacketList) {
		this.redPacketList = redPacketList;
	}

	public List<RedPacketEntity> getRateList() {
		return rateList;
	}

	public void setRateList(List<RedPacketEntity> rateList) {
		this.rateList = rateList;
	}
}
