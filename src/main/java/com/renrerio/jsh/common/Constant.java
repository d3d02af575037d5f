package com.renrerio.jsh.common;

import java.io.File;

/**
 * 常量
 */
public class Constant {

    /**
     * 头像缓存文件：放在应用的缓存目录（Android 启动应用时把 java.io.tmpdir 设为该目录），
     * 我的财富页下载头像后存到这里，手势解锁页从这里读出显示。
     */
    public static final String HEAD_URL = new File(System.getProperty("java.io.tmpdir"), "jsh_head.jpg").getPath();
}
