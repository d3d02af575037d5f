/*
 * Groups the home screen payload into a banner list, an optional trial bid and two lists of bid
 * items.
 */
package com.renrerio.jsh.entites;

import java.util.List;

/**
 * 首页数据
 */
public class HomeBaseEntity {
	public List<NewsAds> banners; // 广告图
	public HomeBidTransferEntity expBid; // 体验标,为空则不显示
	public List<HomeBidTransferEntity> invests; // 投资标列表
	public List<HomeBidTransferEntity> debts; // 债权转让列表
}
