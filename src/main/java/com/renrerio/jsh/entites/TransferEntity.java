package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

/**
 * 债权实体类,转让资产实体类
 */
public class TransferEntity {
	public String title; // 标题
	public double debt_amount; // 待收-债权份额
	public String transfer_price; // 转让价格
	private String debtId; // 债权id
	public long end_time; // 结束时间
	public int status; // 状态 0 为未转让 1代表已转让
	public int period; // 第几期
	public String debt_transfer_no; // 债权转让编号,用于撤回债权转让

	public String getDebtId() {
		return debtId;
	}

	public void setDebtId(String id) {
		// 获取标有debt特征的id值
		this.debtId = "" + EncryptUtil.decodeSign(id, "debt");
	}

}
