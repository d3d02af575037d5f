/*
 * Bank card holder that serves two response shapes. The private camelCase fields are reached
 * through getters and setters, while bank_name and appStatus are public fields.
 */
package com.renrerio.jsh.entites;

/**
 * 银行卡
 */
public class BankCardInfo {
	private long id; // 银行卡id
	private String account; // 卡号
	private String bankName; // 银行名称
	private int status; // 状态 1 默认卡
	private String statusStr; // 状态文字
	/**
	 * These public fields carry the same meaning as bankName and status but are separate storage;
	 * filling one set leaves the other unset.
	 */
	public String bank_name; // 银行名称(充值初始化接口)
	public int appStatus; // 状态 1 默认卡(充值初始化接口)

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
