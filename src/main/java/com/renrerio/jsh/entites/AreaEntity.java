package com.renrerio.jsh.entites;

/**
 * 收货地区(每个城市一项)
 */
public class AreaEntity {
	public String prov_name; // 省份名称
	public String city_name; // 城市名称
}
