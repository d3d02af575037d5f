/*
 * Holds one investment record of a bid as four plain fields, each read and written through a
 * getter and setter pair with no checks or conversion.
 */
package com.renrerio.jsh.entites;

/**
 * 投资记录
 */
public class BidRecordsInfo {
	private String name; // 投资人
	private double amount; // 投资金额
	/**
	 * Stored as a raw long; no unit conversion happens here.
	 */
	private long time; // 投资时间
	private String client; // 投资终端

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
