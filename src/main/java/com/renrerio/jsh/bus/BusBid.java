package com.renrerio.jsh.bus;

/**
 * EventBus事件:有人投标成功,刷新标的列表
 */
public class BusBid {
}
