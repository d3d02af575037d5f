/*
 * Repayment detail record. It keeps every field inherited from LoanBillInfo and adds the total
 * number of periods, the current period, the actual repayment time and a status code. It
 * implements Serializable, and each added field has a plain getter and setter with no checks.
 */
package com.renrerio.jsh.entites;

import java.io.Serializable;

/**
 * 还款详情
 */
public class LoanBillDetailsInfo extends LoanBillInfo implements Serializable {
    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    private int totalPeriod;



    /**
     * period is a String while totalPeriod is an int, so comparing the two or showing something
     * like "3/12" needs a parse or a conversion first.
     */
    private String period;
    /**
     * The actual repayment time is a long and stays 0 until setRealRepaymentTime is called.
     */
    private long realRepaymentTime;
    private int status;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public long getRealRepaymentTime() {
        return realRepaymentTime;
    }

    public void setRealRepaymentTime(long realRepaymentTime) {
        this.realRepaymentTime = realRepaymentTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
