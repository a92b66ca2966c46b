/*
 * Plain holder of one activity listing, with unchecked getters and setters.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * A current activity; an empty newsImgUrl hides its image.
 */
public class Volunteer {
    private String id;
    private String title;
    /**
     * Kept as the source text; nothing here parses it as a date.
     */
    private String beginDate;
    private String address;
    /**
     * Stored as given: an empty string and null are different values here, and this class does not
     * test either.
     */
    private String newsImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }
}
