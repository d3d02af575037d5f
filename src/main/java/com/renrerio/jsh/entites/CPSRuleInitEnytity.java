/*
 * Carries the promotion rule values shown to a referrer: rebates, a fee discount, a link and a
 * phone number. All are kept as strings and passed through unchanged by plain getters and setters.
 */
package com.renrerio.jsh.entites;

/**
 * 推广(CPS)规则
 */
public class CPSRuleInitEnytity {
	private String rebate_reg; // 注册一次性返佣(元)
	/**
	 * Kept as text, so callers must parse it before any arithmetic; an empty or non-numeric value
	 * is not rejected here.
	 */
	private String rebate_invest; // 出借返佣(千分之)
	private String discount_invest; // 出借服务费折扣
	private String url; // 推广链接
	private String mobile; // 推广人手机号

	public String getRebate_reg() {
		return rebate_reg;
	}

	public void setRebate_reg(String rebate_reg) {
		this.rebate_reg = rebate_reg;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
