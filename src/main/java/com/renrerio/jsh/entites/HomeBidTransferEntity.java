/*
 * Serves as one home-screen item shared by normal bids, transfers and the trial bid, adding public
 * fields to TransferEntity plus a bid id decoded on write.
 */
package com.renrerio.jsh.entites;

import com.renrerio.jsh.utils.EncryptUtil;

/**
 * 首页的标的/债权转让/体验标项,转让字段见TransferEntity
 */
public class HomeBidTransferEntity extends TransferEntity {
	public double apr; // 年利率
	public String bidNo; // 标的编号
	public boolean preRelease; // 是否预发售
	public double loanSchedule; // 投标进度(0-100)
	public String periodUnit; // 期限单位
	public String min_invest_amount; // 起投金额
	public String repayment_type; // 还款方式
	public boolean is_overdue; // 体验标是否已过期
	public String expBidId; // 体验标id
	private String bidIdSign; // 标的id(解码后的数字)

	public String getBidIdSign() {
		return bidIdSign;
	}

	/**
	 * Decodes with tag "b" as FinancialInfo does, so the getter's result must not be fed back in.
	 */
	public void setBidIdSign(String id) {
		// 获取标有b特征的id值
		this.bidIdSign = "" + EncryptUtil.decodeSign(id, "b");
	}
}
