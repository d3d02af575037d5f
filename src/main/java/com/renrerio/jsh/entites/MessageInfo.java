/*
 * Holds one in-site message as a title, a content string and a long time value, with plain getters
 * and setters that store values unchanged.
 */
package com.renrerio.jsh.entites;

/**
 * 站内消息
 */
public class MessageInfo {
	private String title; // 标题
	private String content; // 内容
	private long time; // 时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
