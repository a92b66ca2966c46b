/*
 * Pairs a category name with its integer share of points. toString prints the integer in quotes
 * like a string, for example percentIntegral='5'.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * 积分占比
 *
 */
public class Percent {
    //类型名称
    private String percentName;
    //积分
    private int percentIntegral;

    /**
     * Returns 0 until a value has been set.
     */
    public int getPercentIntegral() {
        return percentIntegral;
    }

    public void setPercentIntegral(int percentIntegral) {
        this.percentIntegral = percentIntegral;
    }

    public String getPercentName() {
        return percentName;
    }

    public void setPercentName(String percentName) {
        this.percentName = percentName;
    }

    @Override
    public String toString() {
        return "Percent{" +
                "percentIntegral='" + percentIntegral + '\'' +
                ", percentName='" + percentName + '\'' +
                '}';
    }
}
