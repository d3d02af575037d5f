/*
 * Gathers a user's security-centre state: custody account, real name, phone, email, card count,
 * risk assessment and e-signature account. Several fields signal a step not yet taken by being
 * empty, so callers test those fields rather than separate flags.
 */
package com.renrerio.jsh.entites;

/**
 * 安全中心信息
 */
public class SecurityInfo {
	private String paymentAccount; // 托管账户,空为未开户
	private String realityName; // 实名,空为未认证
	private String mobile; // 手机号
	private String email; // 邮箱,空为未绑定
	/**
	 * A count kept as a string, so callers must parse it; for example, "2" means two cards.
	 */
	private String card; // 银行卡张数
	private RiskEntity risk; // 风险评测结果,空为未评测
	private String signatureAccount; // 电子签章账户,空为未签约

	public String getPaymentAccount() {
		return paymentAccount;
	}

	public void setPaymentAccount(String paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public RiskEntity getRisk() {
		return risk;
	}

	public void setRisk(RiskEntity risk) {
		this.risk = risk;
	}

	public String getSignatureAccount() {
		return signatureAccount;
	}

	public void setSignatureAccount(String signatureAccount) {
		this.signatureAccount = signatureAccount;
	}
}
