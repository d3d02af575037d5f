package com.renrerio.jsh.entites;

/**
 * 积分商城商品详情
 */
public class GoodsEntity {
	public String name; // 商品名称
	public String image_url; // 图片路径
	public String spend_scroe; // 所需积分
	public String exchanged_num; // 已兑换数量
	public int inventory; // 库存
	public String description; // 商品描述(html)
}
