package com.renrerio.jsh.entites;

/**
 * 还款项
 */
public class LoanInfo {
}
