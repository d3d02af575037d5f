/*
 * Holds a fixed menu item: the constructor sets an icon resource id and a label, and neither has a
 * setter.
 */
package com.renrerio.jsh.entites;

/**
 * 我的财富菜单项
 */
public class MyWeathInfo {
	private int icon; // 图标资源id
	private String txt; // 文字

	public MyWeathInfo(int icon, String txt) {
		this.icon = icon;
		this.txt = txt;
	}

	public int getIcon() {
		return icon;
	}

	public String getTxt() {
		return txt;
	}
}
