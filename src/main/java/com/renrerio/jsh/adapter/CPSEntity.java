/*
 * Data holder for one member row, shared by the referral (CPS) list and the wealth-circle list.
 * Fields tagged with one list belong to that list. Most fields are public, while is_use, wc_code
 * and user_name are private and reached through getters and setters.
 */
package com.renrerio.jsh.adapter;

import com.renrerio.jsh.entites.Time;

/**
 * 推广(CPS)/财富圈会员项
 */
public class CPSEntity {
	public String reality_name; // 会员姓名
	public double total_rebate; // 累计返佣
	public double recivable_rebate; // 可领取返佣,大于0可领取
	public Time time; // 推广时间
	public String sign; // 领取返佣用的标识
	public String userName; // 推广会员(CPS)
	public double total_invest; // 累计投资(CPS)
	public double total_earnings; // 累计收益(财富圈)
	private int is_use; // 是否已领取
	private String wc_code; // 财富邀请码(财富圈)
	private String user_name; // 被邀请人(财富圈)

	public int getIs_use() {
		return is_use;
	}

	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	public String getWc_code() {
		return wc_code;
	}

	public void setWc_code(String wc_code) {
		this.wc_code = wc_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
