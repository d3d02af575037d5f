package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

/**
 * 我的债权/我的转让项
 */
public class AccountTransferEntity {
	public String title; // 标题
	public String transfer_period; // 转让期数
	public String debt_amount; // 债权总额
	public String transfer_price; // 转让价格
	public long transaction_time; // 成交时间
	public String statusStr; // 状态文字
	public int status; // 状态 2 已成交(可查看协议)
	public boolean isExpand; // 是否展开
	private long debtSign; // 债权id(解码后的数字)

	public long getDebtSign() {
		return debtSign;
	}

	public void setDebtSign(String sign) {
		// 获取标有debt特征的id值
		this.debtSign = EncryptUtil.decodeSign(sign, "debt");
	}
}
