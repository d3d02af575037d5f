/*
 * EventBus payload carrying the chosen red packet: its id, amount and minimum investment amount.
 */
package com.renrerio.jsh.bus;

/**
 * EventBus事件:选择红包的结果,redId为"0"表示不使用红包
 */
public class BusRedSelector {
	/**
	 * Until setRedId is called, the event means that no red packet is used.
	 */
	private String redId = "0"; // 红包id
	private double money; // 红包金额
	private long use_rule; // 最低投资金额

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getUse_rule() {
		return use_rule;
	}

	public void setUse_rule(long use_rule) {
		this.use_rule = use_rule;
	}
}
