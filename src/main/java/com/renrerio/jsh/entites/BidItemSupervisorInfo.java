package com.renrerio.jsh.entites;

/**
 * 标的审核科目
 */
public class BidItemSupervisorInfo {
	public String name; // 审核科目名称
	public String status; // 审核状态,如"已审核"
}
