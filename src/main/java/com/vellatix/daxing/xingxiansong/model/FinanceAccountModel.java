/*
 * Serializable bean of three double amounts and an integer grade, read and written as given.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * The wallet: balance, what was spent, what can be withdrawn, and the
 * certification grade.
 */
public class FinanceAccountModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Doubles, so amounts carry binary rounding error.
     */
    private double balance;
    private double sumConsumeMoney;
    /**
     * Stored separately from balance; nothing here keeps the withdrawable amount at or below the
     * balance.
     */
    private double canWithdrawAmount;
    /**
     * Grade codes are not defined in this class; an unset grade reads 0.
     */
    private int certGrade;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getSumConsumeMoney() {
        return sumConsumeMoney;
    }

    public void setSumConsumeMoney(double sumConsumeMoney) {
        this.sumConsumeMoney = sumConsumeMoney;
    }

    public double getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public void setCanWithdrawAmount(double canWithdrawAmount) {
        this.canWithdrawAmount = canWithdrawAmount;
    }

    public int getCertGrade() {
        return certGrade;
    }

    public void setCertGrade(int certGrade) {
        this.certGrade = certGrade;
    }
}
