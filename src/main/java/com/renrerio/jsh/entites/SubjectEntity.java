package com.renrerio.jsh.entites;

/**
 * 借款详情的审核资料标签项
 */
public class SubjectEntity {
	public String name; // 标签名称
	public String content; // 标签内容
}
