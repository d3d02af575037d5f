/*
 * Pairs a numeric option code with its display text; the code fields in UserInfo hold such codes.
 */
package com.renrerio.jsh.entites;

/**
 * 会员资料选项
 */
public class MemberDataInfo {
	private int code; // 选项代码
	private String value; // 选项文字

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
