package com.renrerio.jsh.entites;

/**
 * 积分商城商品
 */
public class AppStoreEntity {

	/**
	 * 实物商品
	 */
	public static class EntityGoodsBean {
		public String name; // 商品名称
		public String spend_scroe; // 所需积分
		public String image_url; // 图片路径
		public String appSign; // 商品id
	}

	/**
	 * 虚拟商品
	 */
	public static class VirtualGoodsBean {
		public String name; // 商品名称
		public String spend_scroe; // 所需积分
		public String image_url; // 图片路径
		public String appSign; // 商品id
	}
}
