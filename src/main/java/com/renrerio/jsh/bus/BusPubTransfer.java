package com.renrerio.jsh.bus;

/**
 * EventBus事件:债权转让发布成功,刷新我的投资
 */
public class BusPubTransfer {
}
