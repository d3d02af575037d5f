package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 服务端时间对象 {time: 毫秒}
 */
public class Time implements Serializable {
	public long time; // 时间戳(毫秒)
}
