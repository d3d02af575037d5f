/*
 * Simple holder for a bank's code and display name.
 */
package com.renrerio.jsh.entites;

/**
 * 银行
 */
public class BankEntity {
	private String code; // 银行代码
	private String name; // 银行名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
