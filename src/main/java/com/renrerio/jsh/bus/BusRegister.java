package com.renrerio.jsh.bus;

/**
 * EventBus事件:注册/开户绑卡完成
 */
public class BusRegister {
}
