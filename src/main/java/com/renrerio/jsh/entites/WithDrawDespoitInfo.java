/*
 * Withdrawal settings: the daily withdrawal count limit, the balance, four fee parameters and the
 * list of bank cards. No fee is computed here, and every value is stored and returned unchanged.
 * How withdrawFeePoint, withdrawFeeRate, withdrawFeeMin and withdrawMaxRate combine into an actual
 * fee is left to the code that reads them.
 */
package com.renrerio.jsh.entites;

import java.util.List;

/**
 * 提现操作
 */
public class WithDrawDespoitInfo {

    /**
     * maxWithdraw is an int count of withdrawals per day, not a money amount like the double
     * fields beside it.
     */
    public int getMaxWithdraw() {
        return maxWithdraw;
    }

    public void setMaxWithdraw(int maxWithdraw) {
        this.maxWithdraw = maxWithdraw;
    }

    /**
     * 最大提现次数（每天）
     */
    private int maxWithdraw;
    /**
     * 余额
     */
    private double balance;
    /**
     * 提现手续费
     */
    private double withdrawFeePoint;
    /**
     * 按份收取金额
     */
    private double withdrawFeeRate;
    /**
     * 最小手续费
     */
    private double withdrawFeeMin;
    /**
     * 最大收取定提手续费金额
     */
    private double withdrawMaxRate;


    /**
     * 银行卡列表
     */
    private List<BankCardInfo> records;


    /**
     * balance is a double, so comparing it with a requested amount can show small rounding error.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getWithdrawFeePoint() {
        return withdrawFeePoint;
    }

    public void setWithdrawFeePoint(double withdrawFeePoint) {
        this.withdrawFeePoint = withdrawFeePoint;
    }

    public double getWithdrawFeeRate() {
        return withdrawFeeRate;
    }

    public void setWithdrawFeeRate(double withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public double getWithdrawFeeMin() {
        return withdrawFeeMin;
    }

    public void setWithdrawFeeMin(double withdrawFeeMin) {
        this.withdrawFeeMin = withdrawFeeMin;
    }

    public double getWithdrawMaxRate() {
        return withdrawMaxRate;
    }

    public void setWithdrawMaxRate(double withdrawMaxRate) {
        this.withdrawMaxRate = withdrawMaxRate;
    }

    /**
     * Returns the stored bank card list reference, which is null until setRecords has been called.
     */
    public List<BankCardInfo> getRecords() {
        return records;
    }

    public void setRecords(List<BankCardInfo> records) {
        this.records = records;
    }
}
