package com.misavo.beitaihongzhi.dangjian.model;

/**
 * An exam; its id is the column its questions belong to.
 */
public class ExamBean {
    private String id;
    private String title;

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
}
