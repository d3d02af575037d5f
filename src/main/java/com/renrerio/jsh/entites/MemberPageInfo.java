package com.renrerio.jsh.entites;

/**
 * 会员资料页项
 */
public class MemberPageInfo {
}
