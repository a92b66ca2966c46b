/*
 * Holds one points record as three strings: the remark, the time it was earned and the score after
 * it. The fields are set and read only through the getters and setters, and toString prints all
 * three, showing null for any that were never set.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * 积分信息
 *
 */
public class Integral {
    //积分内容
    private String scoreRemark;
    //积分获取时间
    private String createDate;
    //当前积分
    private String scoreFinal;

    public String getScoreRemark() {
        return scoreRemark;
    }

    public void setScoreRemark(String scoreRemark) {
        this.scoreRemark = scoreRemark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getScoreFinal() {
        return scoreFinal;
    }

    public void setScoreFinal(String scoreFinal) {
        this.scoreFinal = scoreFinal;
    }

    @Override
    public String toString() {
        return "Integral{" +
                "scoreRemark='" + scoreRemark + '\'' +
                ", createDate='" + createDate + '\'' +
                ", scoreFinal='" + scoreFinal + '\'' +
                '}';
    }
}
