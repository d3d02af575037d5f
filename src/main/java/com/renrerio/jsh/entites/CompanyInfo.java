/*
 * Wraps a single customer-service phone string with a plain getter and setter.
 */
package com.renrerio.jsh.entites;

/**
 * 公司信息
 */
public class CompanyInfo {
	private String companyTel; // 客服热线

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}
}
