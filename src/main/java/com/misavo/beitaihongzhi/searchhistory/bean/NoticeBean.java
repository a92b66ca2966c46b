/*
 * Plain holder for one notice, with its id, title and date all kept as text.
 */
package com.misavo.beitaihongzhi.searchhistory.bean;

/**
 * A notice row; the placeholder row has an empty id.
 */
public class NoticeBean {
    /**
     * Stored as given; this class puts no rule on null or empty values.
     */
    private String id;
    private String title;
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
