package com.renrerio.jsh.bus;

/**
 * EventBus事件:还款完成,刷新我的借款
 */
public class BusRepay {
}
