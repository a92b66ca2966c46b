/*
 * Plain holder for one organisation's area name and score; the score is kept as text rather than a
 * number, and both fields start null.
 */
package com.misavo.beitaihongzhi.searchhistory.bean;

/**
 * A ranked organisation.
 */
public class IntegralOrganizationBean {
    private String areaName;
    private String score;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
