/*
 * Holds a province and a city, each as a code and display-name pair, all strings with plain
 * accessors.
 */
package com.renrerio.jsh.entites;

/**
 * 开户地区(省份、城市)
 */
public class LocationEntity {
	/**
	 * Codes and names are set independently, so nothing here keeps a city code consistent with its
	 * province.
	 */
	private String prov_num; // 省份代码
	private String prov_name; // 省份名称
	private String city_num; // 城市代码
	private String city_name; // 城市名称

	public String getProv_num() {
		return prov_num;
	}

	public void setProv_num(String prov_num) {
		this.prov_num = prov_num;
	}

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getCity_num() {
		return city_num;
	}

	public void setCity_num(String city_num) {
		this.city_num = city_num;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
