/*
 * Holds one reward record: repayment and investment times as longs, other values as strings, and
 * an isExpand flag.
 */
package com.renrerio.jsh.entites;

public class RewardEntity {

	public long repayment_time;
	public String status;// 1
	public String title;// 6.50%
	public String income;// 332.74
	public String invest_amount;// 43000.00
	public long invest_time;
	public boolean isExpand;
}
