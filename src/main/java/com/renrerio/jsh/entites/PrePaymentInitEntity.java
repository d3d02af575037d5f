/*
 * Figures for an early repayment: what the customer pays, the early repayment fee, the available
 * balance and the amount saved. All four are doubles, set through plain accessors with no checks
 * between them.
 */
package com.renrerio.jsh.entites;

/**
 * 提前还款数据类
 */
public class PrePaymentInitEntity extends BaseEntity {

    /**
     * 客户支付金额
     */
    private double payAmt;
    /**
     * 提前还款手续费
     */
    private double prepayment;
    /**
     * 可用余额
     */
    private double residual_payment;
    /**
     * 共为您节省
     */
    private double save_money;


    /**
     * payAmt is not derived from prepayment, residual_payment or save_money here, so any relation
     * between the four amounts comes from whoever fills the object.
     */
    public double getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public double getPrepayment() {
        return prepayment;
    }

    public void setPrepayment(double prepayment) {
        this.prepayment = prepayment;
    }

    public double getResidual_payment() {
        return residual_payment;
    }

    public void setResidual_payment(double residual_payment) {
        this.residual_payment = residual_payment;
    }

    public double getSave_money() {
        return save_money;
    }

    public void setSave_money(double save_money) {
        this.save_money = save_money;
    }
}
