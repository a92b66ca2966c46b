/*
 * Plain holder for one person on a ranking: name, area, score and photo address, all strings that
 * stay null until set.
 */
package com.misavo.beitaihongzhi.searchhistory.bean;

/**
 * A ranked person; an empty userPhoto gives the default head.
 */
public class IntegralPersonBean {
    private String userName;
    private String areaName;
    /**
     * Kept as text, so this holder does no parsing or rounding.
     */
    private String score;
    private String userPhoto;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
