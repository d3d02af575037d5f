package com.renrerio.jsh.bus;

/**
 * EventBus事件:托管账户开户成功
 */
public class BusOpenAccount {
}
