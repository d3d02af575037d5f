/*
 * Serializable holder for one bid agreement's title and the sign used to load its content.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 标的协议
 */
public class AgreementEntity implements Serializable {
	private String title; // 协议名称
	private String sign; // 协议标识,用于加载协议内容

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
