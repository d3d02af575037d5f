package com.renrerio.jsh.bus;

/**
 * EventBus事件:用户资金或登录状态变化,刷新用户信息
 */
public class BusUser {
}
