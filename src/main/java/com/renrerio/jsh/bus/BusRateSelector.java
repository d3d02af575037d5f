/*
 * EventBus payload carrying the chosen rate coupon: its rate, id, minimum investment amount and
 * the selected position in the list.
 */
package com.renrerio.jsh.bus;

/**
 * EventBus事件:选择加息券的结果,checkPosition为-1表示不使用加息券
 */
public class BusRateSelector {
	private double rate; // 加息利率
	private String app_sign; // 加息券id
	private long use_rule; // 最低投资金额
	/**
	 * A newly built event that never calls setCheckPosition reports the "no coupon" position.
	 */
	private int checkPosition = -1; // 选中的位置

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getApp_sign() {
		return app_sign;
	}

	public void setApp_sign(String app_sign) {
		this.app_sign = app_sign;
	}

	public long getUse_rule() {
		return use_rule;
	}

	public void setUse_rule(long use_rule) {
		this.use_rule = use_rule;
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}
}
