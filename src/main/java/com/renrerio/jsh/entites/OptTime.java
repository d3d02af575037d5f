/*
 * Holds one server timestamp as a Serializable object, read and written through a getter and
 * setter pair.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 服务端时间对象 {time: 毫秒}
 */
public class OptTime implements Serializable {
	private long time; // 时间戳(毫秒)

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
