/*
 * Holds the invitation rule as three rule values kept as strings and one numeric remaining amount,
 * each exposed through plain accessors.
 */
package com.renrerio.jsh.entites;

/**
 * 财富圈邀请规则
 */
public class CouponRuleInitEnytity {
	private String initial_amount; // 起始金额
	private String rebate_invest; // 返佣(千分之)
	private String discount_invest; // 服务费折扣
	/**
	 * The only numeric field; it defaults to 0.0 when never set, so an unset value cannot be told
	 * apart from zero.
	 */
	private double more_invested; // 还需出借金额

	public String getInitial_amount() {
		return initial_amount;
	}

	public void setInitial_amount(String initial_amount) {
		this.initial_amount = initial_amount;
	}

	public String getRebate_invest() {
		return rebate_invest;
	}

	public void setRebate_invest(String rebate_invest) {
		this.rebate_invest = rebate_invest;
	}

	public String getDiscount_invest() {
		return discount_invest;
	}

	public void setDiscount_invest(String discount_invest) {
		this.discount_invest = discount_invest;
	}

	public double getMore_invested() {
		return more_invested;
	}

	public void setMore_invested(double more_invested) {
		this.more_invested = more_invested;
	}
}
