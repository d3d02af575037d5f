package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

/**
 * 债权类
 */
public class TransferDetailsEntity {
	public String debt_amount; // 待收-债权份额
	public String transfer_price; // 转让价格
	private String debtId; // 债权id
	public String invest_id; // 投资id
	public String bid_id; // 标的id
	public long end_time; // 结束时间
	public int status; // 状态 0 为未转让 1代表已转让
	public String period; // 第几期

	public String getDebtId() {
		return EncryptUtil.addSign(Long.valueOf(debtId), "debt");
	}

	public void setDebtId(String id) {
		this.debtId = "" + EncryptUtil.decodeSign(id, "debt");
	}

}
