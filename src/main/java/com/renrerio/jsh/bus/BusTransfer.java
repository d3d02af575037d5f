package com.renrerio.jsh.bus;

/**
 * EventBus事件:债权购买成功,刷新债权转让列表
 */
public class BusTransfer {
}
