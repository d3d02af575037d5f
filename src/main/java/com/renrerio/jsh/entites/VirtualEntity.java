package com.renrerio.jsh.entites;

/**
 * 流水
 */
public class VirtualEntity {
}
